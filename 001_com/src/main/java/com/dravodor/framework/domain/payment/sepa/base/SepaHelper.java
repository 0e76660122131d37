package com.dravodor.framework.domain.payment.sepa.base;

/**
 * Helper for SEPA exports.
 */
public class SepaHelper {

  private SepaHelper() {
  }

  /**
   * Whether the texts of a file for a bank in this country follow the German character
   * convention (umlauts and sharp s allowed).
   *
   * @param countryIsoCode
   *          ISO code of the bank account's country
   * @return true for DE and AT
   */
  public static boolean characterConventionDE(String countryIsoCode) {
    return "DE".equals(countryIsoCode) || "AT".equals(countryIsoCode);
  }
}
