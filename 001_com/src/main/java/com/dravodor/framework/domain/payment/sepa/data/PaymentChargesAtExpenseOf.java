package com.dravodor.framework.domain.payment.sepa.data;

/**
 * Who bears the charges of a payment, as agreed with the business partner.
 */
public enum PaymentChargesAtExpenseOf
{
  /** all charges at the expense of the payer */
  DEBTOR,
  /** all charges at the expense of the payee */
  CREDITOR,
  /** each party bears the charges of its own bank */
  SHARED
}
