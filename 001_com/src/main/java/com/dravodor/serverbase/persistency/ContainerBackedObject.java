package com.dravodor.serverbase.persistency;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.persistency.Container;
import com.dravodor.base.persistency.IDao;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/** A domain object keeping its row in a container, read and written by the dao bean it names. */
public abstract class ContainerBackedObject<C extends Container> extends PersistentObject {
  protected C mData;

  protected ContainerBackedObject(C data) {
    super();
    mData = data;
  }

  protected ContainerBackedObject(C data, boolean readOnly) {
    super(readOnly);
    setData(data);
  }

  protected ContainerBackedObject(boolean readOnly) { super(readOnly); }

  protected void setData(C data) {
    mData = data;
    setObjectid(data.getObjectid());
    setVersion(data.getVersion());
    setTimestamp(data.getObjectTS());
    setLastuser(data.getLastUserid());
  }

  protected abstract String getDaoName();

  protected void load() { setData(getRow(getDaoName(), getObjectid())); }

  protected void save() {
    String user = SessionContext.getInstance().getSession().getUserCode();
    mData.setObjectid(getObjectid());
    mData.setVersion(getVersion());
    IDao<C> dao = daoBean(getDaoName());
    setData(isNew() ? dao.insert(user, mData) : dao.update(user, mData));
  }

  protected void delete() {
    daoBean(getDaoName()).delete(SessionContext.getInstance().getSession().getUserCode(), getObjectid(), getVersion());
  }

  @SuppressWarnings("unchecked")
  public static <T extends Container> IDao<T> daoBean(String name) {
    return UtilitiesManager.getBean(name, IDao.class);
  }

  /** The row of the objectid; a data-not-found exception when there is none. */
  public static <T extends Container> T getRow(String daoName, String objectid) {
    T row = ContainerBackedObject.<T>daoBean(daoName).getRowByObjectID(objectid);
    if (row == null) {
      throw ExceptionMapper.makeDataNotFoundPersistencyException(objectid);
    }
    return row;
  }
}
