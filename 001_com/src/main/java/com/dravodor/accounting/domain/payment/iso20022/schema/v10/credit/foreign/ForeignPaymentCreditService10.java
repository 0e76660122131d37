/*
 * Writes foreign credit transfers as pain.001.001.09 XML: each call builds a version 10 foreign
 * mapping context for the stored profile, maps the SepaData with ForeignPaymentCreditSchemaMapper
 * and serializes the resulting document with MxDocumentWriter.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.foreign;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common.CreditSchemaMappingContextFactory;
import com.dravodor.framework.domain.payment.sepa.base.MxDocumentWriter;
import com.dravodor.framework.domain.payment.sepa.base.SepaService;
import com.dravodor.framework.domain.payment.sepa.data.SepaData;

import com.prowidesoftware.swift.model.mx.MxPain00100109;

/**
 * Foreign credit transfers as pain.001.001.09 documents.
 */
public class ForeignPaymentCreditService10 implements SepaService {

  /**
   * The only state; it selects the foreign context the factory builds.
   */
  private final IsoPaymentProfile profile;

  public ForeignPaymentCreditService10(IsoPaymentProfile profile) {
    this.profile = profile;
  }

  @Override
  public String toXml(SepaData sepaData) {
    // Mapper and context are made anew on each call, so calls share nothing but the profile.
    ForeignPaymentCreditSchemaMapper mapper = new ForeignPaymentCreditSchemaMapper(
            new CreditSchemaMappingContextFactory().createForeignPaymentContext(profile));
    return MxDocumentWriter.write(new MxPain00100109().setCstmrCdtTrfInitn(mapper.toSchema(sepaData)));
  }
}
