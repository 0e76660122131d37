/*
 * Builds the itemized posting protocol: one row per posting helper, in list order, with code,
 * date, account, contra account, cost centre, cost unit, analysis code, amount and text. The area
 * code, the financial year code and the transaction date become parameters, and a null year gives
 * an empty text.
 */
package com.dravodor.assetaccounting.domain.depreciation.report;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.financialyear.FinancialPeriod;
import com.dravodor.accounting.domain.financialyear.FinancialYear;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.domain.depreciation.DepreciationPostingAndProtocolHelper;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationArea;
import com.dravodor.costing.base.domain.costingyear.CostingPeriod;
import com.dravodor.costing.base.domain.costingyear.CostingYear;
import com.dravodor.serverbase.domain.language.Language;

import java.util.Date;
import java.util.List;

/** The itemized posting protocol: a row per posting. */
public class ItemizedListingPostingsReportDataSource extends DepreciationReportDataSourceBase {
  public ItemizedListingPostingsReportDataSource(List<DepreciationPostingAndProtocolHelper> postings,
          AccountingCompany company, FinancialYear finYear, FinancialPeriod finPeriod, CostingYear costingYear,
          CostingPeriod costingPeriod, boolean postAccounting, DepreciationArea area, Language language,
          Date transactionDate, Date transactionDateCA, String printTime, DepreciationFunctionEnum function,
          Boolean postWithAnalysisCodesCA, boolean withLetterTemplate, boolean isAdditionalOutputArchive) {
    super(company, language, printTime, function);
    // The transaction date turns into yyyy-MM-dd text through row.
    mParameters.putAll(row("Area", area.getCode(), "FinancialYear", finYear == null ? null : finYear.getCode(),
            "TransactionDate", transactionDate));
    // A helper whose setPosting was never called shows empty account, cost and text fields,
    // because row turns null into "".
    for (DepreciationPostingAndProtocolHelper p : postings) {
      mRows.add(row("Code", p.getCode(), "Date", p.getDate(), "Account", p.getAccount(),
              "ContraAccount", p.getContraAccount(), "CostCentre", p.getCostCentre(), "CostUnit", p.getCostUnit(),
              "AnalysisCode", p.getAnalysisCode(), "Amount", p.getAmount(), "Text", p.getText()));
    }
  }
}
