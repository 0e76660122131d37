/*
 * Holds one transaction of a payment group as mutable fields, filled by the code that assembles
 * SEPA data. It groups the amount and currency, the counterparty as PartyData, the counterparty's
 * bank by BIC, IBAN or national account details, up to three intermediary agents, the message
 * identifiers and an optional mandate. Nothing is validated or defaulted: every reference field is
 * null until set, and isForeignPayment starts false.
 */
package com.dravodor.framework.domain.payment.sepa.data;

import com.dravodor.framework.domain.paymentbase.Payment;
import java.math.BigDecimal;

/**
 * One transaction of a payment group: amount, the partner, its bank and the references.
 */
public class PaymentData
{
  private Payment      payment;

  private PartyData    partyData;

  /**
   * BigDecimal keeps the amount exact, with whatever scale the caller set; for example, 100.5
   * stays at scale 1 and is not padded to two decimals here.
   */
  private BigDecimal   amount;

  /**
   * Currency of the amount as given, e.g. EUR; it is not checked here.
   */
  private String       currencyCode;

  /**
   * Each bank identifier is stored separately, and none is derived from another; setting an IBAN
   * fills neither bic nor bankCountry.
   */
  private String       bic;

  private String       iban;

  private String       bankAccountNumber;

  private String       bankSortingCode;

  private String       bankCountry;

  private String       abaNumber;

  private String       bankName;

  /**
   * Held by reference, so changing the LocationData after setBankAddress also changes this
   * transaction's bank address.
   */
  private LocationData bankAddress;

  /**
   * Intermediary agents are numbered 1 to 3, each BIC paired with the account of the same number;
   * with no list, a fourth agent cannot be held.
   */
  private String       intermediaryAgentBic1;

  private String       intermediaryAgentBic2;

  private String       intermediaryAgentBic3;

  private String       intermediaryAgentAccount1;

  private String       intermediaryAgentAccount2;

  private String       intermediaryAgentAccount3;

  /**
   * The instruction id and the end-to-end id are kept as given; their length and uniqueness are
   * not checked here.
   */
  private String       paymentInstrID;

  private String       paymentEndToEndID;

  private String       unstructuredRemittanceInfoID;

  private String       deviatingOwner;

  private MandateData  mandateData;

  private String       oidPayment;

  /**
   * A primitive boolean, so it defaults to false. The getter is named getIsForeignPayment, so bean
   * introspection reports the property as isForeignPayment rather than foreignPayment.
   */
  private boolean      isForeignPayment;

  public boolean getIsForeignPayment()
  {
    return isForeignPayment;
  }

  public void setIsForeignPayment(boolean isForeignPayment)
  {
    this.isForeignPayment = isForeignPayment;
  }

  public void setPayment(Payment payment)
  {
    this.payment = payment;
  }

  /**
   * Returns the PartyData object that was set, not a copy, so edits made through it reach this
   * transaction.
   */
  public PartyData getPartyData()
  {
    return partyData;
  }

  public void setPartyData(PartyData partyData)
  {
    this.partyData = partyData;
  }

  public BigDecimal getAmount()
  {
    return amount;
  }

  public void setAmount(BigDecimal amount)
  {
    this.amount = amount;
  }

  public String getCurrencyCode()
  {
    return currencyCode;
  }

  public void setCurrencyCode(String currencyCode)
  {
    this.currencyCode = currencyCode;
  }

  public String getBic()
  {
    return bic;
  }

  public void setBic(String bic)
  {
    this.bic = bic;
  }

  public String getIban()
  {
    return iban;
  }

  public void setIban(String iban)
  {
    this.iban = iban;
  }

  public String getBankAccountNumber()
  {
    return bankAccountNumber;
  }

  public void setBankAccountNumber(String bankAccountNumber)
  {
    this.bankAccountNumber = bankAccountNumber;
  }

  public String getBankSortingCode()
  {
    return bankSortingCode;
  }

  public void setBankSortingCode(String bankSortingCode)
  {
    this.bankSortingCode = bankSortingCode;
  }

  public String getBankCountry()
  {
    return bankCountry;
  }

  public void setBankCountry(String bankCountry)
  {
    this.bankCountry = bankCountry;
  }

  public String getAbaNumber()
  {
    return abaNumber;
  }

  public void setAbaNumber(String abaNumber)
  {
    this.abaNumber = abaNumber;
  }

  public String getBankName()
  {
    return bankName;
  }

  public void setBankName(String bankName)
  {
    this.bankName = bankName;
  }

  public LocationData getBankAddress()
  {
    return bankAddress;
  }

  public void setBankAddress(LocationData bankAddress)
  {
    this.bankAddress = bankAddress;
  }

  public String getIntermediaryAgentBic1()
  {
    return intermediaryAgentBic1;
  }

  public void setIntermediaryAgentBic1(String intermediaryAgentBic1)
  {
    this.intermediaryAgentBic1 = intermediaryAgentBic1;
  }

  public String getIntermediaryAgentBic2()
  {
    return intermediaryAgentBic2;
  }

  public void setIntermediaryAgentBic2(String intermediaryAgentBic2)
  {
    this.intermediaryAgentBic2 = intermediaryAgentBic2;
  }

  public String getIntermediaryAgentBic3()
  {
    return intermediaryAgentBic3;
  }

  public void setIntermediaryAgentBic3(String intermediaryAgentBic3)
  {
    this.intermediaryAgentBic3 = intermediaryAgentBic3;
  }

  public String getIntermediaryAgentAccount1()
  {
    return intermediaryAgentAccount1;
  }

  public void setIntermediaryAgentAccount1(String intermediaryAgentAccount1)
  {
    this.intermediaryAgentAccount1 = intermediaryAgentAccount1;
  }

  public String getIntermediaryAgentAccount2()
  {
    return intermediaryAgentAccount2;
  }

  public void setIntermediaryAgentAccount2(String intermediaryAgentAccount2)
  {
    this.intermediaryAgentAccount2 = intermediaryAgentAccount2;
  }

  public String getIntermediaryAgentAccount3()
  {
    return intermediaryAgentAccount3;
  }

  public void setIntermediaryAgentAccount3(String intermediaryAgentAccount3)
  {
    this.intermediaryAgentAccount3 = intermediaryAgentAccount3;
  }

  public String getPaymentInstrID()
  {
    return paymentInstrID;
  }

  public void setPaymentInstrID(String paymentInstrID)
  {
    this.paymentInstrID = paymentInstrID;
  }

  public String getPaymentEndToEndID()
  {
    return paymentEndToEndID;
  }

  public void setPaymentEndToEndID(String paymentEndToEndID)
  {
    this.paymentEndToEndID = paymentEndToEndID;
  }

  public String getUnstructuredRemittanceInfoID()
  {
    return unstructuredRemittanceInfoID;
  }

  public void setUnstructuredRemittanceInfoID(String unstructuredRemittanceInfoID)
  {
    this.unstructuredRemittanceInfoID = unstructuredRemittanceInfoID;
  }

  public String getDeviatingOwner()
  {
    return deviatingOwner;
  }

  public void setDeviatingOwner(String deviatingOwner)
  {
    this.deviatingOwner = deviatingOwner;
  }

  public MandateData getMandateData()
  {
    return mandateData;
  }

  public void setMandateData(MandateData mandateData)
  {
    this.mandateData = mandateData;
  }

  public void setOidPayment(String oidPayment)
  {
    this.oidPayment = oidPayment;
  }
}
