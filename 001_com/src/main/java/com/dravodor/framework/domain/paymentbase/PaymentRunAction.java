package com.dravodor.framework.domain.paymentbase;

/**
 * What a payment run does with the data it maps.
 */
public enum PaymentRunAction {
  /** The payments are only listed as a proposal. */
  PRINT_PROPOSAL_LIST,
  /** The payments are written to the payment file. */
  EXPORT_PAYMENTS
}
