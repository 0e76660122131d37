package com.dravodor.serverbase.mapper;

/** Helpers for strings as the persistence and the interfaces pass them. */
public final class StringMapper
{
    private StringMapper()
    {
    }

    /** True for null and for the empty string. */
    public static boolean isNullString(String value)
    {
        return value == null || value.isEmpty();
    }

    /** The element at index, or null when the array is null or shorter. */
    public static String extractValue(String[] values, int index)
    {
        return values != null && index < values.length ? values[index] : null;
    }

    /** The value without any of the given characters; null stays null. */
    public static String removeChars(String value, char[] chars)
    {
        if (value == null)
            return null;
        StringBuilder result = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            if (new String(chars).indexOf(c) < 0)
                result.append(c);
        }
        return result.toString();
    }

    /** The empty string for null, else the value's text. */
    public static String toString(Object value)
    {
        return value == null ? "" : value.toString();
    }

    /** Every occurrence of search replaced; null stays null. */
    public static String replaceSubString(String value, String search, String replacement)
    {
        return value == null ? null : value.replace(search, replacement);
    }

    /** The value cut to at most maxLength characters; null stays null. */
    public static String maxLength(String value, int maxLength)
    {
        return value == null || value.length() <= maxLength ? value : value.substring(0, maxLength);
    }
}
