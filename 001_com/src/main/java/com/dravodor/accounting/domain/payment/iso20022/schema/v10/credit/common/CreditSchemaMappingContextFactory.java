/*
 * Assembles the strategy set that drives credit-transfer mapping for the v10 schema, with one
 * method for foreign payments and one for SEPA. Both fill a CreditSchemaMappingContext through its
 * builder and hand the same payment profile to every strategy or factory that takes one. The two
 * variants share the intermediary-account, charges, batch-booking, creditor-address, cash-account
 * and creation-time setters. Beyond those, the foreign variant sets a debtor-account
 * currency-presence strategy, while the SEPA variant adds debtor, initiating-party and
 * debtor-address-presence strategies.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common;

import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.BatchBookingStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.CashAccountStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.ChargesStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.DebtorStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.InitiatingPartyStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.IntermediaryAccountStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.factory.DebtorAccountCurrencyPresenceFactory;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.accounting.domain.payment.iso20022.schema.v10.common.IsoCreDtTmStrategyFactory;
import com.dravodor.accounting.domain.payment.iso20022.schema.v10.common.IsoPostalAddressPresenceFactory;

public class CreditSchemaMappingContextFactory {

    /**
     * Seven strategies are set here; the intermediary-account, charges and batch-booking ones are
     * built without the profile, and the creation-time strategy comes from a factory that does not
     * take it.
     */
    public CreditSchemaMappingContext createForeignPaymentContext(IsoPaymentProfile paymentProfile) {
        return CreditSchemaMappingContext.builder()
                .setIntermediaryAccountStrategy(new IntermediaryAccountStrategy.ForeignPaymentIntermediaryAccountStrategy())
                .setChargesStrategy(new ChargesStrategy.ForeignPaymentChargesStrategy())
                .setBatchBookingStrategy(new BatchBookingStrategy.ForeignPaymentBatchBookingStrategy())
                .setCreditorAddressStrategy(new CreditPostalAddressStrategyFactory10().createForForeignPayment(paymentProfile))
                .setCashAccountStrategy(new CashAccountStrategyFactory().createForForeignPayment(paymentProfile))
                .setCreDtTmStrategy(IsoCreDtTmStrategyFactory.createForForeignPayment())
                .setDebtorAccountCurrencyPresenceStrategy(DebtorAccountCurrencyPresenceFactory.createForForeignPayment(paymentProfile))
                .build();
    }

    /**
     * Nine strategies are set, and all of them except the intermediary-account and cash-account
     * ones depend on the profile. The cash account always uses the scheme-name variant instead of
     * a profile-driven factory.
     */
    public CreditSchemaMappingContext createSepaContext(IsoPaymentProfile paymentProfile) {
        return CreditSchemaMappingContext.builder()
                .setIntermediaryAccountStrategy(new IntermediaryAccountStrategy.SepaIntermediaryAccountStrategy())
                .setChargesStrategy(new ChargesStrategy.SepaCreditChargesStrategy(paymentProfile))
                .setBatchBookingStrategy(new BatchBookingStrategy.SepaBatchBookingStrategy(paymentProfile))
                .setCreditorAddressStrategy(new CreditPostalAddressStrategyFactory10().createForSepa(paymentProfile))
                .setCashAccountStrategy(new CashAccountStrategy.CashAccountWithSchemeNameStrategy())
                .setDebtorStrategy(new DebtorStrategy.SepaDebtorStrategy(paymentProfile))
                .setInitiatingPartyStrategy(new InitiatingPartyStrategy.SepaInitiatingPartyStrategy(paymentProfile))
                .setCreDtTmStrategy(IsoCreDtTmStrategyFactory.createForSepa(paymentProfile))
                .setDebtorAddressPresenceStrategy(IsoPostalAddressPresenceFactory.createForSepaCreditDebtor(paymentProfile))
                .build();
    }
}
