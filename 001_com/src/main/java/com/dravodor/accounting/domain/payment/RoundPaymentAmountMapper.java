package com.dravodor.accounting.domain.payment;

/** The rounding of payment amounts and its stored int (column roundpayamount); unknown values read as none. */
public class RoundPaymentAmountMapper
{
	public static int toInt(RoundPaymentAmountEnum value)
	{
		return value == null ? RoundPaymentAmountEnum.RPA_NONE.value() : value.value();
	}

	public static RoundPaymentAmountEnum toRoundPaymentAmount(int value)
	{
		for (RoundPaymentAmountEnum candidate : RoundPaymentAmountEnum.values())
		{
			if (candidate.value() == value)
				return candidate;
		}
		return RoundPaymentAmountEnum.RPA_NONE;
	}
}
