package com.dravodor.framework.domain.paymentbase;

import com.dravodor.framework.basictypes.addresses.IPostalAddress;
import com.dravodor.framework.domain.country.ICountry;
import com.dravodor.interfaces.ICurrency;
import com.dravodor.serverbase.persistency.PersistentObject;

import java.math.BigDecimal;

/** One payment of a payment session: the amount, how it is paid and the payee's bank details. */
public abstract class Payment extends PersistentObject
{
	/** What a session bank account is chosen for: the generated payments or the split payments. */
	public enum PaymentType
	{
		GENERATE_PAYMENT,
		SPLIT_PAYMENT
	}

	protected Payment() { super(); }
	protected Payment(boolean readOnly) { super(readOnly); }
	protected Payment(String objectid) { super(objectid); }

	public abstract BigDecimal getAmount();

	public abstract ICurrency getCurrency();

	public abstract ModeOfPayment getTypeOfPayment();

	public abstract String getReferenceNumber();

	public abstract boolean isUrgentPayment();

	public abstract String getSwift();

	public abstract String getBankAccountNumber();

	public abstract String getBankSortingCode();

	/** The payee's IBAN. */
	public abstract String getShortAddressOwner();

	public abstract ICountry getBankCountry();

	/** The payee's postal address; null when the payment has none. */
	public IPostalAddress getPostalAddress() { return null; }
	public boolean isFinancePayment() { return false; }
	public boolean isAdvancePayment() { return false; }
	public boolean isGeneratePayment() { return false; }
}
