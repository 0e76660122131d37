package com.dravodor.framework.domain.payment.sepa.base;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Converts dates into the ISO 20022 date types (ISODate, ISODateTime), in the server's time zone.
 */
public class DateAdapter
{
  /**
   * @return the date and time cut to whole seconds, with the zone offset of that moment; null for
   *         null
   */
  public OffsetDateTime getCalendarInYYYYMMDDHHmmSS(Date date)
  {
    if ( date == null )
      return null;
    return date.toInstant().atZone(ZoneId.systemDefault()).toOffsetDateTime().truncatedTo(ChronoUnit.SECONDS);
  }

  /**
   * @return the calendar day of the date; null for null
   */
  public LocalDate getCalendarInYYYYMMDD(Date date)
  {
    if ( date == null )
      return null;
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
  }
}
