package com.dravodor.accounting.domain.custsupaddress;

import com.dravodor.serverbase.mapper.StringMapper;

/**
 * The address of a customer or supplier with its tax data.
 */
public class CustSupAddress {

  private final String mVatTaxNumber;
  private final String mEcTaxNumber;
  private final String mCodiceFiscale;

  public CustSupAddress(String vatTaxNumber, String ecTaxNumber, String codiceFiscale) {
    mVatTaxNumber = vatTaxNumber;
    mEcTaxNumber = ecTaxNumber;
    mCodiceFiscale = codiceFiscale;
  }

  public String getVatTaxNumber() {
    return mVatTaxNumber;
  }

  public String getEcTaxNumber() {
    return mEcTaxNumber;
  }

  /**
   * @return the Italian tax data, null when no codice fiscale is kept
   */
  public TaxDataIT getTaxDataIT() {
    return StringMapper.isNullString(mCodiceFiscale) ? null : new TaxDataIT(mCodiceFiscale);
  }
}
