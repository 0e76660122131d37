package com.dravodor.assetaccounting.depreciation;

/** 0 depreciates, 1 cancels, 2 determines and books the postings, 3 determines them only. */
public enum DepreciationFunctionEnum {
  DEFE_CALCULATION, DEFE_CANCELLATION, DEFE_POSTING, DEFE_POSTINGSIMULATION;

  public int value() { return ordinal(); }
}
