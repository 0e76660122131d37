package com.dravodor.accounting.domain.bankaccount;

import com.dravodor.framework.basictypes.addresses.IPostalAddress;
import com.dravodor.framework.domain.country.ICountry;

/**
 * The bank details of an account: the bank (name, address, BIC, sorting code, ABA number, country)
 * and the account's other reference (its IBAN).
 */
public interface IBankData {

  String getBankName();

  String getSwift();

  String getBankSortingCode();

  String getAbaNumber();

  /** @return the IBAN of the account */
  String getOtherReference();

  ICountry getCountry();

  /** @return the bank's address, null when the bank data has none */
  IPostalAddress getPostalAddress();
}
