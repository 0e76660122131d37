package com.dravodor.accounting.domain.personalaccount;

import com.dravodor.framework.domain.payment.sepa.data.PaymentChargesAtExpenseOf;

/**
 * Maps the expense arrangement of a personal account to the charge bearer of the payment data.
 */
public class ExpenseArrangementTypeMapper {

  private ExpenseArrangementTypeMapper() {
  }

  /**
   * @param type
   *          the expense arrangement (may be null)
   * @return who bears the charges, null for null
   */
  public static PaymentChargesAtExpenseOf mapToPaymentChargesAtExpenceOf(ExpenseArrangementType type) {
    if (type == null) {
      return null;
    }
    switch (type) {
      case OURS:
        return PaymentChargesAtExpenseOf.DEBTOR;
      case BENEFICIARY:
        return PaymentChargesAtExpenseOf.CREDITOR;
      default:
        return PaymentChargesAtExpenseOf.SHARED;
    }
  }
}
