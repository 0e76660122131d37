/*
 * JDBC access to the installation-options rows, typed to SystemoptionsContainer through the
 * generic JdbcDao.
 */
package com.dravodor.framework.domain.systemoptions;

import com.dravodor.base.persistency.JdbcDao;

public class SystemoptionsDao extends JdbcDao<SystemoptionsContainer> implements ISystemoptionsDao
{
    public SystemoptionsDao()
    {
        super(SystemoptionsContainer.class);
    }
}
