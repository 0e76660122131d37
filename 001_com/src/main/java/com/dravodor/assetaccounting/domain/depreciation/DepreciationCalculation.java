package com.dravodor.assetaccounting.domain.depreciation;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationArea;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialPeriod;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialYear;
import com.dravodor.assetaccounting.domain.fixedasset.FATransaction;
import com.dravodor.assetaccounting.domain.fixedasset.FixedAssetArea;
import com.dravodor.assetaccounting.domain.fixedasset.FixedAssetData;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.serverbase.domain.language.Language;
import com.dravodor.serverbase.domain.resource.TranslateableResourceList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Depreciation of a fixed asset in an area, straight-line: the acquisition value spread evenly over
 * the months of the useful life, one movement per FA period up to the date. A cancellation takes
 * back the depreciations from its date on.
 */
public class DepreciationCalculation {
  /** Protocol type of the lines (DEPRECIATIONISCOMPUTED of the print). */
  private static final int PROTOCOL_TYPE = 6;
  private static final TranslateableResourceList mTexts = TranslateableResourceList.createTranslateableResourceList(
          "AADepreciationCalculationList", new String[]{"Periode(n) abgeschrieben", "Periode(n) storniert"});
  /** The assets depreciated or cancelled since the run set it to 0. */
  public static int processedCounter = 0;
  public List<DepreciationCalculationHelper> mTransactCache;

  private final FixedAssetArea mFaArea;
  private FixedAssetData mFixedAsset;
  private Language mLanguage;
  private Date mUntilDate;
  private Date mCancelDate;
  private Date mDocumentDate;
  private List<DepreciationProtocolMessages> mProtocol;
  private boolean mPrintProtocol;
  private FAFinancialYear[] mFinYears;
  private List<FATransaction> mTransactions;

  /**
   * The run passes false and null for the flags and list after documentDate and the two flags after
   * printProtocol (other callers' options); they are not handled here.
   */
  public DepreciationCalculation(AccountingCompany company, FixedAssetData fixedAsset, DepreciationArea area,
          FixedAssetArea faArea, Language language, DepreciationFunctionEnum function, Date untilDate, Date cancelDate,
          Date documentDate, boolean simulation, boolean fromAsset, boolean withPlannedValues,
          List<DepreciationCalculationHelper> plannedValues, List<DepreciationProtocolMessages> protocol,
          boolean printProtocol, boolean forAssetReport, boolean withFutureValues, FAFinancialYear[] finYears,
          FAFinancialYear finYearOfDate) {
    mFaArea = faArea;
    mFixedAsset = fixedAsset;
    mLanguage = language;
    mUntilDate = untilDate;
    mCancelDate = cancelDate;
    mDocumentDate = documentDate;
    mProtocol = protocol;
    mPrintProtocol = printProtocol;
    mFinYears = finYears;
  }

  public DepreciationCalculation(FixedAssetArea faArea, DepreciationFunctionEnum function) { mFaArea = faArea; }

  /**
   * Depreciates each FA period ending between the depreciation start and the date (null: the
   * run's) that has none yet: acquisition value * months since the start (at most the useful
   * life) / useful life, less the depreciation so far.
   */
  public void depreciation(List<DepreciationPostingAndProtocolHelper> list, Date untilDate, boolean withoutProtocol) {
    Date until = untilDate != null ? untilDate : mUntilDate;
    List<FATransaction> all = getTransactions();
    Date start = mFaArea.getDeprStartDate();
    if (start == null) {
      start = mFixedAsset.getCommissioningDate() != null ? mFixedAsset.getCommissioningDate() : mFixedAsset.getAcquisitionDate();
    }
    int life = mFaArea.getUsefullLifeInMonth();
    BigDecimal acquisition = sum(all, until, true);
    List<FATransaction> done = new ArrayList<>();
    for (int y = 0; life > 0 && acquisition.signum() > 0 && y < mFinYears.length; y++) {
      for (FAFinancialPeriod period : mFinYears[y].getPeriods()) {
        Date end = period.getValidUntil();
        if (DateHelper.before(end, start) || DateHelper.after(end, until) || isDepreciated(all, end)) {
          continue;
        }
        int months = Math.min(life, FixedAssetArea.monthIndex(end) - FixedAssetArea.monthIndex(start) + 1);
        BigDecimal amount = acquisition.multiply(BigDecimal.valueOf(months))
                .divide(BigDecimal.valueOf(life), 2, RoundingMode.HALF_UP).subtract(sum(all, end, false));
        if (amount.signum() > 0) {
          FATransaction t = new FATransaction(mFaArea, FATransaction.TYPE_DEPRECIATION, end, mDocumentDate, amount);
          all.add(t);
          done.add(t);
        }
      }
    }
    finish(list, done, false, withoutProtocol);
  }

