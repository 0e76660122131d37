package com.dravodor.base.session;

/** The signed-in user of a thread's work. */
public class Session
{
    private final String mUserCode;

    public Session(String userCode)
    {
        mUserCode = userCode;
    }

    public String getUserCode()
    {
        return mUserCode;
    }
}
