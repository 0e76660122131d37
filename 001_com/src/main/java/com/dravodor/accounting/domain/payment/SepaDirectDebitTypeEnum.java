package com.dravodor.accounting.domain.payment;

import com.infor.igf.core.types.PersistableEnum;

/** The SEPA direct debit scheme of a payment. Stored as its value (column sepaddtype). */
public enum SepaDirectDebitTypeEnum implements PersistableEnum {
  /** business to business */
  B2B(0),
  /** the core scheme (consumers) */
  CORE(1);

  private final int mValue;

  SepaDirectDebitTypeEnum(int value) {
    mValue = value;
  }

  public int value() {
    return mValue;
  }

  public int getPersistentValue() {
    return mValue;
  }
}
