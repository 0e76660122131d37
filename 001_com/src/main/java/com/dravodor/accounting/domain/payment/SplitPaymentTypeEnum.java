package com.dravodor.accounting.domain.payment;

/** Whether a generate session splits payments. Stored as its value. */
public enum SplitPaymentTypeEnum
{
	SPT_NONE(0),
	SPT_SPLIT(1);

	private final int mValue;

	SplitPaymentTypeEnum(int value)
	{
		mValue = value;
	}

	public int value() { return mValue; }
}
