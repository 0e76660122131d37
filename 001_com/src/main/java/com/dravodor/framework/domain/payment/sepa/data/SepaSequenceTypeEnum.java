package com.dravodor.framework.domain.payment.sepa.data;

/**
 * Sequence type of a SEPA direct debit; NONE for transfers.
 */
public enum SepaSequenceTypeEnum
{
  FRST("FRST"),
  RCUR("RCUR"),
  OOFF("OOFF"),
  NONE("");

  private final String value;

  SepaSequenceTypeEnum(String value)
  {
    this.value = value;
  }

  public String value()
  {
    return value;
  }
}
