package com.dravodor.framework.domain.country;

/** A country. */
public interface ICountry
{
    /** The ISO 3166 code, e.g. "DE". */
    String getIsoCode();

    /** The code the EC uses, which differs from the ISO code for Greece ("EL"). */
    String getECCountryCode();
}
