package com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;

import java.util.Optional;

/**
 * Strategy for the batch booking flag (BtchBookg) of a payment group; empty leaves it out.
 */
public interface BatchBookingStrategy {

  Optional<Boolean> getBtchBookgValue();

  /**
   * Foreign payments are always booked one by one.
   */
  class ForeignPaymentBatchBookingStrategy implements BatchBookingStrategy {
    @Override
    public Optional<Boolean> getBtchBookgValue() {
      return Optional.of(Boolean.FALSE);
    }
  }

  /**
   * SEPA transfers ask for batch booking; Swiss banks book in batches by default, so the flag is
   * left out for SEPA_CH.
   */
  class SepaBatchBookingStrategy implements BatchBookingStrategy {
    private final IsoPaymentProfile profile;

    public SepaBatchBookingStrategy(IsoPaymentProfile profile) {
      this.profile = profile;
    }

    @Override
    public Optional<Boolean> getBtchBookgValue() {
      return profile == IsoPaymentProfile.SEPA_CH ? Optional.empty() : Optional.of(Boolean.TRUE);
    }
  }
}
