package com.dravodor.framework.paymentbase;

/** Where the payees of a payment session are: at home or abroad. Stored as its value. */
public enum PaymentCountryEnum
{
	PCE_DOMESTIC(0),
	PCE_FOREIGN(1);

	private final int mValue;

	PaymentCountryEnum(int value)
	{
		mValue = value;
	}

	public int value() { return mValue; }
}
