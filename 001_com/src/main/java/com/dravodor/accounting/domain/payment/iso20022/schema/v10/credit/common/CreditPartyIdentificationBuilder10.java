package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common;

import com.dravodor.framework.domain.payment.sepa.schema.PostalAddressBuilder;
import com.dravodor.serverbase.mapper.StringMapper;

import com.prowidesoftware.swift.model.mx.dic.PartyIdentification135;
import com.prowidesoftware.swift.model.mx.dic.PostalAddress24;

/**
 * Builds a version 10 party (PartyIdentification135) from its name and postal address; unset or
 * empty parts are left out.
 */
public class CreditPartyIdentificationBuilder10 {

  private String name;
  private PostalAddressBuilder<PostalAddress24> postalAddressBuilder;

  public CreditPartyIdentificationBuilder10 setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * @param postalAddressBuilder the address, null for none
   */
  public CreditPartyIdentificationBuilder10 setPostalAddressBuilder(
          PostalAddressBuilder<PostalAddress24> postalAddressBuilder) {
    this.postalAddressBuilder = postalAddressBuilder;
    return this;
  }

  public PartyIdentification135 build() {
    PartyIdentification135 result = new PartyIdentification135();
    if (!StringMapper.isNullString(name)) {
      result.setNm(name);
    }
    if (postalAddressBuilder != null) {
      result.setPstlAdr(postalAddressBuilder.build());
    }
    return result;
  }
}
