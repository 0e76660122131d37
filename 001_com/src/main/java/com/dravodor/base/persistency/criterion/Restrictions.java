/*
 * Each factory returns a condition that writes its SQL only when toSql is called, adding its
 * values to params at that moment in the order of its ? marks; column names are the properties
 * upper-cased.
 */
package com.dravodor.base.persistency.criterion;

import java.util.Arrays;
import java.util.Collections;

/** Builds conditions on columns. A property is a column name. */
public final class Restrictions
{
    private Restrictions()
    {
    }

    public static Criterion eq(String property, Object value)
    {
        return compare(property, "=", value);
    }

    public static Criterion ne(String property, Object value)
    {
        return compare(property, "<>", value);
    }

    public static Criterion ge(String property, Object value)
    {
        return compare(property, ">=", value);
    }

    public static Criterion le(String property, Object value)
    {
        return compare(property, "<=", value);
    }

    public static Criterion like(String property, String value, MatchMode mode)
    {
        // With START, like("name", "ab", START) renders NAME LIKE ? with the value ab%.
        return compare(property, "LIKE", mode.toPattern(value));
    }

    /** An empty list matches nothing. */
    public static Criterion in(String property, Object[] values)
    {
        // No values give 1=0, false for every row, in place of an IN list with no entries.
        if (values.length == 0)
            return params -> "1=0";
        return params -> {
            params.addAll(Arrays.asList(values));
            // Three values give COL IN (?, ?, ?) and add the three values to params in array
            // order.
            return column(property) + " IN (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")";
        };
    }

    public static Criterion isNull(String property)
    {
        return params -> column(property) + " IS NULL";
    }

    public static Criterion isNotNull(String property)
    {
        return params -> column(property) + " IS NOT NULL";
    }

    public static Criterion and(Criterion left, Criterion right)
    {
        return conjunction().add(left).add(right);
    }

    public static Junction conjunction()
    {
        return new Junction("AND");
    }

    public static Junction conjunction(Criterion[] criteria)
    {
        Junction junction = conjunction();
        for (Criterion criterion : criteria)
            junction.add(criterion);
        return junction;
    }

    public static Junction disjunction()
    {
        return new Junction("OR");
    }

    /** Given SQL with its ? values, taken as it is. */
    public static Criterion sqlRestriction(String sql, Object... values)
    {
        return params -> {
            // The given SQL is wrapped in parentheses so it binds as one term inside a junction;
            // its values are added in the order given, which must match its ? marks.
            params.addAll(Arrays.asList(values));
            return "(" + sql + ")";
        };
    }

    private static Criterion compare(String property, String operator, Object value)
    {
        return params -> {
            params.add(value);
            return column(property) + " " + operator + " ?";
        };
    }

    static String column(String property)
    {
        // Upper-cased with the default locale, so eq("oidcompany", x) renders OIDCOMPANY = ?.
        return property.toUpperCase();
    }
}
