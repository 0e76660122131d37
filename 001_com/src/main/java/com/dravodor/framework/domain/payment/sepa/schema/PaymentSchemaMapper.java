package com.dravodor.framework.domain.payment.sepa.schema;

import com.dravodor.framework.domain.payment.sepa.data.SepaData;

/**
 * Maps SEPA data onto the document type T of one ISO 20022 message version.
 */
public interface PaymentSchemaMapper<T>
{
  T toSchema(SepaData sepaData);
}
