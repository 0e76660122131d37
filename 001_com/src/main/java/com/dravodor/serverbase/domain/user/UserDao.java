/*
 * JDBC access to the user rows, typed to UserContainer through JdbcDao.
 */
package com.dravodor.serverbase.domain.user;

import com.dravodor.base.persistency.JdbcDao;

public class UserDao extends JdbcDao<UserContainer> implements IUserDao
{
    public UserDao()
    {
        super(UserContainer.class);
    }
}
