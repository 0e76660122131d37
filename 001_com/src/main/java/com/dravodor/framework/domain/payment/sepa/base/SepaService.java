package com.dravodor.framework.domain.payment.sepa.base;

import com.dravodor.framework.domain.payment.sepa.data.SepaData;

/**
 * Turns SEPA data into the XML document of one ISO 20022 message version.
 */
public interface SepaService
{
  /**
   * @param sepaData
   *          the header and payment groups of one message
   * @return the XML document, with XML declaration
   */
  String toXml(SepaData sepaData);
}
