/*
 * Static helpers that read values from payment data for the ISO 20022 mapping.
 */
package com.dravodor.accounting.domain.payment.iso20022.common.util;

import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;
import com.dravodor.interfaces.ICurrency;
import com.dravodor.serverbase.mapper.StringMapper;

import java.util.Optional;

public class IsoPaymentUtil {

  private IsoPaymentUtil() {
    //not invoked
  }

  public static Optional<String> getBankAccountCurrencyCode(PaymentInfoData paymentInfo) {
    // Empty when the account currency is null, when its SWIFT code is null, or when
    // StringMapper.isNullString rejects that code; otherwise the SWIFT code itself.
    return Optional.ofNullable(paymentInfo.getBankAccountCurrency())
            .map(ICurrency::getSwift)
            .filter(swift -> !StringMapper.isNullString(swift));
  }
}
