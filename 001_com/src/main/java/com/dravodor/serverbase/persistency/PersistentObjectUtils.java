package com.dravodor.serverbase.persistency;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.persistency.Container;
import com.dravodor.base.persistency.IDao;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers for persistent objects: their references, and reading and writing their rows. */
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

    @SuppressWarnings("unchecked")
    public static <C extends Container> IDao<C> getDao(String beanName)
    {
        return UtilitiesManager.getBean(beanName, IDao.class);
    }

    /** The row of the object; a missing row raises a data-not-found exception. */
    public static <C extends Container> C read(IDao<C> dao, PersistentObject bo)
    {
        C container = dao.getRowByObjectID(bo.getObjectid());
        if (container == null)
            throw ExceptionMapper.makeDataNotFoundPersistencyException(bo.getObjectid());
        copyIdentity(container, bo);
        return container;
    }

    /** Inserts the row of a new object, else updates it, and copies the written identity back. */
    public static <C extends Container> void write(IDao<C> dao, PersistentObject bo, C container)
    {
        container.setObjectid(bo.getObjectid());
        container.setVersion(bo.getVersion());
        String user = SessionContext.getInstance().getSession().getUserCode();
        try
        {
            container = bo.isNew() ? dao.insert(user, container) : dao.update(user, container);
        }
        catch (Exception e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
        copyIdentity(container, bo);
    }

    public static void remove(IDao<?> dao, PersistentObject bo)
    {
        dao.delete(SessionContext.getInstance().getSession().getUserCode(), bo.getObjectid(), bo.getVersion());
    }

    public static void copyIdentity(Container container, PersistentObject bo)
    {
        bo.setObjectid(container.getObjectid());
        bo.setTimestamp(container.getObjectTS());
        bo.setLastuser(container.getLastUserid());
        bo.setVersion(container.getVersion());
    }
}
