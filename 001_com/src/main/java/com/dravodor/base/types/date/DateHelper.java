/*
 * Compares dates by calendar day only, ignoring the time of day: each Date is turned into its
 * local day, and the results returned are Dates at the start of a day in the system time zone.
 */
package com.dravodor.base.types.date;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** Comparisons of dates by day. */
public final class DateHelper
{
    private DateHelper()
    {
    }

    public static Date today()
    {
        return toDate(LocalDate.now());
    }

    public static Date yesterday()
    {
        return toDate(LocalDate.now().minusDays(1));
    }

    /** The day before the date. */
    public static Date yesterday(Date date)
    {
        return toDate(day(date).minusDays(1));
    }

    public static boolean equal(Date a, Date b)
    {
        return day(a).isEqual(day(b));
    }

    public static boolean after(Date a, Date b)
    {
        return day(a).isAfter(day(b));
    }

    public static boolean afterOrEqual(Date a, Date b)
    {
        return !day(a).isBefore(day(b));
    }

    public static boolean before(Date a, Date b)
    {
        return day(a).isBefore(day(b));
    }

    public static boolean beforeOrEqual(Date a, Date b)
    {
        return !day(a).isAfter(day(b));
    }

    private static LocalDate day(Date date)
    {
        // Timestamp.toLocalDateTime reads the instant in the default time zone, so 23:30 and 00:10
        // of the next day are different days.
        return new java.sql.Timestamp(date.getTime()).toLocalDateTime().toLocalDate();
    }

    private static Date toDate(LocalDate day)
    {
        // The start of the day, taken in the system default zone as day() does.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
