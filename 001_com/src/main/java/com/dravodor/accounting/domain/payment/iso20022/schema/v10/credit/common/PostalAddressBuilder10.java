/*
 * Implements the two protected hooks of the shared PostalAddressBuilder for PostalAddress24, the
 * address type of version 10 credit transfers; the location goes to the base through the
 * constructor.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common;

import com.dravodor.framework.domain.payment.sepa.data.LocationData;
import com.dravodor.framework.domain.payment.sepa.schema.PostalAddressBuilder;

import com.prowidesoftware.swift.model.mx.dic.PostalAddress24;

import java.util.List;

/**
 * Builds the version 10 postal address (PostalAddress24).
 */
public class PostalAddressBuilder10 extends PostalAddressBuilder<PostalAddress24> {

  public PostalAddressBuilder10(LocationData location) {
    super(location);
  }

  @Override
  protected PostalAddress24 createStructured(String street, String postCode, String town, String country) {
    // The fluent setters return the same address, so all four parts, null ones included, are set
    // on one object.
    return new PostalAddress24().setStrtNm(street).setPstCd(postCode).setTwnNm(town).setCtry(country);
  }

  @Override
  protected PostalAddress24 createUnstructured(String country, List<String> addressLines) {
    PostalAddress24 result = new PostalAddress24().setCtry(country);
    // The lines keep their given order on the object that already holds the country.
    result.getAdrLine().addAll(addressLines);
    return result;
  }
}
