/*
 * Holds one stored row linking a payment session to a bank account for one payment type. New links
 * come from the public constructor; rows read from storage come through
 * PaymentSessionBankAccountPersistencyManager, which wraps each row with the package-private
 * constructor.
 */
package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.bankaccount.BankAccountPersistencyManager;
import com.dravodor.common.persistency.payment.PaymentsessionbankaccContainer;
import com.dravodor.framework.domain.paymentbase.Payment;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** A bank account chosen for a finance payment session, for one payment type. */
public class PaymentSessionBankAccount extends PersistentObject
{
	/**
	 * The row behind this object; every getter and setter calls requireLoaded before reading it.
	 */
	private PaymentsessionbankaccContainer mData;

	/** A new choice of the bank account for the session's payments of that type. */
	public PaymentSessionBankAccount(FinancePaymentSession session, BankAccount bankAccount, Payment.PaymentType paymentType)
	{
		super();
		mData = new PaymentsessionbankaccContainer();
		mData.oidsession = session.getObjectid();
		mData.oidbankaccount = bankAccount.getObjectid();
		// The type is stored as the enum constant's name, so getPaymentType can read it back with
		// valueOf.
		mData.paymenttype = paymentType.name();
	}

	/**
	 * Wraps an already read row, as PaymentSessionBankAccountPersistencyManager does for each row
	 * it finds.
	 */
	PaymentSessionBankAccount(PaymentsessionbankaccContainer row)
	{
		super(false);
		mData = row;
		PersistentObjectUtils.copyIdentity(row, this);
	}

	protected void load()
	{
		mData = PersistentObjectUtils.read(PaymentSessionBankAccountPersistencyManager.dao(), this);
	}

	protected void save()
	{
		PersistentObjectUtils.write(PaymentSessionBankAccountPersistencyManager.dao(), this, mData);
	}

	protected void delete()
	{
		PersistentObjectUtils.remove(PaymentSessionBankAccountPersistencyManager.dao(), this);
	}

	public BankAccount getBankAccount()
	{
		requireLoaded();
		return BankAccountPersistencyManager.getBankAccount(mData.oidbankaccount);
	}

	public Payment.PaymentType getPaymentType() { requireLoaded(); return Payment.PaymentType.valueOf(mData.paymenttype); }

	public void setIsPosted(boolean isPosted)
	{
		requireLoaded();
		// This runs before the assignment so that the old value reaches protocol.
		protocol("isposted", mData.isposted, isPosted);
		mData.isposted = isPosted;
	}
}
