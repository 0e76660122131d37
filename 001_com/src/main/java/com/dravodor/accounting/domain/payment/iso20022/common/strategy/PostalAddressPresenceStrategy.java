package com.dravodor.accounting.domain.payment.iso20022.common.strategy;

/**
 * Strategy deciding whether a party's postal address is written.
 */
public interface PostalAddressPresenceStrategy {

  boolean isAddressRequired();

  static PostalAddressPresenceStrategy required() {
    return () -> true;
  }

  static PostalAddressPresenceStrategy none() {
    return () -> false;
  }
}
