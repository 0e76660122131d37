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

    /** The locale as an IETF language tag, "de-DE" for "de_DE"; the default locale's when the language has none. */
    public String getIsoLocale()
    {
        return mLocale == null ? Locale.getDefault().toLanguageTag() : mLocale.getCode().replace('_', '-');
    }
}
