package com.dravodor.framework.domain.payment.sepa.schema;

import com.dravodor.framework.domain.payment.sepa.data.LocationData;
import com.dravodor.serverbase.mapper.StringMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the postal address element of one schema version from a location. Empty values are left
 * out, and no element at all (null) is built when nothing would be written.
 *
 * @param <T>
 *          the postal address type of the schema version
 */
public abstract class PostalAddressBuilder<T>
{
  private final LocationData location;

  private AddressFormatMode  formatMode = AddressFormatMode.STRUCTURED;

  protected PostalAddressBuilder(LocationData location)
  {
    this.location = location;
  }

  public PostalAddressBuilder<T> setFormatMode(AddressFormatMode formatMode)
  {
    this.formatMode = formatMode;
    return this;
  }

  /**
   * @return the address element, or null without location or without any value to write
   */
  public T build()
  {
    if ( location == null )
      return null;
    String country = value(location.getCountryCode());
    if ( formatMode == AddressFormatMode.STRUCTURED )
    {
      String street = value(location.getAddress());
      String postCode = value(location.getPostalCode());
      String town = value(location.getCity());
      if ( street == null && postCode == null && town == null && country == null )
        return null;
      return createStructured(street, postCode, town, country);
    }
    List<String> lines = new ArrayList<String>();
    if ( value(location.getAddress()) != null )
      lines.add(location.getAddress());
    if ( value(location.getAddress1()) != null )
      lines.add(location.getAddress1());
    if ( lines.isEmpty() && country == null )
      return null;
    return createUnstructured(country, lines);
  }

  private static String value(String s)
  {
    return StringMapper.isNullString(s) ? null : s;
  }

  /**
   * Null arguments are values to leave out.
   */
  protected abstract T createStructured(String street, String postCode, String town, String country);

  protected abstract T createUnstructured(String country, List<String> addressLines);
}
