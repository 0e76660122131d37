package com.dravodor.framework.domain.payment.sepa.data;

/**
 * Service level of a payment group (ISO 20022 SvcLvl/Cd).
 */
public enum ServiceLevelType
{
  SEPA_STANDARD_PAYMENT("SEPA"),
  SEPA_DIRECT_DEBIT("SEPA"),
  NON_SEPA_STANDARD_PAYMENT("NURG"),
  URGENT_PAYMENT("URGP");

  private final String code;

  ServiceLevelType(String code)
  {
    this.code = code;
  }

  /**
   * @return the code written to SvcLvl/Cd
   */
  public String getCode()
  {
    return code;
  }
}
