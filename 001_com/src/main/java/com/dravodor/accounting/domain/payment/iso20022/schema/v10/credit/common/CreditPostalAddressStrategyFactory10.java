package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.framework.domain.payment.sepa.schema.AddressFormatMode;
import com.dravodor.framework.domain.payment.sepa.schema.PostalAddressStrategy;

import com.prowidesoftware.swift.model.mx.dic.PostalAddress24;

/**
 * Produces the strategies for the creditor's postal address in version 10 credit transfers.
 */
public class CreditPostalAddressStrategyFactory10 {

  /**
   * Foreign payments always carry the creditor's structured address.
   */
  public PostalAddressStrategy<PostalAddress24> createForForeignPayment(IsoPaymentProfile profile) {
    return location -> new PostalAddressBuilder10(location).setFormatMode(AddressFormatMode.STRUCTURED);
  }

  /**
   * SEPA transfers need no creditor address; Swiss banks want it structured.
   */
  public PostalAddressStrategy<PostalAddress24> createForSepa(IsoPaymentProfile profile) {
    if (IsoPaymentProfile.SEPA_CH == profile) {
      return location -> new PostalAddressBuilder10(location).setFormatMode(AddressFormatMode.STRUCTURED);
    }
    return location -> null;
  }
}
