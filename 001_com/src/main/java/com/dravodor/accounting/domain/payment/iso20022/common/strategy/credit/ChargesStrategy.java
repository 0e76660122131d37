package com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoChargesType;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.framework.domain.payment.sepa.data.PaymentData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;

import java.util.Optional;

/**
 * Strategy for the charge bearer (ChrgBr) of a transaction; empty leaves it out.
 */
public interface ChargesStrategy {

  Optional<IsoChargesType> getChargesType(PaymentData payment, PaymentInfoData paymentInfo);

  /**
   * From the agreement with the payee and the country of the company's bank account, which must
   * be set.
   */
  class ForeignPaymentChargesStrategy implements ChargesStrategy {
    @Override
    public Optional<IsoChargesType> getChargesType(PaymentData payment, PaymentInfoData paymentInfo) {
      return Optional.of(IsoChargesType.getChargesTypeForNonSepaForeignPayment(payment,
              paymentInfo.getBankAccountCountry().getIsoCode()));
    }
  }

  /**
   * SEPA transfers follow the service level (SLEV); Swiss banks set it themselves, so it is left
   * out for SEPA_CH.
   */
  class SepaCreditChargesStrategy implements ChargesStrategy {
    private final IsoPaymentProfile profile;

    public SepaCreditChargesStrategy(IsoPaymentProfile profile) {
      this.profile = profile;
    }

    @Override
    public Optional<IsoChargesType> getChargesType(PaymentData payment, PaymentInfoData paymentInfo) {
      return profile == IsoPaymentProfile.SEPA_CH ? Optional.empty() : Optional.of(IsoChargesType.SLEV);
    }
  }
}
