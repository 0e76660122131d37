package com.dravodor.accounting.domain.payment;

/** The split payment type and its stored int (column splitpaymenttype); unknown values read as none. */
public class SplitPaymentTypeMapper
{
	public static int toInt(SplitPaymentTypeEnum value)
	{
		return value == null ? SplitPaymentTypeEnum.SPT_NONE.value() : value.value();
	}

	public static SplitPaymentTypeEnum toSplitPaymentType(int value)
	{
		for (SplitPaymentTypeEnum candidate : SplitPaymentTypeEnum.values())
		{
			if (candidate.value() == value)
				return candidate;
		}
		return SplitPaymentTypeEnum.SPT_NONE;
	}
}
