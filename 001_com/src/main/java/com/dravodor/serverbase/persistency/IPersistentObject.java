package com.dravodor.serverbase.persistency;

import java.util.Date;

/** An object stored in a table row of its own. */
public interface IPersistentObject
{
    String getObjectid();

    int getVersion();

    Date getTimestamp();

    boolean isNew();

    void makeSaveable();

    void destroy();
}
