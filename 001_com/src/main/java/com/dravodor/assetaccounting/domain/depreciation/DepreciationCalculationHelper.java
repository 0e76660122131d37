/*
 * Holds one movement of the sorted transaction cache that
 * DepreciationCalculation.buildTransactionsCache builds, with the running acquisition and
 * depreciation totals after it.
 */
package com.dravodor.assetaccounting.domain.depreciation;

import java.math.BigDecimal;
import java.util.Date;

/** A movement of the transaction cache with the totals of the area after it. */
public class DepreciationCalculationHelper {
  private final Date mDate;
  private final int mTransType;
  private final BigDecimal mAccumAcquisitionValue;
  private final BigDecimal mAccumDepreciation;

  public DepreciationCalculationHelper(Date date, int transType, BigDecimal accumAcquisitionValue,
                                       BigDecimal accumDepreciation) {
    mDate = date;
    mTransType = transType;
    mAccumAcquisitionValue = accumAcquisitionValue;
    mAccumDepreciation = accumDepreciation;
  }

  public Date getDate() { return mDate; }
  public int getTransType() { return mTransType; }
  public BigDecimal getAccumAcquisitionValue() { return mAccumAcquisitionValue; }
  /**
   * Computed on each call: acquisitions 1200 and depreciations 300 give 900; reversals carry
   * negative amounts, so they raise it again.
   */
  public BigDecimal getNetBookValue() { return mAccumAcquisitionValue.subtract(mAccumDepreciation); }
}
