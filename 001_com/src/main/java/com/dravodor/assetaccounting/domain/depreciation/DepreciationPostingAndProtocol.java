/*
 * Turns the unposted depreciation and reversal movements of a fixed asset area into posting
 * helpers and sums such helpers into keyed totals for collective postings. processTransactions
 * appends to a list the caller passes in and marks movements posted; the build methods group a
 * list like that. Keys join their parts with ";" through key, which writes null parts as empty
 * strings, so Accounting can split them back by position into account, contra account, cost
 * centre, cost unit and analysis code.
 */
package com.dravodor.assetaccounting.domain.depreciation;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.financialyear.FinancialPeriod;
import com.dravodor.accounting.domain.financialyear.FinancialYear;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.domain.assetaccsetup.AssetaccountingSetup;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationArea;
import com.dravodor.assetaccounting.domain.fixedasset.FATransaction;
import com.dravodor.assetaccounting.domain.fixedasset.FixedAssetArea;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.costing.base.domain.costingyear.CostingPeriod;
import com.dravodor.costing.base.domain.costingyear.CostingYear;
import com.dravodor.serverbase.domain.language.Language;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Determines the postings of the depreciations and sums them up for the collective postings, whose
 * keys hold their parts separated by ";".
 */
public class DepreciationPostingAndProtocol {
  /** Postings are determined up to the end of the accounting period, else the transaction date. */
  public static Date getPostingLimit(FinancialPeriod finPeriod, Date transactionDate) {
    // With no accounting period the transaction date is the limit; if both are null,
    // processTransactions applies no date bound at all.
    return finPeriod != null ? finPeriod.getValidUntil() : transactionDate;
  }

  /**
   * Each unposted depreciation and reversal of the area up to the posting limit is posted from the
   * expense to the balance account (marked posted except for function 3); returns their number.
   */
  public static int processTransactions(DepreciationArea area, FixedAssetArea faArea, Date documentDate,
          Date transactionDate, Date transactionDateCA, FinancialYear finYear, FinancialPeriod finPeriod,
          CostingYear costingYear, CostingPeriod costingPeriod, boolean postAccounting, boolean postCosting,
          AssetaccountingSetup setup, List<DepreciationPostingAndProtocolHelper> allPostings, Language language,
          DepreciationFunctionEnum function, List<DepreciationProtocolMessages> protocolMessages,
          int postWithAnalysisCode, int postWithAnalysisCodeCA) {
    Date limit = getPostingLimit(finPeriod, transactionDate);
    String code = faArea.getFixedAsset().getCode();
    int count = 0;
    for (FATransaction t : FATransaction.getTransactions(faArea)) {
      // Acquisitions are never posted here, and the limit is inclusive: a movement dated on the
      // period's last day counts, one dated the next day waits for a later run.
      if (t.getTransType() != FATransaction.TYPE_ACQUISITION && !t.getPosted()
              && (limit == null || DateHelper.beforeOrEqual(t.getTransDate(), limit))) {
        // The expense account becomes the account and the balance account the contra account; the
        // analysis code goes along if either accounting or costing posts with it.
        allPostings.add(new DepreciationPostingAndProtocolHelper(code, faArea.getFixedAsset().getDescription(),
                t.getTransDate(), t.getAmount()).setPosting(faArea.getExpenseAccount(), faArea.getBalanceAccount(),
                faArea.getCostCentre(), faArea.getCostUnit(),
                postWithAnalysisCode > 0 || postWithAnalysisCodeCA > 0 ? faArea.getAnalysisCode() : null,
                setup.getPostingText() + " " + code));
        // Function 3 only determines postings: the helper is still added and counted, but the
        // movement stays unposted, so a later real run picks it up again.
        if (function.value() != 3) {
          t.makeSaveable();
          t.setPosted(true);
        }
        count++;
      }
    }
    return count;
  }

  /** Sums per account;contra account. */
  public static Hashtable<String, BigDecimal> buildAccumForCollectivePostingFinAccounting(
          List<DepreciationPostingAndProtocolHelper> postings) {
    Hashtable<String, BigDecimal> sums = new Hashtable<>();
    for (DepreciationPostingAndProtocolHelper p : postings) {
      // Equal keys add up: postings of 100 and 50 on the same account and contra account give one
      // entry of 150.
      sums.merge(key(p.getAccount(), p.getContraAccount()), p.getAmount(), BigDecimal::add);
    }
    return sums;
  }

  /** Sums per account;contra;cost centre;cost unit;analysis code, each only if the area posts with it. */
  public static Hashtable<String, BigDecimal> buildAccumForCollectivePostingFinAccounting_CC_CU_AC(
          List<DepreciationPostingAndProtocolHelper> postings, DepreciationArea area) {
    Hashtable<String, BigDecimal> sums = new Hashtable<>();
    for (DepreciationPostingAndProtocolHelper p : postings) {
      // A part the area does not post with becomes an empty string, so postings that differ only
      // there merge into one entry.
      sums.merge(key(p.getAccount(), p.getContraAccount(), area.getWithCostCentres() ? p.getCostCentre() : null,
              area.getWithCostUnits() ? p.getCostUnit() : null,
              area.getAnalysisCodeTransaction() ? p.getAnalysisCode() : null), p.getAmount(), BigDecimal::add);
    }
    return sums;
  }

  /** Sums per cost centre;cost type (the expense account): {amount, number of postings}. */
  public static Hashtable<String, BigDecimal[]> buildAccumForCollectivePostingCostAccounting(
          List<DepreciationPostingAndProtocolHelper> postings, AccountingCompany company, DepreciationArea area) {
    Hashtable<String, BigDecimal[]> sums = new Hashtable<>();
    for (DepreciationPostingAndProtocolHelper p : postings) {
      // The expense account serves as cost type; the contra account plays no part in costing.
      addCost(sums, key(p.getCostCentre(), p.getAccount()), p.getAmount());
    }
    return sums;
  }

  /** Sums per cost centre;cost type;cost unit (if the costing uses them);analysis code. */
  public static Hashtable<String, BigDecimal[]> buildAccumForCollectivePostingCostAccounting_CU(
          List<DepreciationPostingAndProtocolHelper> postings, AccountingCompany company, DepreciationArea area) {
    Hashtable<String, BigDecimal[]> sums = new Hashtable<>();
    for (DepreciationPostingAndProtocolHelper p : postings) {
      // The analysis code is always in this key; Accounting drops it later when the costing posts
      // without analysis codes.
      addCost(sums, key(p.getCostCentre(), p.getAccount(), area.getCaWithCostUnit() ? p.getCostUnit() : null,
              p.getAnalysisCode()), p.getAmount());
    }
    return sums;
  }

  private static void addCost(Hashtable<String, BigDecimal[]> sums, String key, BigDecimal amount) {
    // The pair starts at zero for a new key, so the first and later postings go through the same
    // additions: amounts 40 and 60 give {100, 2}.
    BigDecimal[] sum = sums.computeIfAbsent(key, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
    sum[0] = sum[0].add(amount);
    sum[1] = sum[1].add(BigDecimal.ONE);
  }

  private static String key(String... parts) {
    for (int i = 0; i < parts.length; i++) {
      // Null parts are replaced in the passed array itself, keeping each position: a null cost
      // centre with account 4800 gives ";4800".
      parts[i] = parts[i] == null ? "" : parts[i];
    }
    return String.join(";", parts);
  }
}
