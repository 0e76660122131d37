/*
 * Holds a country code exactly as given; nothing checks that it is a real ISO code.
 */
package com.dravodor.framework.domain.country;

/** A country by its ISO code. */
public class Country implements ICountry
{
    private final String mIsoCode;

    public Country(String isoCode)
    {
        mIsoCode = isoCode;
    }

    public String getIsoCode()
    {
        return mIsoCode;
    }

    public String getECCountryCode()
    {
        // The constant-first equals keeps a null code from throwing; a null code is returned
        // unchanged.
        return "GR".equals(mIsoCode) ? "EL" : mIsoCode;
    }
}
