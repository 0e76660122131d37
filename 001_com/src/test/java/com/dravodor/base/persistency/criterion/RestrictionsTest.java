/*
 * Checks how Restrictions criteria render to SQL with ? placeholders, appending their bind values
 * to a caller-supplied list in the order they appear in the text.
 */
package com.dravodor.base.persistency.criterion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RestrictionsTest
{
    @Test
    void rendersNestedConditionsWithParametersInOrder()
    {
        Junction criterion = Restrictions.conjunction()
            .add(Restrictions.eq("oidcompany", "C1"))
            .add(Restrictions.in("paysessiontype", new String[] { "1", "0" }))
            .add(Restrictions.like("name", "Run", MatchMode.START))
            .add(Restrictions.disjunction().add(Restrictions.isNull("oidisdone")).add(Restrictions.ge("creationdate", "2026-01-01")))
            .add(Restrictions.sqlRestriction("objectid IN (Select oidsession from Genpayremittance_T where oidopenitem = ?)", "OI1"));
        List<Object> params = new ArrayList<>();

        // Column names are upper-cased, the nested disjunction gets its own parentheses, and the
        // raw SQL restriction keeps its text but is wrapped. MatchMode.START turns Run into the
        // bind value Run%.
        assertEquals("(OIDCOMPANY = ? AND PAYSESSIONTYPE IN (?, ?) AND NAME LIKE ? AND (OIDISDONE IS NULL OR CREATIONDATE >= ?)"
                     + " AND (objectid IN (Select oidsession from Genpayremittance_T where oidopenitem = ?)))",
                     criterion.toSql(params));
        assertEquals(Arrays.asList("C1", "1", "0", "Run%", "2026-01-01", "OI1"), params);
    }

    @Test
    void emptyConjunctionAndEmptyInList()
    {
        List<Object> params = new ArrayList<>();

        // Empty cases render as constant conditions, 1=1 for a conjunction without terms and 1=0
        // for an empty IN list, and neither adds a bind value.
        assertEquals("1=1", Restrictions.conjunction().toSql(params));
        assertEquals("1=0", Restrictions.in("a", new Object[0]).toSql(params));
        assertEquals(0, params.size());
    }
}
