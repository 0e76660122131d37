package com.dravodor.accounting.domain.payment.export.xml.schemaversion;

/**
 * Kind of XML payment file a schema version produces.
 */
public enum SchemaType {
  /** SEPA credit transfers and direct debits */
  SEPA(true),
  /** ISO 20022 foreign (non-SEPA) credit transfers */
  ISO_FOREIGN(false),
  /** US ACH payments */
  US_ACH(false);

  private final boolean sepa;

  SchemaType(boolean sepa) {
    this.sepa = sepa;
  }

  public boolean isSepa() {
    return sepa;
  }
}
