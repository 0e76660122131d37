/*
 * Immutable user value holding a code and an email. UserPersistencyManager builds it from the
 * first matching user row.
 */
package com.dravodor.serverbase.domain.user;

/** A user of the system, read only. */
public class User
{
    private final String mCode;
    private final String mEmail;

    public User(String code, String email)
    {
        mCode = code;
        mEmail = email;
    }

    public String getCode()
    {
        return mCode;
    }

    public String getEmail()
    {
        return mEmail;
    }
}
