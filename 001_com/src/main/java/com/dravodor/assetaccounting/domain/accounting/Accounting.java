package com.dravodor.assetaccounting.domain.accounting;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.financialyear.FinancialYear;
import com.dravodor.assetaccounting.domain.depreciation.DepreciationPostingAndProtocolHelper;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationArea;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialPeriod;
import com.dravodor.assetaccounting.persistency.accounting.FapostingContainer;
import com.dravodor.base.session.SessionContext;
import com.dravodor.costing.base.domain.costingyear.CostingYear;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Hands the postings of the asset accounting to the accounting and the costing as rows of
 * FAPOSTING_T: single (FS) and collective (FC) postings, costing postings (CC) and stored single
 * entries (SE).
 */
public class Accounting {
  /**
   * Each posting on its own, dated with the transaction date (else its own); cost centre, cost
   * unit and analysis code go with it as far as the area posts with them.
   */
  public static void bookSinglePostings(List<DepreciationPostingAndProtocolHelper> postings, AccountingCompany company,
          DepreciationArea area, Date transactionDate, Date transactionDateCA, Date documentDate, FinancialYear finYear,
          CostingYear costingYear, int postWithAnalysisCode, int postWithAnalysisCodeCA, String postingNumber) {
    for (DepreciationPostingAndProtocolHelper p : postings) {
      insert("FS", company, area, postingNumber, transactionDate != null ? transactionDate : p.getDate(), documentDate,
              new String[]{p.getAccount(), p.getContraAccount(), area.getWithCostCentres() ? p.getCostCentre() : null,
                      area.getWithCostUnits() ? p.getCostUnit() : null, postWithAnalysisCode > 0 ? p.getAnalysisCode() : null},
              p.getAmount(), finYear, null, p.getText());
    }
  }

  /** One posting per key: account;contra account[;cost centre;cost unit;analysis code]. */
  public static void bookCollectivePostings(Hashtable<String, BigDecimal> postings, AccountingCompany company,
          DepreciationArea area, Date transactionDate, Date transactionDateCA, Date documentDate, FinancialYear finYear,
          CostingYear costingYear, boolean postAccounting, boolean postCosting, int postWithAnalysisCode,
          int postWithAnalysisCodeCA, String postingNumber) {
    for (Map.Entry<String, BigDecimal> e : postings.entrySet()) {
      insert("FC", company, area, postingNumber, transactionDate != null ? transactionDate : documentDate, documentDate,
              e.getKey().split(";"), e.getValue(), finYear, null, area.getDescription());
    }
  }

  /** Each posting as a single entry of the run, with the print time as text. */
  public static void storeSinglePostings(List<DepreciationPostingAndProtocolHelper> postings, AccountingCompany company,
          DepreciationArea area, Date transactionDate, Date transactionDateCA, Date documentDate, String printTime,
          FinancialYear finYear, CostingYear costingYear, FAFinancialPeriod faPeriod) {
    for (DepreciationPostingAndProtocolHelper p : postings) {
      insert("SE", company, area, null, p.getDate(), documentDate, new String[]{p.getAccount(), p.getContraAccount(),
              p.getCostCentre(), p.getCostUnit(), p.getAnalysisCode()}, p.getAmount(), finYear, costingYear, printTime);
    }
  }

  /**
   * One costing posting per key: cost centre;cost type[;cost unit;analysis code], dated with the
   * costing transaction date, else validUntil.
   */
  public static void bookCollectivePostingsCostAccounting(Hashtable<String, BigDecimal[]> postings,
          AccountingCompany company, DepreciationArea area, Date transactionDate, Date transactionDateCA,
          Date documentDate, CostingYear costingYear, Date validUntil, int postWithAnalysisCodeCA) {
    for (Map.Entry<String, BigDecimal[]> e : postings.entrySet()) {
      String[] k = (e.getKey() + ";;").split(";", -1);
      insert("CC", company, area, null, transactionDateCA != null ? transactionDateCA : validUntil, documentDate,
              new String[]{k[1], null, k[0], k[2], postWithAnalysisCodeCA > 0 ? k[3] : null}, e.getValue()[0], null,
              costingYear, area.getDescription());
    }
  }

  /** accounts: account, contra account, cost centre, cost unit, analysis code. */
  private static void insert(String kind, AccountingCompany company, DepreciationArea area, String postingNumber,
          Date transDate, Date documentDate, String[] accounts, BigDecimal amount, FinancialYear finYear,
          CostingYear costingYear, String text) {
    String[] a = new String[5];
    for (int i = 0; i < accounts.length && i < 5; i++) {
      a[i] = accounts[i] == null || accounts[i].isEmpty() ? null : accounts[i];
    }
    FapostingContainer row = new FapostingContainer();
    row.oidcompany = company.getObjectid();
    row.oiddepreciationarea = area.getObjectid();
    row.kind = kind;
    row.postingnumber = postingNumber;
    row.transdate = transDate;
    row.documentdate = documentDate;
    row.account = a[0];
    row.contraaccount = a[1];
    row.costcentre = a[2];
    row.costunit = a[3];
    row.analysiscode = a[4];
    row.amount = amount;
    row.oidfinancialyear = finYear == null ? null : finYear.getObjectid();
    row.oidcostingyear = costingYear == null ? null : costingYear.getObjectid();
    row.text = text;
    PersistentObjectUtils.<FapostingContainer>getDao("fapostingDao")
            .insert(SessionContext.getInstance().getSession().getUserCode(), row);
  }
}
