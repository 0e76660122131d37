package com.dravodor.accounting.domain.custsupaddress;

/**
 * Italian tax data of an address.
 */
public class TaxDataIT {

  private final String mCodiceFiscale;

  public TaxDataIT(String codiceFiscale) {
    mCodiceFiscale = codiceFiscale;
  }

  /** @return the codice fiscale (of a person) or the partita of a legal entity */
  public String getCodiceFiscaleOrGuiridice() {
    return mCodiceFiscale;
  }
}
