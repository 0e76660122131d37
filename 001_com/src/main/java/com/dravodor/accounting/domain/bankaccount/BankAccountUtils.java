package com.dravodor.accounting.domain.bankaccount;

/**
 * Helper for the company's bank accounts.
 */
public class BankAccountUtils {

  /** The mark in a bank account's note that asks the bank to book each payment on its own. */
  static final String NO_BATCH_BOOKING = "#NOBATCHBOOKING";

  private BankAccountUtils() {
  }

  /**
   * Whether the bank books each payment of a file on its own (no batch booking): the bank
   * account's note carries "#NOBATCHBOOKING".
   *
   * @param bankAccount
   *          the bank account (may be null)
   * @return true when batch booking is switched off
   */
  public static boolean isNoBatchBooking(BankAccount bankAccount) {
    return hasMark(bankAccount, NO_BATCH_BOOKING);
  }

  /**
   * Whether the bank account's note carries the mark.
   */
  public static boolean hasMark(BankAccount bankAccount, String mark) {
    return bankAccount != null && bankAccount.getNote() != null && bankAccount.getNote().contains(mark);
  }
}
