package com.dravodor.base.persistency.criterion;

import java.util.List;

/** A condition of a query, rendered to SQL with ? parameters. */
public interface Criterion
{
    /** The SQL of the condition; its values are appended to params in the order of their ?. */
    String toSql(List<Object> params);
}
