package com.dravodor.framework.basictypes.addresses;

import com.dravodor.framework.domain.country.ICountry;

/** A postal address. */
public interface IPostalAddress
{
    String getName();

    String getStreet();

    String getPostalCode();

    String getTown();

    ICountry getCountry();

    /** The post office box, null when the address has none. */
    String getPostOfficeBox();

    /** The postal code of the post office box. */
    String getPostcodePostOfficeBox();
}
