/*
 * Holds an address as plain values handed in at construction and returned unchanged by the
 * getters; nothing is validated, trimmed or copied, so a null part comes back as null. The
 * seven-argument constructor chains to the five-argument one and then sets the two post office box
 * fields, which otherwise stay null.
 */
package com.dravodor.framework.basictypes.addresses;

import com.dravodor.framework.domain.country.ICountry;

/** A postal address: name, street, postal code, town and country. */
public class PostalAddress implements IPostalAddress
{
    private final String mName;
    private final String mStreet;
    private final String mPostalCode;
    private final String mTown;
    private final ICountry mCountry;
    /**
     * Not final because only the longer constructor assigns it, after the chained call; the
     * five-argument constructor leaves it null.
     */
    private String mPostOfficeBox;
    private String mPostcodePostOfficeBox;

    public PostalAddress(String name, String street, String postalCode, String town, ICountry country)
    {
        mName = name;
        mStreet = street;
        mPostalCode = postalCode;
        mTown = town;
        mCountry = country;
    }

    /** An address with a post office box and its postal code. */
    public PostalAddress(String name, String street, String postalCode, String town, ICountry country,
                         String postOfficeBox, String postcodePostOfficeBox)
    {
        this(name, street, postalCode, town, country);
        mPostOfficeBox = postOfficeBox;
        mPostcodePostOfficeBox = postcodePostOfficeBox;
    }

    public String getName()
    {
        return mName;
    }

    public String getStreet()
    {
        return mStreet;
    }

    public String getPostalCode()
    {
        return mPostalCode;
    }

    public String getTown()
    {
        return mTown;
    }

    public ICountry getCountry()
    {
        return mCountry;
    }

    /**
     * Null unless the seven-argument constructor was used.
     */
    public String getPostOfficeBox()
    {
        return mPostOfficeBox;
    }

    public String getPostcodePostOfficeBox()
    {
        return mPostcodePostOfficeBox;
    }
}
