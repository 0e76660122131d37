package com.dravodor.serverbase.persistency;

import com.dravodor.base.persistency.PersistencySession;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import java.util.Date;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The base of the domain objects. A new object gets its objectid at once and is saved at the next
 * flush of the current persistency session; a loaded one only after makeSaveable(). An object made
 * from an objectid reads its row on the first requireLoaded().
 */
public abstract class PersistentObject implements IPersistentObject
{
    private static final Logger LOGGER = LoggerFactory.getLogger(PersistentObject.class);

    private String mObjectid;
    private int mVersion;
    private Date mTimestamp;
    private String mLastuser;
    private boolean mNew;
    private boolean mReadOnly;
    private boolean mLoaded;
    private boolean mDestroyed;

    protected PersistentObject()
    {
        mObjectid = UUID.randomUUID().toString().replace("-", "");
        mNew = true;
        mLoaded = true;
        PersistencySession.getCurrent().register(this);
    }

    protected PersistentObject(boolean readOnly)
    {
        mReadOnly = readOnly;
        mLoaded = true;
    }

    protected PersistentObject(String objectid)
    {
        mObjectid = objectid;
    }

    protected PersistentObject(String objectid, int version)
    {
        mObjectid = objectid;
        mVersion = version;
    }

    /** Fills the object from its row, found by getObjectid(). */
    protected abstract void load();

    /** Inserts the row of a new object, else updates it. */
    protected abstract void save();

    /** Deletes the row. */
    protected abstract void delete();

    /** Runs before each save. */
    protected void check()
    {
    }

    /** Runs when the object is destroyed. */
    protected void checkForDestroy()
    {
    }

    /** Destroys a dependent object, if there is one. */
    protected void checkForDestroy(IPersistentObject child)
    {
        if (child != null)
        {
            child.makeSaveable();
            child.destroy();
        }
    }

    public void requireLoaded()
    {
        if (!mLoaded)
        {
            mLoaded = true;
            load();
        }
    }

    public void makeSaveable()
    {
        if (mReadOnly)
            throw ExceptionMapper.makeApplicationException("object is read-only: " + getClass().getSimpleName() + " " + mObjectid);
        requireLoaded();
        PersistencySession.getCurrent().register(this);
    }

    public void destroy()
    {
        requireLoaded();
        checkForDestroy();
        mDestroyed = true;
        PersistencySession.getCurrent().register(this);
    }

    public boolean isDestroyed()
    {
        return mDestroyed;
    }

    /** Logs the change of a field. */
    protected void protocol(String field, Object oldValue, Object newValue)
    {
        LOGGER.debug("{} {}: {} {} -> {}", getClass().getSimpleName(), mObjectid, field, oldValue, newValue);
    }

    public String getObjectid()
    {
        return mObjectid;
    }

    public void setObjectid(String objectid)
    {
        mObjectid = objectid;
    }

    public boolean hasObjectid()
    {
        return mObjectid != null;
    }

    public int getVersion()
    {
        return mVersion;
    }

    public void setVersion(int version)
    {
        mVersion = version;
    }

    public Date getTimestamp()
    {
        return mTimestamp;
    }

    public void setTimestamp(Date timestamp)
    {
        mTimestamp = timestamp;
    }

    public String getLastuser()
    {
        return mLastuser;
    }

    public void setLastuser(String lastuser)
    {
        mLastuser = lastuser;
    }

    public boolean isNew()
    {
        return mNew;
    }

    public boolean isReadOnly()
    {
        return mReadOnly;
    }

    /** Called by the persistency session: deletes or saves the object. */
    public void write()
    {
        if (mDestroyed)
        {
            if (!mNew)
                delete();
            return;
        }
        check();
        save();
        mNew = false;
    }
}
