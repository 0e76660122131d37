package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common;

import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.CashAccountStrategy;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;

/**
 * Produces cash account strategies.
 */
public class CashAccountStrategyFactory {

  /**
   * Swiss banks take a foreign account number without scheme name; all other profiles mark it as
   * "BBAN".
   */
  public CashAccountStrategy createForForeignPayment(IsoPaymentProfile profile) {
    return IsoPaymentProfile.FOREIGN_CH == profile
            ? new CashAccountStrategy.CashAccountWithoutSchemeNameStrategy()
            : new CashAccountStrategy.CashAccountWithSchemeNameStrategy();
  }
}
