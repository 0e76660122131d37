package com.dravodor.accounting.domain.payment.iso20022.foreign;

import com.dravodor.framework.domain.payment.sepa.data.PaymentData;
import com.dravodor.serverbase.mapper.StringMapper;

public class IsoForeignPaymentUtils {

  private IsoForeignPaymentUtils() {
    //not invoked
  }

  /**
   * A payee's bank must be identified by its national clearing code (bank sorting code or ABA
   * number) when the payment names no IBAN or no BIC.
   */
  public static boolean needsBankSortingCode(PaymentData payment) {
    return StringMapper.isNullString(payment.getIban()) || StringMapper.isNullString(payment.getBic());
  }
}
