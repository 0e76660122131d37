package com.dravodor.base.persistency;

import com.dravodor.serverbase.persistency.PersistentObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The objects of one thread's work that wait to be written: flush() saves or deletes them in the
 * order they were registered.
 */
public class PersistencySession
{
    private static final ThreadLocal<PersistencySession> CURRENT = ThreadLocal.withInitial(PersistencySession::new);

    private final Set<PersistentObject> mObjects = new LinkedHashSet<>();
    private boolean mFailed;

    public static PersistencySession getCurrent()
    {
        return CURRENT.get();
    }

    public void register(PersistentObject object)
    {
        mObjects.add(object);
    }

    /** A write that fails marks the session as failed, so that its transaction is rolled back. */
    public void flush()
    {
        try
        {
            while (!mObjects.isEmpty())
            {
                List<PersistentObject> objects = new ArrayList<>(mObjects);
                mObjects.clear();
                for (PersistentObject object : objects)
                    object.write();
            }
        }
        catch (RuntimeException e)
        {
            mFailed = true;
            throw e;
        }
    }

    public boolean hasFailed()
    {
        return mFailed;
    }

    public void clearAll()
    {
        mObjects.clear();
        mFailed = false;
    }
}
