package com.dravodor.accounting.domain.personalaccount;

import com.dravodor.accounting.domain.bankaccount.IBankData;

/**
 * A bank address of a personal account: the bank data, a deviating account owner and up to three
 * intermediary banks with their accounts.
 */
public interface IPersonalAccountBankAddress {

  IBankData getBankData();

  String getDeviatingOwner();

  String getIntermediaryBankBic1();

  String getIntermediaryBankBic2();

  String getIntermediaryBankBic3();

  String getIntermediaryBankAccount1();

  String getIntermediaryBankAccount2();

  String getIntermediaryBankAccount3();
}
