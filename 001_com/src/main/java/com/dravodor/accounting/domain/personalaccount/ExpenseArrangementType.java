package com.dravodor.accounting.domain.personalaccount;

import com.infor.igf.core.types.PersistableEnum;

/** Who bears the charges of a payment to a personal account. Stored as its persistent value. */
public enum ExpenseArrangementType implements PersistableEnum {
  /** Each side bears its own bank's charges. */
  SHARED(0),
  /** All charges at the payer's expense. */
  OURS(1),
  /** All charges at the beneficiary's expense. */
  BENEFICIARY(2);

  private final int mValue;

  ExpenseArrangementType(int value) {
    mValue = value;
  }

  public int getPersistentValue() {
    return mValue;
  }
}
