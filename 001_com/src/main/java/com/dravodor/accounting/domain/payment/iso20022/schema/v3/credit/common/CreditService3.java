/*
 * Writes version 3 credit transfers as XML: toXml asks the subclass for its mapper, maps the
 * SepaData into the customer credit transfer initiation and serializes it with MxDocumentWriter.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common;

import com.dravodor.framework.domain.payment.sepa.base.MxDocumentWriter;
import com.dravodor.framework.domain.payment.sepa.base.SepaService;
import com.dravodor.framework.domain.payment.sepa.data.SepaData;
import com.dravodor.framework.domain.payment.sepa.schema.PaymentSchemaMapper;

import com.prowidesoftware.swift.model.mx.MxPain00100103;
import com.prowidesoftware.swift.model.mx.dic.CustomerCreditTransferInitiationV03;

/**
 * Credit transfers as pain.001.001.03 documents; the subclass supplies the schema mapper.
 */
public abstract class CreditService3 implements SepaService {

  /**
   * Called on every toXml call; the subclass decides whether it returns a new or a shared mapper.
   */
  protected abstract PaymentSchemaMapper<CustomerCreditTransferInitiationV03> getSchemaMapper();

  @Override
  public String toXml(SepaData sepaData) {
    return MxDocumentWriter.write(new MxPain00100103().setCstmrCdtTrfInitn(getSchemaMapper().toSchema(sepaData)));
  }
}
