/*
 * JDBC access to the language rows, typed to LanguageContainer through the generic JdbcDao.
 */
package com.dravodor.serverbase.domain.language;

import com.dravodor.base.persistency.JdbcDao;

public class LanguageDao extends JdbcDao<LanguageContainer> implements ILanguageDao
{
    public LanguageDao()
    {
        super(LanguageContainer.class);
    }
}
