/*
 * Wraps an amount and its currency code into the instructed amount choice of version 3 credit
 * transfers.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common;

import com.prowidesoftware.swift.model.mx.dic.ActiveOrHistoricCurrencyAndAmount;
import com.prowidesoftware.swift.model.mx.dic.AmountType3Choice;

import java.math.BigDecimal;

/**
 * Maps an amount and its currency onto the version 3 instructed amount.
 */
public class AmountMapper {

  public AmountType3Choice toAmountType3Choice(BigDecimal amount, String currencyCode) {
    ActiveOrHistoricCurrencyAndAmount instdAmt = new ActiveOrHistoricCurrencyAndAmount();
    instdAmt.setCcy(currencyCode);
    // The amount and code are set as passed, with no rounding, scale or currency check here.
    instdAmt.setValue(amount);
    AmountType3Choice result = new AmountType3Choice();
    result.setInstdAmt(instdAmt);
    return result;
  }
}
