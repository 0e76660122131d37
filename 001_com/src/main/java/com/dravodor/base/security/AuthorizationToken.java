package com.dravodor.base.security;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import org.springframework.jdbc.core.JdbcTemplate;

/** A signed-in user and the rights it holds per company (the rows of USERRIGHT_T). */
public class AuthorizationToken
{
    private static final int ACCESS_DENIED = 1;

    private final String mUserId;

    public AuthorizationToken(String userId)
    {
        mUserId = userId;
    }

    public String getUserId()
    {
        return mUserId;
    }

    /** Refuses unless the user holds the right for that company. */
    public void checkAccess(String right, String oidCompany) throws BusinessDomainException
    {
        Long count = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class).queryForObject(
            "SELECT COUNT(*) FROM USERRIGHT_T WHERE USERID = ? AND RIGHTCODE = ? AND OIDCOMPANY = ?",
            Long.class, mUserId, right, oidCompany);
        if (count == null || count == 0)
            throw ExceptionMapper.makeDomainException(ExceptionMapper.CLASS_SECURITY, "", right + "/" + oidCompany,
                                                      ACCESS_DENIED, "access denied");
    }
}
