package com.dravodor.serverbase.persistency;

import com.dravodor.base.persistency.Container;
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

  protected void load() { mData = PersistentObjectUtils.read(PersistentObjectUtils.getDao(getDaoName()), this); }

  protected void save() { PersistentObjectUtils.write(PersistentObjectUtils.getDao(getDaoName()), this, mData); }

  protected void delete() { PersistentObjectUtils.remove(PersistentObjectUtils.getDao(getDaoName()), this); }

  /** The row of the objectid; a data-not-found exception when there is none. */
  public static <T extends Container> T getRow(String daoName, String objectid) {
    T row = PersistentObjectUtils.<T>getDao(daoName).getRowByObjectID(objectid);
    if (row == null) {
      throw ExceptionMapper.makeDataNotFoundPersistencyException(objectid);
    }
    return row;
  }
}
