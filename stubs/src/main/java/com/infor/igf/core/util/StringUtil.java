/*
 * Stand-in for the outside framework com.infor.igf, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.infor.igf.core.util;

public final class StringUtil
{
    private StringUtil()
    {
    }

    public static boolean isEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value)
    {
        return !isEmpty(value);
    }
}
