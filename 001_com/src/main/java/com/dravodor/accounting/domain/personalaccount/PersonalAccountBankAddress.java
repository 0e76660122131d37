/*
 * Wraps one bank-address row: the deviating owner and the three intermediary BICs and accounts are
 * read straight from the row on each call, while the bank data is fetched once when the object is
 * built.
 */
package com.dravodor.accounting.domain.personalaccount;

import com.dravodor.accounting.domain.bankaccount.BankData;
import com.dravodor.accounting.domain.bankaccount.IBankData;
import com.dravodor.common.persistency.personalaccount.PersaccbankaddrContainer;

/**
 * A bank address of a personal account, read from PERSACCBANKADDR_T.
 */
public class PersonalAccountBankAddress implements IPersonalAccountBankAddress {

  private final PersaccbankaddrContainer mContainer;
  private final IBankData mBankData;

  /**
   * Package-private; PersonalAccount.getBankAddresses creates one per row, in objectid order.
   */
  PersonalAccountBankAddress(PersaccbankaddrContainer container) {
    mContainer = container;
    // The lookup is keyed by this bank address's own objectid, not by the personal account's.
    mBankData = BankData.getBankData(container.getObjectid());
  }

  public String getObjectid() {
    return mContainer.getObjectid();
  }

  public IBankData getBankData() {
    return mBankData;
  }

  public String getDeviatingOwner() {
    return mContainer.deviatingowner;
  }

  public String getIntermediaryBankBic1() {
    return mContainer.intermbic1;
  }

  public String getIntermediaryBankBic2() {
    return mContainer.intermbic2;
  }

  public String getIntermediaryBankBic3() {
    return mContainer.intermbic3;
  }

  public String getIntermediaryBankAccount1() {
    return mContainer.intermacct1;
  }

  public String getIntermediaryBankAccount2() {
    return mContainer.intermacct2;
  }

  public String getIntermediaryBankAccount3() {
    return mContainer.intermacct3;
  }
}
