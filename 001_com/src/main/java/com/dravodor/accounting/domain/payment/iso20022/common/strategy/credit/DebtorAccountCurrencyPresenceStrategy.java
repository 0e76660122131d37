package com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit;

/**
 * Strategy deciding whether the debtor account currency is required
 */
public interface DebtorAccountCurrencyPresenceStrategy {

  /**
   * Single abstract method, so required() and none() can be written as lambdas.
   */
  boolean isCurrencyRequired();

  static DebtorAccountCurrencyPresenceStrategy required() {
    return () -> true;
  }

  static DebtorAccountCurrencyPresenceStrategy none() {
    return () -> false;
  }
}
