package com.dravodor.accounting.domain.payment.export.xml.schemaversion;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.framework.domain.payment.sepa.base.SepaService;

import java.util.Optional;

/**
 * A schema version that provides the services writing its payment files.
 */
public interface CountryServiceProvider extends SchemaVersion {

  Optional<SepaService> getDebitService(IsoPaymentProfile paymentProfile);

  Optional<SepaService> getCreditService(IsoPaymentProfile paymentProfile);
}
