/*
 * Looks up a user by code through an injected user DAO. Startup fails at once if no DAO was set.
 */
package com.dravodor.serverbase.domain.user;

import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.text.TextFactory;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import org.springframework.beans.factory.InitializingBean;

public class UserPersistencyManager implements InitializingBean, IUserPersistencyManager
{
    private IUserDao dao;

    public void setDao(IUserDao dao)
    {
        this.dao = dao;
    }

    /**
     * Spring calls this once the properties are set, so a missing dao stops the bean before any
     * query can run.
     */
    public void afterPropertiesSet()
    {
        if (dao == null)
            throw new IllegalArgumentException(TextFactory.makeArgumentNotSet("dao"));
    }

    public User query(String userCode)
    {
        // The rows are filtered on code equal to userCode. When several rows match, only the first
        // is used.
        UserContainer[] rows = dao.getRows(null, Restrictions.eq("code", userCode));
        if (rows.length == 0)
            throw ExceptionMapper.makeDataNotFoundPersistencyException(userCode);
        return new User(rows[0].code, rows[0].email);
    }
}
