package com.dravodor.framework.domain.payment.sepa.data;

import java.util.Date;

/**
 * The SEPA direct debit mandate of a payment.
 */
public class MandateData
{
  private String mandateID;

  private Date   mandateDate;

  public void setMandateID(String mandateID)
  {
    this.mandateID = mandateID;
  }

  public void setMandateDate(Date mandateDate)
  {
    this.mandateDate = mandateDate;
  }
}
