/*
 * A sort key of a query: toSql upper-cases the property into a column name, as conditions do, and
 * appends ASC or DESC.
 */
package com.dravodor.base.persistency.criterion;

/** A sort column, ascending or descending. */
public class Order
{
    private final String mProperty;
    private final boolean mAscending;

    private Order(String property, boolean ascending)
    {
        mProperty = property;
        mAscending = ascending;
    }

    public static Order asc(String property)
    {
        return new Order(property, true);
    }

    public static Order desc(String property)
    {
        return new Order(property, false);
    }

    public String toSql()
    {
        // Order.desc("code") gives CODE DESC.
        return Restrictions.column(mProperty) + (mAscending ? " ASC" : " DESC");
    }
}
