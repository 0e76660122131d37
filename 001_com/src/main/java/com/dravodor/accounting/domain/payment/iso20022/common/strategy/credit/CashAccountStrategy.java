package com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit;

/**
 * Strategy deciding whether an account given by its national number (Othr) carries the scheme
 * name code "BBAN".
 */
public interface CashAccountStrategy {

  boolean includeSchemeName();

  class CashAccountWithSchemeNameStrategy implements CashAccountStrategy {
    @Override
    public boolean includeSchemeName() {
      return true;
    }
  }

  class CashAccountWithoutSchemeNameStrategy implements CashAccountStrategy {
    @Override
    public boolean includeSchemeName() {
      return false;
    }
  }
}
