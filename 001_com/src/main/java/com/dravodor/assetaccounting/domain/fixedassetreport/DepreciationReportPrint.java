package com.dravodor.assetaccounting.domain.fixedassetreport;

/** The printing of the depreciation lists; the depreciation run logs under its name. */
public class DepreciationReportPrint {
}
