package com.dravodor.framework.domain.payment.sepa.data;

/**
 * An address as the SEPA data carries it: one or two address lines plus its structured parts.
 */
public class LocationData
{
  /**
   * First address line (street, or the whole address in one line).
   */
  private String address;

  /**
   * Second address line (postal code and town), used by some countries.
   */
  private String address1;

  private String postalCode;

  private String city;

  private String countryCode;

  public String getAddress()
  {
    return address;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public String getAddress1()
  {
    return address1;
  }

  public void setAddress1(String address1)
  {
    this.address1 = address1;
  }

  public String getPostalCode()
  {
    return postalCode;
  }

  public void setPostalCode(String postalCode)
  {
    this.postalCode = postalCode;
  }

  public String getCity()
  {
    return city;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public String getCountryCode()
  {
    return countryCode;
  }

  public void setCountryCode(String countryCode)
  {
    this.countryCode = countryCode;
  }
}
