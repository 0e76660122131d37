/*
 * Converts between Date and the yyyy-MM-dd text the interfaces use, plus a compact yyyyMMdd form
 * for output.
 */
package com.dravodor.serverbase.mapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates as the interfaces pass them: "yyyy-MM-dd". */
public final class DateMapper
{
    private static final String FORMAT = "yyyy-MM-dd";

    private DateMapper()
    {
    }

    public static String toString(Date date)
    {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe.
        return date == null ? null : new SimpleDateFormat(FORMAT).format(date);
    }

    /** Null or an empty string gives null. */
    public static Date toDate(String date)
    {
        if (StringMapper.isNullString(date))
            return null;
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT);
            // Strict parsing, so day 30 of February fails instead of rolling over into March.
            format.setLenient(false);
            return format.parse(date);
        }
        catch (ParseException e)
        {
            // A string that does not parse becomes an application exception, with the bad input in
            // its text.
            throw ExceptionMapper.makeApplicationException("invalid date: " + date);
        }
    }

    public static String toYYYYMMDDString(Date date)
    {
        return date == null ? null : new SimpleDateFormat("yyyyMMdd").format(date);
    }
}
