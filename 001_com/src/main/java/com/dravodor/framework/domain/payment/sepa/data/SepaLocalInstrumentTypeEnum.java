package com.dravodor.framework.domain.payment.sepa.data;

/**
 * Local instrument of a SEPA direct debit; NONE for transfers.
 */
public enum SepaLocalInstrumentTypeEnum
{
  CORE("CORE"),
  COR1("COR1"),
  B2B("B2B"),
  NONE("");

  private final String value;

  SepaLocalInstrumentTypeEnum(String value)
  {
    this.value = value;
  }

  public String value()
  {
    return value;
  }
}
