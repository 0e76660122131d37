package com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common;

import com.dravodor.accounting.domain.payment.export.xml.XmlPaymentDataUtils;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;
import com.dravodor.framework.domain.payment.sepa.schema.AddressFormatMode;
import com.dravodor.serverbase.mapper.StringMapper;

import com.prowidesoftware.swift.model.mx.dic.PartyIdentification32;
import com.prowidesoftware.swift.model.mx.dic.PostalAddress6;

/**
 * Builds a version 3 party (PartyIdentification32): its name and, when asked for, its address.
 * An empty name or address is left out.
 */
public class PartyIdentificationBuilder3 {

  private final String name;
  private PostalAddress6 postalAddress;

  /**
   * The debtor of a payment group: the holder of the company's bank account when one is set, else
   * the company, with its structured address.
   */
  public PartyIdentificationBuilder3(PaymentInfoData paymentInfo) {
    PartyData debtor = paymentInfo.getPartyData();
    this.name = StringMapper.isNullString(debtor.getAccountHolderName()) ? debtor.getName()
            : debtor.getAccountHolderName();
    withStructuredPostalAddress(debtor);
  }

  public PartyIdentificationBuilder3(PartyData party) {
    this(party.getName());
  }

  public PartyIdentificationBuilder3(String name) {
    this.name = name;
  }

  /**
   * Adds the party's first location as structured address.
   */
  public PartyIdentificationBuilder3 withStructuredPostalAddress(PartyData party) {
    this.postalAddress = new PostalAddressBuilder3(XmlPaymentDataUtils.getAddress(party))
            .setFormatMode(AddressFormatMode.STRUCTURED).build();
    return this;
  }

  public PartyIdentification32 build() {
    PartyIdentification32 result = new PartyIdentification32();
    if (!StringMapper.isNullString(name)) {
      result.setNm(name);
    }
    result.setPstlAdr(postalAddress);
    return result;
  }
}
