/*
 * Eager singleton that reads one language row by objectid from the languageDao bean and turns it
 * into a Language.
 */
package com.dravodor.serverbase.domain.language;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/** Reads the languages. */
public final class LanguageManager
{
    private static final LanguageManager INSTANCE = new LanguageManager();

    private LanguageManager()
    {
    }

    public static LanguageManager getInstance()
    {
        return INSTANCE;
    }

    /** A missing row raises a data-not-found exception. */
    public Language getLanguage(String objectid)
    {
        LanguageContainer c = UtilitiesManager.getBean("languageDao", ILanguageDao.class).getRowByObjectID(objectid);
        // A null row means the objectid does not exist. The exception carries that objectid as its
        // value.
        if (c == null)
            throw ExceptionMapper.makeDataNotFoundPersistencyException(objectid);
        return new Language(c.getObjectid(), c.code, c.locale);
    }
}
