/*
 * Implements the two protected hooks of the shared PostalAddressBuilder for PostalAddress6, the
 * address type of version 3 credit transfers; the location goes to the base through the
 * constructor.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common;

import com.dravodor.framework.domain.payment.sepa.data.LocationData;
import com.dravodor.framework.domain.payment.sepa.schema.PostalAddressBuilder;

import com.prowidesoftware.swift.model.mx.dic.PostalAddress6;

import java.util.List;

/**
 * Builds the version 3 postal address (PostalAddress6).
 */
public class PostalAddressBuilder3 extends PostalAddressBuilder<PostalAddress6> {

  public PostalAddressBuilder3(LocationData location) {
    super(location);
  }

  @Override
  protected PostalAddress6 createStructured(String street, String postCode, String town, String country) {
    // The fluent setters return the same address, so all four parts, null ones included, are set
    // on one object.
    return new PostalAddress6().setStrtNm(street).setPstCd(postCode).setTwnNm(town).setCtry(country);
  }

  @Override
  protected PostalAddress6 createUnstructured(String country, List<String> addressLines) {
    PostalAddress6 result = new PostalAddress6().setCtry(country);
    // The lines keep their given order on the object that already holds the country.
    result.getAdrLine().addAll(addressLines);
    return result;
  }
}
