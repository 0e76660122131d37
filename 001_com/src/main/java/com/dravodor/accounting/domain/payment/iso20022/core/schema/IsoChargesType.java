package com.dravodor.accounting.domain.payment.iso20022.core.schema;

import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentChargesAtExpenseOf;
import com.dravodor.framework.domain.payment.sepa.data.PaymentData;

import java.util.Arrays;
import java.util.List;

/**
 * Charge bearer of a payment (ISO 20022 ChargeBearerType1Code).
 */
public enum IsoChargesType {
  /** shared: each party bears the charges of its own bank */
  SHAR,
  /** all charges borne by the debtor */
  DEBT,
  /** all charges borne by the creditor */
  CRED,
  /** following the service level (SEPA) */
  SLEV;

  /**
   * Countries of the European Economic Area. Within it each party bears the charges of its own
   * bank (EU payment services directive), so only SHAR is allowed there.
   */
  private static final List<String> EEA_COUNTRIES = Arrays.asList(
          "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE",
          "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK");

  /**
   * The charge bearer of a foreign (non-SEPA) payment: SHAR when the company's bank account and the
   * payee's bank are both in the EEA; otherwise the agreement with the payee (debtor, creditor,
   * shared), SHAR when there is none.
   *
   * @param payment the payment
   * @param bankAccountCountryIsoCode ISO code of the country of the company's bank account
   */
  public static IsoChargesType getChargesTypeForNonSepaForeignPayment(PaymentData payment,
                                                                      String bankAccountCountryIsoCode) {
    if (EEA_COUNTRIES.contains(bankAccountCountryIsoCode) && EEA_COUNTRIES.contains(payment.getBankCountry())) {
      return SHAR;
    }
    PartyData party = payment.getPartyData();
    PaymentChargesAtExpenseOf expenseOf = party != null ? party.getPaymentChargesAtExpenseOf() : null;
    if (expenseOf == PaymentChargesAtExpenseOf.DEBTOR) {
      return DEBT;
    }
    if (expenseOf == PaymentChargesAtExpenseOf.CREDITOR) {
      return CRED;
    }
    return SHAR;
  }
}
