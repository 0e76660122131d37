package com.dravodor.serverbase.domain.language;

import java.util.Locale;

/** A language of the texts and reports, with its locale. */
public class Language
{
    private final String mObjectid;
    private final String mCode;
    private final LanguageLocale mLocale;

    public Language(String objectid, String code, String locale)
    {
        mObjectid = objectid;
        mCode = code;
        mLocale = locale == null ? null : new LanguageLocale(locale);
    }

    public String getObjectid()
    {
        return mObjectid;
    }

    public String getCode()
    {
        return mCode;
    }

    /** Null when the language has no locale. */
    public LanguageLocale getLocale()
    {
        return mLocale;
    }

    /** The Java locale of "de_DE"; the default locale when the language has none. */
    public Locale getIsoLocale()
    {
        return mLocale == null ? Locale.getDefault() : Locale.forLanguageTag(mLocale.getCode().replace('_', '-'));
    }
}
