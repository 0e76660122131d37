package com.dravodor.framework.paymentbase;

/** The form a generate payment session was made with. The value decides the stored session type. */
public enum GeneratePaymentFormTypeEnum
{
	PFTE_GENERATE_PAYMENT(0),
	PFTE_DIRECT_DEBIT(1),
	PFTE_CUSTOMER_REPAYMENT(2),
	PFTE_BILL_PAYABLE(3),
	PFTE_BILL_RECEIVABLE(4),
	PFTE_REVERSE_FACTORING(5);

	private final int mValue;

	GeneratePaymentFormTypeEnum(int value)
	{
		mValue = value;
	}

	public int value() { return mValue; }
}
