/*
 * Holds the group header values of one SEPA message as plain mutable fields, each with a getter
 * and setter. Nothing here computes these values or checks them against the payment groups held by
 * SepaData, so whoever fills the header must set them.
 */
package com.dravodor.framework.domain.payment.sepa.data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Group header of a SEPA / ISO 20022 message.
 */
public class SepaHeaderData
{
  private String     messageID;

  private Date       creationDateTime;

  /**
   * Stays 0 until set, since a primitive int cannot be null; the other fields stay null instead.
   */
  private int        numberOfTransactions;

  /**
   * BigDecimal keeps the summed amounts exact in decimal, without the rounding a double would
   * bring.
   */
  private BigDecimal controlSum;

  private PartyData  initiatingParty;

  /**
   * Name of the file the message is written to (without extension).
   */
  private String     fileName;

  public String getMessageID()
  {
    return messageID;
  }

  public void setMessageID(String messageID)
  {
    this.messageID = messageID;
  }

  public Date getCreationDateTime()
  {
    return creationDateTime;
  }

  public void setCreationDateTime(Date creationDateTime)
  {
    this.creationDateTime = creationDateTime;
  }

  public int getNumberOfTransactions()
  {
    return numberOfTransactions;
  }

  public void setNumberOfTransactions(int numberOfTransactions)
  {
    this.numberOfTransactions = numberOfTransactions;
  }

  public BigDecimal getControlSum()
  {
    return controlSum;
  }

  public void setControlSum(BigDecimal controlSum)
  {
    this.controlSum = controlSum;
  }

  public PartyData getInitiatingParty()
  {
    return initiatingParty;
  }

  public void setInitiatingParty(PartyData initiatingParty)
  {
    this.initiatingParty = initiatingParty;
  }

  public String getFileName()
  {
    return fileName;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }
}
