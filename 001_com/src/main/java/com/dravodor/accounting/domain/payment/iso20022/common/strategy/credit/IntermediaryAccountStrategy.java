package com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit;

/**
 * Strategy deciding whether intermediary agents and their accounts are written.
 */
public interface IntermediaryAccountStrategy {

  boolean isIntermediaryAccountApplicable();

  class ForeignPaymentIntermediaryAccountStrategy implements IntermediaryAccountStrategy {
    @Override
    public boolean isIntermediaryAccountApplicable() {
      return true;
    }
  }

  /**
   * SEPA transfers run without intermediary banks.
   */
  class SepaIntermediaryAccountStrategy implements IntermediaryAccountStrategy {
    @Override
    public boolean isIntermediaryAccountApplicable() {
      return false;
    }
  }
}
