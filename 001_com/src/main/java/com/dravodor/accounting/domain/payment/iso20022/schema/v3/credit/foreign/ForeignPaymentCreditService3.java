/*
 * Credit transfer service for foreign payments whose only change is to build the schema mapper
 * from ForeignPaymentCreditSchemaMapper with the profile passed at construction.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.foreign;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common.CreditService3;
import com.dravodor.framework.domain.payment.sepa.schema.PaymentSchemaMapper;

import com.prowidesoftware.swift.model.mx.dic.CustomerCreditTransferInitiationV03;

public class ForeignPaymentCreditService3 extends CreditService3 {

    private final IsoPaymentProfile profile;

    public ForeignPaymentCreditService3(IsoPaymentProfile profile) {
        super();
        this.profile = profile;
    }

    protected PaymentSchemaMapper<CustomerCreditTransferInitiationV03> getSchemaMapper() {
        // A new mapper is created on every call, each with the same stored profile.
        return new ForeignPaymentCreditSchemaMapper(this.profile);
    }
}
