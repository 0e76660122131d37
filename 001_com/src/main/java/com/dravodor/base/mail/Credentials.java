package com.dravodor.base.mail;

/**
 * The login for the SMTP server. Without credentials a mail is sent without authentication.
 */
public class Credentials
{
    private final String mUser;
    private final String mPassword;

    public Credentials(String user, String password)
    {
        mUser = user;
        mPassword = password;
    }

    public String getUser()
    {
        return mUser;
    }

    public String getPassword()
    {
        return mPassword;
    }
}
