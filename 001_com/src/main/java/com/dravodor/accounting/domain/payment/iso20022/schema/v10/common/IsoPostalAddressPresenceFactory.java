package com.dravodor.accounting.domain.payment.iso20022.schema.v10.common;

import com.dravodor.accounting.domain.payment.iso20022.common.strategy.PostalAddressPresenceStrategy;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;

/**
 * Produces postal address presence strategies.
 */
public class IsoPostalAddressPresenceFactory {

  private IsoPostalAddressPresenceFactory() {
    //not invoked
  }

  /**
   * Swiss banks require the debtor's address in SEPA transfers; elsewhere it is left out.
   */
  public static PostalAddressPresenceStrategy createForSepaCreditDebtor(IsoPaymentProfile profile) {
    return IsoPaymentProfile.SEPA_CH == profile
            ? PostalAddressPresenceStrategy.required()
            : PostalAddressPresenceStrategy.none();
  }
}
