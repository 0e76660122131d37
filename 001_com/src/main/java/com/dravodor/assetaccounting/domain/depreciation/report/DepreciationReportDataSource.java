/*
 * Builds the depreciation list: one row per helper, in list order, with its code, description,
 * cost centre, date, amount and the totals after the movement. The area code and the end date of
 * the period become parameters, and a null period gives an empty Period text.
 */
package com.dravodor.assetaccounting.domain.depreciation.report;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.domain.depreciation.DepreciationPostingAndProtocolHelper;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationArea;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialPeriod;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialYear;
import com.dravodor.serverbase.domain.language.Language;

import java.util.Date;
import java.util.List;

/** The depreciation list: a row per depreciation or cancellation. */
public class DepreciationReportDataSource extends DepreciationReportDataSourceBase {
  public DepreciationReportDataSource(List<DepreciationPostingAndProtocolHelper> depreciations,
          AccountingCompany company, FAFinancialYear finYear, FAFinancialPeriod finPeriod, DepreciationArea area,
          Language language, Date documentDate, DepreciationFunctionEnum function, String printTime,
          boolean isAdditionalOutputArchive) {
    super(company, language, printTime, function);
    mParameters.putAll(row("Area", area.getCode(), "Period", finPeriod == null ? null : finPeriod.getValidUntil()));
    // A value not yet set on a helper, such as the totals when setValues was never called, shows
    // as an empty text because row maps null to "".
    for (DepreciationPostingAndProtocolHelper d : depreciations) {
      mRows.add(row("Code", d.getCode(), "Description", d.getDescription(), "CostCentre", d.getCostCentre(),
              "Date", d.getDate(), "Amount", d.getAmount(), "AcquisitionValue", d.getAcquisitionValue(),
              "NetBookValue", d.getNetBookValue()));
    }
  }
}
