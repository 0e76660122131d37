package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.bankaccount.BankAccountUtils;

/**
 * Tells the bank file formats of the company's bank accounts apart.
 */
public class PaymentFormatHelper {

  /** The mark in a bank account's note for the Unicredit Multicash format (Bulgaria). */
  public static final String UNICREDIT_MULTICASH_BG = "#UNICREDIT_MULTICASH_BG";

  private PaymentFormatHelper() {
  }

  /**
   * Whether payments from the bank account are written in the Unicredit Multicash format of
   * Bulgaria: its note carries "#UNICREDIT_MULTICASH_BG".
   */
  public static boolean isUnicreditMulticashBGPaymentFormat(BankAccount bankAccount) {
    return BankAccountUtils.hasMark(bankAccount, UNICREDIT_MULTICASH_BG);
  }
}
