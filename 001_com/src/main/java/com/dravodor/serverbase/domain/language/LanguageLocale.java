package com.dravodor.serverbase.domain.language;

/** The locale of a language, e.g. "de_DE". */
public class LanguageLocale
{
    private final String mCode;

    public LanguageLocale(String code)
    {
        mCode = code;
    }

    public String getCode()
    {
        return mCode;
    }
}
