/*
 * Carries the identity, tax and charge details of one party of a payment message in plain mutable
 * fields, each null until set; nothing is checked or converted. The address list is the exception.
 * It is created lazily, and callers fill it through the list that getLocations returns. No limit
 * is placed on how many addresses it holds.
 */
package com.dravodor.framework.domain.payment.sepa.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A party of a payment message: initiating party, debtor or creditor.
 */
public class PartyData
{
  private String                    name;

  private String                    accountHolderName;

  /**
   * Null until getLocations first runs; there is no setter, so the list changes only through the
   * object that getter returns.
   */
  private List<LocationData>        locations;

  private String                    creditorID;

  /**
   * Accessed through getCUCNumber and setCUCNumber, so JavaBeans introspection names the property
   * CUCNumber, not cucNumber.
   */
  private String                    cucNumber;

  private String                    companyTaxNumber;

  private String                    companyECTaxNumber;

  private String                    companyCode;

  private String                    senderId;

  private String                    serviceID;

  private String                    taxNumber;

  private String                    ecTaxNumber;

  private String                    codiceFiscale;

  private String                    beneficiaryCountry;

  /**
   * Null when no charge bearer was set, a state that none of the three enum values covers; readers
   * must handle it separately.
   */
  private PaymentChargesAtExpenseOf paymentChargesAtExpenseOf;

  private String                    paymentDetailsCode;

  /**
   * Creates the list on first access and returns the live list, so adding to the result changes
   * this object.
   */
  public List<LocationData> getLocations()
  {
    // Lazy creation means a party without addresses never allocates a list, yet callers never
    // receive null.
    if ( locations == null )
      locations = new ArrayList<LocationData>();
    return locations;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getAccountHolderName()
  {
    return accountHolderName;
  }

  public void setAccountHolderName(String accountHolderName)
  {
    this.accountHolderName = accountHolderName;
  }

  public void setCreditorID(String creditorID)
  {
    this.creditorID = creditorID;
  }

  public String getCUCNumber()
  {
    return cucNumber;
  }

  public void setCUCNumber(String cucNumber)
  {
    this.cucNumber = cucNumber;
  }

  public void setCompanyTaxNumber(String companyTaxNumber)
  {
    this.companyTaxNumber = companyTaxNumber;
  }

  public void setCompanyECTaxNumber(String companyECTaxNumber)
  {
    this.companyECTaxNumber = companyECTaxNumber;
  }

  public void setCompanyCode(String companyCode)
  {
    this.companyCode = companyCode;
  }

  public String getSenderId()
  {
    return senderId;
  }

  public void setSenderId(String senderId)
  {
    this.senderId = senderId;
  }

  public void setServiceID(String serviceID)
  {
    this.serviceID = serviceID;
  }

  public String getTaxNumber()
  {
    return taxNumber;
  }

  public void setTaxNumber(String taxNumber)
  {
    this.taxNumber = taxNumber;
  }

  /**
   * The getter is spelled getEcTaxNumber, unlike setCompanyECTaxNumber, so the bean property name
   * is ecTaxNumber.
   */
  public String getEcTaxNumber()
  {
    return ecTaxNumber;
  }

  public void setEcTaxNumber(String ecTaxNumber)
  {
    this.ecTaxNumber = ecTaxNumber;
  }

  public void setCodiceFiscale(String codiceFiscale)
  {
    this.codiceFiscale = codiceFiscale;
  }

  public void setBeneficiaryCountry(String beneficiaryCountry)
  {
    this.beneficiaryCountry = beneficiaryCountry;
  }

  public PaymentChargesAtExpenseOf getPaymentChargesAtExpenseOf()
  {
    return paymentChargesAtExpenseOf;
  }

  public void setPaymentChargesAtExpenseOf(PaymentChargesAtExpenseOf paymentChargesAtExpenseOf)
  {
    this.paymentChargesAtExpenseOf = paymentChargesAtExpenseOf;
  }

  public String getPaymentDetailsCode()
  {
    return paymentDetailsCode;
  }

  public void setPaymentDetailsCode(String paymentDetailsCode)
  {
    this.paymentDetailsCode = paymentDetailsCode;
  }
}
