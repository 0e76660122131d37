package com.dravodor.accounting.domain.payment.iso20022.core.schema;

/**
 * The bank practice an ISO 20022 payment file follows: SEPA or foreign payments, by the country of
 * the company's bank account (DEFAULT for every other country).
 */
public enum IsoPaymentProfile {
  SEPA_DE,
  SEPA_AT,
  SEPA_CH,
  SEPA_DEFAULT,
  FOREIGN_DE,
  FOREIGN_AT,
  FOREIGN_CH,
  FOREIGN_DEFAULT
}
