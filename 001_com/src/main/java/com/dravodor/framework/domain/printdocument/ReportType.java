package com.dravodor.framework.domain.printdocument;

/** The kind of a printed report; the output names its files after it. */
public enum ReportType {
  DEPRECIATIONLIST, DEPRECIATIONPOSTINGSINGLE, DEPRECIATIONPOSTINGACCUM
}
