package com.dravodor.framework.domain.paymentbase;

import com.infor.igf.core.types.PersistableEnum;

/** How a payment is made. Stored as its persistent value (column typeofpayment). */
public enum ModeOfPayment implements PersistableEnum
{
	TRANSFER(0),
	BILL_OF_EXCHANGE(1),
	CHECK_BILL_OF_EXCHANGE(2);

	private final int mValue;

	ModeOfPayment(int value)
	{
		mValue = value;
	}

	public int getPersistentValue() { return mValue; }
}
