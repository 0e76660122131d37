/*
 * Lists the foreign ISO 20022 payment schema versions, each linked to its predecessor through
 * previousVersion so a caller can walk back from V10 to V3. Every constant carries the date up to
 * which it applies, a tag string tied to the bank account, and a factory that builds the credit
 * service for a payment profile. No version offers a debit service.
 */
package com.dravodor.accounting.domain.payment.iso20022.foreign;

import com.dravodor.accounting.domain.payment.export.xml.schemaversion.CountryServiceProvider;
import com.dravodor.accounting.domain.payment.export.xml.schemaversion.SchemaType;
import com.dravodor.accounting.domain.payment.export.xml.schemaversion.SchemaVersion;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.foreign.ForeignPaymentCreditService10;
import com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.foreign.ForeignPaymentCreditService3;
import com.dravodor.framework.domain.payment.sepa.base.SepaService;
import com.dravodor.serverbase.basictypes.VDate;
import com.dravodor.serverbase.mapper.DateMapper;

import java.util.Date;
import java.util.Optional;
import java.util.function.Function;

public enum IsoForeignSchemaVersion implements CountryServiceProvider {
  ISO_FOREIGN_V3(
          Optional.empty(),
          "2022-11-19",
          Optional.of("#ISO_FOREIGN_03"),
          Optional.of(profile -> new ForeignPaymentCreditService3(profile))),
  /**
   * V10 can name ISO_FOREIGN_V3 as its predecessor because enum constants are created in
   * declaration order, so V3 already exists here; V10's limit comes from
   * VDate.getDateMaxAsString().
   */
  ISO_FOREIGN_V10(
          Optional.of(ISO_FOREIGN_V3),
          VDate.getDateMaxAsString(),
          Optional.of("#ISO_FOREIGN_10"),
          Optional.of(profile -> new ForeignPaymentCreditService10(profile)));

  private final Optional<SchemaVersion> previousVersion;
  private final Date validUntil;
  private final Optional<String> versionByBankAccount;
  private final Optional<Function<IsoPaymentProfile,SepaService>> creditServiceSupplier;

  IsoForeignSchemaVersion(Optional<SchemaVersion> previousVersion,
                          String validUntil,
                          Optional<String> versionByBankAccount,
                          Optional<Function<IsoPaymentProfile,SepaService>> creditServiceSupplier) {

    this.previousVersion = previousVersion;
    // The date string is parsed once, when the enum class is initialised, and every later call
    // reuses that same Date.
    this.validUntil = DateMapper.toDate(validUntil);
    this.versionByBankAccount = versionByBankAccount;
    this.creditServiceSupplier = creditServiceSupplier;
  }

  public Date getValidUntil() {
    return validUntil;
  }

  public Optional<String> getVersionByBankAccount() {
    return versionByBankAccount;
  }

  public SchemaType getSchemaType() {
    return SchemaType.ISO_FOREIGN;
  }

  public Optional<SchemaVersion> getPreviousVersion() {
    return previousVersion;
  }

  public Optional<SepaService> getDebitService(IsoPaymentProfile paymentProfile) {
    // Empty for every profile and every version.
    return Optional.empty();
  }

  public Optional<SepaService> getCreditService(IsoPaymentProfile paymentProfile) {
    // The supplier runs on each call, so each call builds a new service bound to the given
    // profile.
    return creditServiceSupplier.map(supplier -> supplier.apply(paymentProfile));
  }
}
