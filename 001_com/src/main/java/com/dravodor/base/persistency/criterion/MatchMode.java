/*
 * Turns a value into a LIKE pattern by adding % where more text may stand; EXACT keeps the value
 * unchanged.
 */
package com.dravodor.base.persistency.criterion;

/** Where a like pattern may match. */
public enum MatchMode
{
    EXACT, START, END, ANYWHERE;

    String toPattern(String value)
    {
        switch (this)
        {
            case START: return value + "%";
            case END: return "%" + value;
            case ANYWHERE: return "%" + value + "%";
            default: return value;
        }
    }
}
