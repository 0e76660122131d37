package com.dravodor.framework.domain.payment.sepa.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One SEPA / ISO 20022 message: the group header and its payment groups.
 */
public class SepaData
{
  /**
   * ISO code of the country of the company's bank account.
   */
  private final String            countryIsoCode;

  private SepaHeaderData          header;

  private final List<PaymentInfoData> paymentInfos = new ArrayList<PaymentInfoData>();

  public SepaData(String countryIsoCode)
  {
    this.countryIsoCode = countryIsoCode;
  }

  public SepaHeaderData getHeader()
  {
    return header;
  }

  public void setHeader(SepaHeaderData header)
  {
    this.header = header;
  }

  /**
   * The live list, so adding to the result changes this object.
   */
  public List<PaymentInfoData> getPaymentInfos()
  {
    return paymentInfos;
  }
}
