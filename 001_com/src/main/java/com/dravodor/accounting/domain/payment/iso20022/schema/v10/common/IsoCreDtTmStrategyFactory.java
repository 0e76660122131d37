package com.dravodor.accounting.domain.payment.iso20022.schema.v10.common;

import com.dravodor.accounting.domain.payment.iso20022.common.strategy.CreDtTmStrategy;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;

/**
 * Produces creation date time strategies. Every profile writes whole seconds with the zone offset.
 */
public class IsoCreDtTmStrategyFactory {

  private IsoCreDtTmStrategyFactory() {
    //not invoked
  }

  public static CreDtTmStrategy createForForeignPayment() {
    return CreDtTmStrategy.secondsWithOffset();
  }

  public static CreDtTmStrategy createForSepa(IsoPaymentProfile profile) {
    return CreDtTmStrategy.secondsWithOffset();
  }
}
