/*
 * Converts Date values to and from text in the millisecond-precision pattern held in FORMAT, maps
 * null to null in both directions and turns unparseable text into an application exception.
 */
package com.dravodor.serverbase.mapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Timestamps as the interfaces pass them: "yyyy-MM-dd HH:mm:ss.SSS". */
public final class TimestampMapper
{
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private TimestampMapper()
    {
    }

    public static String toString(Date timestamp)
    {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        return timestamp == null ? null : new SimpleDateFormat(FORMAT).format(timestamp);
    }

    public static Date toDate(String timestamp)
    {
        if (StringMapper.isNullString(timestamp))
            return null;
        try
        {
            return new SimpleDateFormat(FORMAT).parse(timestamp);
        }
        catch (ParseException e)
        {
            throw ExceptionMapper.makeApplicationException("invalid timestamp: " + timestamp);
        }
    }
}
