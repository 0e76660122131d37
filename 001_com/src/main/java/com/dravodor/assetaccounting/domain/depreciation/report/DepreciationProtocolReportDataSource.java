/*
 * Turns each message text into one report row with a single Message field, in array order. The
 * Period parameter is the end date of the preset's period when its discriminator returns true;
 * otherwise it is an empty text.
 */
package com.dravodor.assetaccounting.domain.depreciation.report;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.assetaccounting.depreciation.DepreciationStruct;
import com.dravodor.serverbase.domain.language.Language;

/** The depreciation protocol: a message per row. */
public class DepreciationProtocolReportDataSource extends DepreciationReportDataSourceBase {
  public DepreciationProtocolReportDataSource(AccountingCompany company, Language language, DepreciationStruct preset,
                                              String[] messages, String printTime) {
    super(company, language, printTime, preset.function);
    mParameters.putAll(row("Period", preset.faPeriod.discriminator() ? preset.faPeriod.period().period.validUntil : null));
    for (String message : messages) {
      mRows.add(row("Message", message));
    }
  }
}
