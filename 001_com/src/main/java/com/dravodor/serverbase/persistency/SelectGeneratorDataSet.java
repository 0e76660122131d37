package com.dravodor.serverbase.persistency;

import java.util.Iterator;
import java.util.List;

/** The rows of a SelectGenerator, one after the other. */
public class SelectGeneratorDataSet
{
    private final Iterator<Object[]> mRows;

    public SelectGeneratorDataSet(List<Object[]> rows)
    {
        mRows = rows.iterator();
    }

    public boolean hasNext()
    {
        return mRows.hasNext();
    }

    public Object[] getNext()
    {
        return mRows.next();
    }
}
