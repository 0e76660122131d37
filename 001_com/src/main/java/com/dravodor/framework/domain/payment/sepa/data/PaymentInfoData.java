/*
 * Mutable holder for one group of payments that share an account, an execution date and booking
 * options, plus running totals. addControlSum and addNumberOfTransactions build up the control sum
 * and the transaction count, and getPayments hands out a lazily created list that callers fill
 * directly. The count, the sum and the list are kept separately, so whoever adds a payment must
 * update all three; nothing here derives one from another. getControlSum needs at least one
 * addControlSum call first, because the sum starts out null.
 */
package com.dravodor.framework.domain.payment.sepa.data;

import com.dravodor.framework.domain.country.ICountry;
import com.dravodor.interfaces.ICurrency;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentInfoData
{
  private ServiceLevelType                      serviceLevelType;

  private SepaLocalInstrumentTypeEnum           localInstrumentType;

  private SepaSequenceTypeEnum                  sequenceType;

  /**
   * Paymentinfo-Id zur Gruppierung
   */
  private String                                paymentInfoID;

  private PartyData                             partyData;

  private String                                companyIban;

  private String                                companyBic;

  private String                                companyBankSortingCode;

  private String                                companyBankAccountNumber;

  private String                                bankAccountDeviatingOwner;

  private Date                                  requestedExecutionDate;

  /**
   * Starts at 0 and goes up by one per addNumberOfTransactions call, or is overwritten by
   * setNumberOfTransactions; it is never checked against the size of payments.
   */
  private int                                   numberOfTransactions;

  /**
   * Unrounded running total; stays null until the first addControlSum call.
   */
  private BigDecimal                            controlSum;

  private String                                categoryPurpose;

  private ICountry                              bankAccountCountry;

  private ICurrency                             bankAccountCurrency;

  /**
   * Created on the first getPayments call, so it is never handed out as null.
   */
  private List<PaymentData>                     payments;

  private String                                bankAccountOid;

  private boolean                               priorityHigh     = false;

  /**
   * Stored negated: getBatchBookingValue returns its opposite, so the default false means batch
   * booking is requested.
   */
  private boolean                               noBatchBooking = false;

  /**
   *
   * @return Fälligkeitsdatum der Buchung
   */
  public Date getRequestedExecutionDate()
  {
    return requestedExecutionDate;
  }

  /**
   *
   * @param requestedExecutionDate
   *          Fälligkeitsdatum der Buchung
   */
  public void setRequestedExecutionDate(Date requestedExecutionDate)
  {
    this.requestedExecutionDate = requestedExecutionDate;
  }

  public String getPaymentInfoID()
  {
    return paymentInfoID;
  }

  public void setPaymentInfoID(String paymentInfoID)
  {
    this.paymentInfoID = paymentInfoID;
  }

  /**
   * Reads and writes the companyBankSortingCode field, although this accessor pair drops the
   * company prefix from its name.
   */
  public String getBankSortingCode()
  {
    return companyBankSortingCode;
  }

  public void setBankSortingCode(String bankSortingCode)
  {
    this.companyBankSortingCode = bankSortingCode;
  }

  public String getCompanyBankAccountNumber()
  {
    return companyBankAccountNumber;
  }

  public void setCompanyBankAccountNumber(String companyBankAccountNumber)
  {
    this.companyBankAccountNumber = companyBankAccountNumber;
  }

  public String getCompanyBic()
  {
    return companyBic;
  }

  public void setCompanyBic(String bic)
  {
    this.companyBic = bic;
  }

  public PartyData getPartyData()
  {
    return partyData;
  }

  public void setPartyData(PartyData partyData)
  {
    this.partyData = partyData;
  }

  public String getCompanyIban()
  {
    return companyIban;
  }

  public void setCompanyIban(String iban)
  {
    this.companyIban = iban;
  }

  public BigDecimal getControlSum()
  {
    // Rounds only the returned value to two places with HALF_DOWN, so 10.125 gives 10.12 while
    // 10.126 gives 10.13; the stored sum keeps its full scale for later additions.
    return controlSum.setScale(2, RoundingMode.HALF_DOWN);
  }

  public void addControlSum(BigDecimal controlSum)
  {
    // Starting lazily at zero lets the first call work without the constructor setting a total.
    if ( this.controlSum == null )
      this.controlSum = BigDecimal.ZERO;

    this.controlSum = this.controlSum.add(controlSum);
  }

  public int getNumberOfTransactions()
  {
    return numberOfTransactions;
  }

  public void addNumberOfTransactions()
  {
    // Only bumps the counter and leaves the payments list untouched, so count and list stay in
    // step only if callers update both.
    this.numberOfTransactions += 1;
  }

  public void setNumberOfTransactions(int numberOfTransactions)
  {
    this.numberOfTransactions = numberOfTransactions;
  }

  public List<PaymentData> getPayments()
  {
    // Returns the same live list on every call, so elements the caller adds stay in this object.
    if ( payments == null )
      payments = new ArrayList<PaymentData>();
    return payments;
  }

  public SepaSequenceTypeEnum getSequenceType()
  {
    return sequenceType;
  }

  public void setSequenceType(SepaSequenceTypeEnum sequenceType)
  {
    this.sequenceType = sequenceType;
  }

  public SepaLocalInstrumentTypeEnum getSepaLocalInstrumentType()
  {
    return localInstrumentType;
  }

  public void setSepaLocalInstrumentType(SepaLocalInstrumentTypeEnum localInstrumentType)
  {
    this.localInstrumentType = localInstrumentType;
  }

  public ServiceLevelType getServiceLevelType()
  {
    // ohne gesetzten Wert wird als Standard-Zahlung gebucht
    return serviceLevelType != null ? serviceLevelType : ServiceLevelType.SEPA_STANDARD_PAYMENT;
  }

  public void setServiceLevelType(ServiceLevelType serviceLevelType)
  {
    this.serviceLevelType = serviceLevelType;
  }

  public String getCategoryPurpose()
  {
    return categoryPurpose;
  }

  public void setCategoryPurpose(String categoryPurpose)
  {
    this.categoryPurpose = categoryPurpose;
  }

  public ICountry getBankAccountCountry()
  {
    return bankAccountCountry;
  }

  public void setBankAccountCountry(ICountry bankAccountCountry)
  {
    this.bankAccountCountry = bankAccountCountry;
  }

  public ICurrency getBankAccountCurrency()
  {
    return bankAccountCurrency;
  }

  public void setBankAccountCurrency(ICurrency bankAccountCurrency)
  {
    this.bankAccountCurrency = bankAccountCurrency;
  }

  public String getBankAccountOid()
  {
    return bankAccountOid;
  }

  public void setBankAccountOid(String bankAccountOid)
  {
    this.bankAccountOid = bankAccountOid;
  }

  public boolean isNoBatchBooking()
  {
    return noBatchBooking;
  }

  public void setNoBatchBooking(boolean noBatchBooking)
  {
    this.noBatchBooking = noBatchBooking;
  }

  public boolean getBatchBookingValue()
  {
    // Inverts noBatchBooking: with the default false this returns true.
    return !noBatchBooking;
  }

  public PaymentInfoData()
  {
    // Repeats the field initializer, so noBatchBooking is false after construction either way.
    this.noBatchBooking = false;
  }

  public void setPriorityHigh(boolean priorityHigh)
  {
    this.priorityHigh = priorityHigh;
  }

  public boolean isPriorityHigh()
  {
    return priorityHigh;
  }

  public String getBankAccountDeviatingOwner()
  {
    return bankAccountDeviatingOwner;
  }

  public void setBankAccountDeviatingOwner(String bankAccountDeviatingOwner)
  {
    this.bankAccountDeviatingOwner = bankAccountDeviatingOwner;
  }

}
