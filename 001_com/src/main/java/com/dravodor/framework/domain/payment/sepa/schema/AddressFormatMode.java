package com.dravodor.framework.domain.payment.sepa.schema;

/**
 * How a postal address is written: in its structured elements or as address lines.
 */
public enum AddressFormatMode
{
  /** StrtNm, PstCd, TwnNm and Ctry */
  STRUCTURED,
  /** Ctry and up to two AdrLine */
  UNSTRUCTURED
}
