/*
 * Renders several conditions as one parenthesized SQL condition joined by a single operator; each
 * child appends its own ? values to the shared params list in turn, so the values follow the order
 * of the ? marks.
 */
package com.dravodor.base.persistency.criterion;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined by AND or OR. An empty junction is always true. */
public class Junction implements Criterion
{
    private final String mOperator;
    private final List<Criterion> mCriteria = new ArrayList<>();

    Junction(String operator)
    {
        mOperator = operator;
    }

    public Junction add(Criterion criterion)
    {
        mCriteria.add(criterion);
        return this;
    }

    public String toSql(List<Object> params)
    {
        // An empty junction gives 1=1 for AND and OR alike, so it filters nothing.
        if (mCriteria.isEmpty())
            return "1=1";
        StringBuilder sql = new StringBuilder("(");
        for (int i = 0; i < mCriteria.size(); i++)
        {
            // Two conditions a and b under AND give (a AND b).
            if (i > 0)
                sql.append(' ').append(mOperator).append(' ');
            sql.append(mCriteria.get(i).toSql(params));
        }
        return sql.append(')').toString();
    }
}
