/*
 * Immutable bundle of the strategies that steer CreditSchemaMapper, built through its nested
 * Builder. build copies each field from the builder, so later builder changes do not reach
 * contexts already built, and one builder can produce several contexts. Only the debtor account
 * currency strategy has a default; every other strategy is null unless set. The mapper
 * dereferences the CreDtTm, batch booking, charges, creditor address and intermediary account
 * strategies without null checks, and the cash account strategy whenever it writes a BBAN account,
 * so these must be set before mapping.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common;

import com.dravodor.accounting.domain.payment.iso20022.common.strategy.CreDtTmStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.PostalAddressPresenceStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.BatchBookingStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.CashAccountStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.ChargesStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.DebtorAccountCurrencyPresenceStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.DebtorStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.InitiatingPartyStrategy;
import com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit.IntermediaryAccountStrategy;
import com.dravodor.framework.domain.payment.sepa.schema.PostalAddressStrategy;

import com.prowidesoftware.swift.model.mx.dic.PostalAddress24;

public class CreditSchemaMappingContext {

  /**
   * Controls whether intermediary agents and their accounts are written per transaction.
   */
  private final IntermediaryAccountStrategy intermediaryAccountStrategy;
  /**
   * Yields the optional charges type for each payment.
   */
  private final ChargesStrategy chargesStrategy;
  /**
   * Supplies the optional batch booking flag for each payment instruction.
   */
  private final BatchBookingStrategy batchBookingStrategy;
  /**
   * Returns the postal address builder used for each creditor.
   */
  private final PostalAddressStrategy<PostalAddress24> creditorAddressStrategy;
  private final DebtorStrategy debtorStrategy;
  private final InitiatingPartyStrategy initiatingPartyStrategy;
  /**
   * Decides whether BBAN accounts carry a scheme name.
   */
  private final CashAccountStrategy cashAccountStrategy;
  /**
   * Formats the header creation date and time.
   */
  private final CreDtTmStrategy creDtTmStrategy;
  /**
   * Not read by the mapper's own methods; kept here so the debtor side can consult it.
   */
  private final PostalAddressPresenceStrategy debtorAddressPresenceStrategy;
  /**
   * Never null after construction, unlike the other fields.
   */
  private final DebtorAccountCurrencyPresenceStrategy debtorAccountCurrencyPresenceStrategy;

  private CreditSchemaMappingContext(Builder builder) {
    intermediaryAccountStrategy = builder.intermediaryAccountStrategy;
    chargesStrategy = builder.chargesStrategy;
    batchBookingStrategy = builder.batchBookingStrategy;
    creditorAddressStrategy = builder.creditorAddressStrategy;
    debtorStrategy = builder.debtorStrategy;
    initiatingPartyStrategy = builder.initiatingPartyStrategy;
    cashAccountStrategy = builder.cashAccountStrategy;
    creDtTmStrategy = builder.creDtTmStrategy;
    debtorAddressPresenceStrategy = builder.debtorAddressPresenceStrategy;
    // A builder that never sets this strategy yields none(), so by default no debtor account
    // currency is written.
    debtorAccountCurrencyPresenceStrategy = builder.debtorAccountCurrencyPresenceStrategy != null
            ? builder.debtorAccountCurrencyPresenceStrategy
            : DebtorAccountCurrencyPresenceStrategy.none();
  }

  public IntermediaryAccountStrategy getIntermediaryAccountStrategy() {
    return intermediaryAccountStrategy;
  }

  public ChargesStrategy getChargesStrategy() {
    return chargesStrategy;
  }

  public BatchBookingStrategy getBatchBookingStrategy() {
    return batchBookingStrategy;
  }

  public PostalAddressStrategy<PostalAddress24> getCreditorAddressStrategy() {
    return creditorAddressStrategy;
  }

  public DebtorStrategy getDebtorStrategy() {
    return debtorStrategy;
  }

  public InitiatingPartyStrategy getInitiatingPartyStrategy() {
    return initiatingPartyStrategy;
  }

  public CashAccountStrategy getCashAccountStrategy() {
    return cashAccountStrategy;
  }

  public CreDtTmStrategy getCreDtTmStrategy() {
    return creDtTmStrategy;
  }

  public PostalAddressPresenceStrategy getDebtorAddressPresenceStrategy() {
    return debtorAddressPresenceStrategy;
  }

  /**
   * Each call returns a fresh Builder with all strategies unset.
   */
  public static Builder builder() {
    return new Builder();
  }

  public DebtorAccountCurrencyPresenceStrategy getDebtorAccountCurrencyPresenceStrategy() {
    return debtorAccountCurrencyPresenceStrategy;
  }

  /**
   * Collects strategies through setters that return the builder for chaining; any order of calls
   * works, and setting a strategy twice keeps the last value.
   */
  public static class Builder {

    private IntermediaryAccountStrategy intermediaryAccountStrategy;
    private ChargesStrategy chargesStrategy;
    private BatchBookingStrategy batchBookingStrategy;
    private PostalAddressStrategy<PostalAddress24> creditorAddressStrategy;
    private DebtorStrategy debtorStrategy;
    private InitiatingPartyStrategy initiatingPartyStrategy;
    private CashAccountStrategy cashAccountStrategy;
    private CreDtTmStrategy creDtTmStrategy;
    private PostalAddressPresenceStrategy debtorAddressPresenceStrategy;
    private DebtorAccountCurrencyPresenceStrategy debtorAccountCurrencyPresenceStrategy;

    public Builder setIntermediaryAccountStrategy(
            IntermediaryAccountStrategy intermediaryAccountStrategy
    ) {
      this.intermediaryAccountStrategy = intermediaryAccountStrategy;
      return this;
    }

    public Builder setChargesStrategy(ChargesStrategy chargesStrategy) {
      this.chargesStrategy = chargesStrategy;
      return this;
    }

    public Builder setBatchBookingStrategy(BatchBookingStrategy batchBookingStrategy) {
      this.batchBookingStrategy = batchBookingStrategy;
      return this;
    }

    public Builder setCreditorAddressStrategy(
            PostalAddressStrategy<PostalAddress24> creditorAddressStrategy
    ) {
      this.creditorAddressStrategy = creditorAddressStrategy;
      return this;
    }

    public Builder setDebtorStrategy(DebtorStrategy debtorStrategy) {
      this.debtorStrategy = debtorStrategy;
      return this;
    }

    public Builder setInitiatingPartyStrategy(InitiatingPartyStrategy initiatingPartyStrategy) {
      this.initiatingPartyStrategy = initiatingPartyStrategy;
      return this;
    }

    public Builder setCashAccountStrategy(CashAccountStrategy cashAccountStrategy) {
      this.cashAccountStrategy = cashAccountStrategy;
      return this;
    }

    public Builder setCreDtTmStrategy(CreDtTmStrategy creDtTmStrategy) {
      this.creDtTmStrategy = creDtTmStrategy;
      return this;
    }

    public Builder setDebtorAddressPresenceStrategy(
            PostalAddressPresenceStrategy debtorAddressPresenceStrategy
    ) {
      this.debtorAddressPresenceStrategy = debtorAddressPresenceStrategy;
      return this;
    }

    /**
     * Reads the builder's current state; calling it again after more setter calls yields a second,
     * independent context.
     */
    public CreditSchemaMappingContext build() {
      return new CreditSchemaMappingContext(this);
    }

    /**
     * Passing null here has the same effect as never calling it: the context falls back to none().
     */
    public Builder setDebtorAccountCurrencyPresenceStrategy(
            DebtorAccountCurrencyPresenceStrategy debtorAccountCurrencyPresenceStrategy
    ) {
      this.debtorAccountCurrencyPresenceStrategy = debtorAccountCurrencyPresenceStrategy;
      return this;
    }

  }

}
