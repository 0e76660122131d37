package com.dravodor.serverbase.persistency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers for references between persistent objects. */
public final class PersistentObjectUtils
{
    private PersistentObjectUtils()
    {
    }

    /** The objectid to store for a reference; null for none. */
    public static String getObjectidForContainer(IPersistentObject object)
    {
        return object == null ? null : object.getObjectid();
    }

    /**
     * Destroys each old object that the new ones no longer hold (by objectid) and returns the new
     * ones as a list.
     */
    public static List<IPersistentObject> removeUnusedObjects(IPersistentObject[] oldObjects, IPersistentObject[] newObjects)
    {
        List<IPersistentObject> result = new ArrayList<>(Arrays.asList(newObjects));
        if (oldObjects != null)
        {
            for (IPersistentObject old : oldObjects)
            {
                boolean used = result.stream().anyMatch(o -> o.getObjectid().equals(old.getObjectid()));
                if (!used)
                {
                    old.makeSaveable();
                    old.destroy();
                }
            }
        }
        return result;
    }
}
