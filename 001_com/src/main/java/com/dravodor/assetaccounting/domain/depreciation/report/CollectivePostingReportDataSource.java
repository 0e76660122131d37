/*
 * Builds the collective posting protocol from two tables of summed amounts whose keys are texts
 * joined by semicolons. Accounting entries become the main report rows. Costing entries become a
 * nested map data source, passed as the CostingDataSource parameter. Both tables are walked in key
 * order, and getHasDataToPrint reports data when either table produced a row, so a run with only
 * costing postings still prints.
 */
package com.dravodor.assetaccounting.domain.depreciation.report;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.financialyear.FinancialPeriod;
import com.dravodor.accounting.domain.financialyear.FinancialYear;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationArea;
import com.dravodor.costing.base.domain.costingyear.CostingPeriod;
import com.dravodor.costing.base.domain.costingyear.CostingYear;
import com.dravodor.serverbase.domain.language.Language;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/** The collective posting protocol; the costing postings are the parameter CostingDataSource. */
public class CollectivePostingReportDataSource extends DepreciationReportDataSourceBase {
  private final boolean mHasCosting;

  public CollectivePostingReportDataSource(Hashtable<String, BigDecimal> finAccounting,
          Hashtable<String, BigDecimal[]> costAccounting, AccountingCompany company, FinancialYear finYear,
          FinancialPeriod finPeriod, CostingYear costingYear, CostingPeriod costingPeriod, boolean postAccounting,
          DepreciationArea area, Language language, Date transactionDate, Date transactionDateCA, Date documentDate,
          String printTime, int postWithAnalysisCode, int postWithAnalysisCodeCA, DepreciationFunctionEnum function,
          boolean withLetterTemplate, boolean isAdditionalOutputArchive) {
    super(company, language, printTime, function);
    mParameters.putAll(row("Area", area.getCode(), "FinancialYear", finYear == null ? null : finYear.getCode(),
            "TransactionDate", transactionDate));
    // Copying into a TreeMap sorts the rows by key text, since a Hashtable iterates in no defined
    // order.
    for (Map.Entry<String, BigDecimal> e : new TreeMap<>(finAccounting).entrySet()) {
      // Padding with empty parts and splitting with limit -1 keeps trailing empty parts; for
      // example "4800;0650;CC1" becomes "4800;0650;CC1;;;", which splits into six parts, with
      // CostUnit and AnalysisCode left as "".
      String[] k = (e.getKey() + ";;;").split(";", -1);
      mRows.add(row("Account", k[0], "ContraAccount", k[1], "CostCentre", k[2], "CostUnit", k[3],
              "AnalysisCode", k[4], "Amount", e.getValue()));
    }
    List<Map<String, ?>> costing = new ArrayList<>();
    for (Map.Entry<String, BigDecimal[]> e : new TreeMap<>(costAccounting).entrySet()) {
      // For example "CC1;4711" becomes "CC1;4711;;", which splits into four parts with CostUnit
      // and AnalysisCode empty; element 0 of the value array is the amount and element 1 is the
      // count.
      String[] k = (e.getKey() + ";;").split(";", -1);
      costing.add(row("CostCentre", k[0], "CostType", k[1], "CostUnit", k[2], "AnalysisCode", k[3],
              "Amount", e.getValue()[0], "Count", e.getValue()[1]));
    }
    // Recorded here so that getHasDataToPrint can answer without reading the wrapped data source.
    mHasCosting = !costing.isEmpty();
    mParameters.put("CostingDataSource", new JRMapCollectionDataSource(costing));
  }

  /**
   * Extends the base check, which looks only at the accounting rows, so that costing rows alone
   * also count as data to print.
   */
  public boolean getHasDataToPrint() { return super.getHasDataToPrint() || mHasCosting; }
}
