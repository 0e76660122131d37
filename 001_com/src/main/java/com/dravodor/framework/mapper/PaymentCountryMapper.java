/*
 * Converts the payment country between its enum and the int stored for it.
 */
package com.dravodor.framework.mapper;

import com.dravodor.framework.paymentbase.PaymentCountryEnum;

/** The payment country and its stored int (column suppliercountry). */
public class PaymentCountryMapper
{
	public static PaymentCountryEnum toPaymentCountry(int value)
	{
		// Any value other than the foreign value, such as 0 or an unknown 7, reads back as
		// domestic.
		return value == PaymentCountryEnum.PCE_FOREIGN.value() ? PaymentCountryEnum.PCE_FOREIGN : PaymentCountryEnum.PCE_DOMESTIC;
	}

	public static int toInt(PaymentCountryEnum paymentCountry)
	{
		// A null country is stored as the domestic value, 0.
		return paymentCountry == null ? PaymentCountryEnum.PCE_DOMESTIC.value() : paymentCountry.value();
	}
}
