package com.dravodor.accounting.domain.payment.export.xml.schemaversion;

import java.util.Date;
import java.util.Optional;

/**
 * One version of an XML payment schema, valid until a date and following its predecessor.
 */
public interface SchemaVersion {

  SchemaType getSchemaType();

  /**
   * Last day the version may be used.
   */
  Date getValidUntil();

  Optional<SchemaVersion> getPreviousVersion();

  /**
   * The tag in a bank account's note that asks for this version.
   */
  Optional<String> getVersionByBankAccount();
}