  /**
   * Takes back the depreciations dated on or after the cancellation date: an unposted one is
   * deleted, a posted one is marked cancelled and gets a reversal for the posting.
   */
  public void cancelDepreciation(List<DepreciationPostingAndProtocolHelper> list) {
    List<FATransaction> all = getTransactions();
    List<FATransaction> done = new ArrayList<>();
    for (FATransaction t : new ArrayList<>(all)) {
      if (t.getTransType() == FATransaction.TYPE_DEPRECIATION && !t.getCancelled()
              && DateHelper.afterOrEqual(t.getTransDate(), mCancelDate)) {
        t.makeSaveable();
        if (t.getPosted()) {
          t.setCancelled(true);
          all.add(new FATransaction(mFaArea, FATransaction.TYPE_REVERSAL, t.getTransDate(), mDocumentDate, t.getAmount().negate()));
        } else {
          t.destroy();
          all.remove(t);
        }
        done.add(t);
      }
    }
    finish(list, done, true, false);
  }

  private void finish(List<DepreciationPostingAndProtocolHelper> list, List<FATransaction> done, boolean cancel,
                      boolean withoutProtocol) {
    mTransactCache = buildTransactionsCache(null);
    if (done.isEmpty()) {
      return;
    }
    processedCounter++;
    BigDecimal total = BigDecimal.ZERO;
    for (FATransaction t : done) {
      BigDecimal amount = cancel ? t.getAmount().negate() : t.getAmount();
      total = total.add(amount);
      if (mPrintProtocol) {
        DepreciationCalculationHelper after = getDeprCalcHelperBeforeOrEqualDate(mTransactCache, t.getTransDate(), true, false);
        list.add(new DepreciationPostingAndProtocolHelper(mFixedAsset.getCode(), mFixedAsset.getDescription(),
                t.getTransDate(), amount).setValues(after.getAccumAcquisitionValue(), after.getNetBookValue())
                .setPosting(null, null, mFaArea.getCostCentre(), null, null, null));
      }
    }
    if (!withoutProtocol) {
      mProtocol.add(new DepreciationProtocolMessages(PROTOCOL_TYPE, mFixedAsset.getCode() + ": " + done.size() + " "
              + mTexts.getString(mLanguage, cancel ? 1 : 0) + ", " + total));
    }
  }

  /** The movements up to the date (null: all) by date, each with the totals after it; null if none. */
  public List<DepreciationCalculationHelper> buildTransactionsCache(Date untilDate) {
    List<FATransaction> all = new ArrayList<>(getTransactions());
    all.sort(Comparator.comparing(FATransaction::getTransDate).thenComparing(FATransaction::getTransType));
    List<DepreciationCalculationHelper> cache = new ArrayList<>();
    BigDecimal acquisition = BigDecimal.ZERO;
    BigDecimal depreciation = BigDecimal.ZERO;
    for (FATransaction t : all) {
      if (untilDate != null && DateHelper.after(t.getTransDate(), untilDate)) {
        break;
      }
      if (t.getTransType() == FATransaction.TYPE_ACQUISITION) {
        acquisition = acquisition.add(t.getAmount());
      } else {
        depreciation = depreciation.add(t.getAmount());
      }
      cache.add(new DepreciationCalculationHelper(t.getTransDate(), t.getTransType(), acquisition, depreciation));
    }
    return cache.isEmpty() ? null : cache;
  }

  /**
   * The last cache entry dated on or before the date (inclusive false: before it), of
   * depreciations and reversals only if asked; null if none.
   */
  public static DepreciationCalculationHelper getDeprCalcHelperBeforeOrEqualDate(
          List<DepreciationCalculationHelper> cache, Date date, boolean inclusive, boolean depreciationOnly) {
    DepreciationCalculationHelper found = null;
    for (DepreciationCalculationHelper h : cache) {
      if (inclusive ? DateHelper.after(h.getDate(), date) : DateHelper.afterOrEqual(h.getDate(), date)) {
        break;
      }
      if (!depreciationOnly || h.getTransType() != FATransaction.TYPE_ACQUISITION) {
        found = h;
      }
    }
    return found;
  }

  private List<FATransaction> getTransactions() {
    if (mTransactions == null) {
      mTransactions = FATransaction.getTransactions(mFaArea);
    }
    return mTransactions;
  }

  /** The acquisitions, else the depreciations and reversals, dated on or before the date. */
  private static BigDecimal sum(List<FATransaction> all, Date date, boolean acquisitions) {
    BigDecimal sum = BigDecimal.ZERO;
    for (FATransaction t : all) {
      if ((t.getTransType() == FATransaction.TYPE_ACQUISITION) == acquisitions && DateHelper.beforeOrEqual(t.getTransDate(), date)) {
        sum = sum.add(t.getAmount());
      }
    }
    return sum;
  }

  private static boolean isDepreciated(List<FATransaction> all, Date periodEnd) {
    for (FATransaction t : all) {
      if (t.getTransType() == FATransaction.TYPE_DEPRECIATION && !t.getCancelled() && DateHelper.equal(t.getTransDate(), periodEnd)) {
        return true;
      }
    }
    return false;
  }
}
