/*
 * Picks whether the debtor account currency must be written for a foreign credit transfer, based
 * on the ISO payment profile; CreditSchemaMappingContext can hold the result, and its mapper then
 * adds the currency to the debtor account.
 */
package com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.factory;

import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.DebtorAccountCurrencyPresenceStrategy;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;

/**
 * Produces debtor account currency presence strategies.
 */
public class DebtorAccountCurrencyPresenceFactory {

  private DebtorAccountCurrencyPresenceFactory() {
    //not invoked
  }

  public static DebtorAccountCurrencyPresenceStrategy createForForeignPayment(IsoPaymentProfile profile) {
    // Comparing enum constants by reference works, and a null profile simply yields none().
    return IsoPaymentProfile.FOREIGN_DE == profile
            ? DebtorAccountCurrencyPresenceStrategy.required()
            : DebtorAccountCurrencyPresenceStrategy.none();
  }

}
