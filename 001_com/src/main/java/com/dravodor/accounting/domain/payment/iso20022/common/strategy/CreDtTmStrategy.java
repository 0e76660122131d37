package com.dravodor.accounting.domain.payment.iso20022.common.strategy;

import com.dravodor.framework.domain.payment.sepa.base.DateAdapter;

import java.time.OffsetDateTime;
import java.util.Date;

/**
 * Strategy writing the creation date and time (CreDtTm) of a message.
 */
public interface CreDtTmStrategy {

  OffsetDateTime format(Date creationDateTime);

  /**
   * Whole seconds with the zone offset of the server.
   */
  static CreDtTmStrategy secondsWithOffset() {
    return date -> new DateAdapter().getCalendarInYYYYMMDDHHmmSS(date);
  }
}
