package com.dravodor.base.persistency;

import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Order;

/** Reads and writes the rows of one table. */
public interface IDao<C extends Container>
{
    /** The rows the criterion selects (all for null), sorted by order (unsorted for null). */
    C[] getRows(Order[] order, Criterion criterion);

    /** The row, or null when there is none. */
    C getRowByObjectID(String objectid);

    long getRowCount(Criterion criterion);

    C getInitializedInstance();

    /** Stores a new row under the container's objectid, or a new one when it has none. */
    C insert(String user, C container);

    /** Overwrites the row of that objectid and version; the stored version goes up by one. */
    C update(String user, C container);

    void delete(String user, String objectid, int version);
}
