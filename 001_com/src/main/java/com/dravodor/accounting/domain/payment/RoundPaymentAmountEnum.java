package com.dravodor.accounting.domain.payment;

/** Whether and how a generate session rounds its payment amounts. Stored as its value. */
public enum RoundPaymentAmountEnum
{
	RPA_NONE(0),
	RPA_DOWN(1),
	RPA_UP(2);

	private final int mValue;

	RoundPaymentAmountEnum(int value)
	{
		mValue = value;
	}

	public int value() { return mValue; }
}
