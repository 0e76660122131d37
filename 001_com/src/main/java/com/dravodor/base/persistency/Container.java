package com.dravodor.base.persistency;

import java.util.Date;

/**
 * One row of a table. A subclass holds one public lowercase field per column; the identity, the
 * version, the timestamp and the last user are kept here.
 */
public abstract class Container
{
    private String mObjectid;
    private int mVersion;
    private Date mObjectTS;
    private String mLastUserid;

    public String getObjectid()
    {
        return mObjectid;
    }

    public void setObjectid(String objectid)
    {
        mObjectid = objectid;
    }

    public int getVersion()
    {
        return mVersion;
    }

    public void setVersion(int version)
    {
        mVersion = version;
    }

    public Date getObjectTS()
    {
        return mObjectTS;
    }

    public void setObjectTS(Date objectTS)
    {
        mObjectTS = objectTS;
    }

    public String getLastUserid()
    {
        return mLastUserid;
    }

    public void setLastUserid(String lastUserid)
    {
        mLastUserid = lastUserid;
    }
}
