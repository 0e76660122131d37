package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.batch.Batch;
import com.dravodor.base.exception.BusinessDomainException;

/** Posts the payments of a finance payment session into a new batch. */
public class PaymentSessionPostingManager
{
	private final FinancePaymentSession mSession;

	public PaymentSessionPostingManager(FinancePaymentSession session)
	{
		mSession = session;
	}

	/** One batch entry per finance payment of the session, its amount against the session's bank account. */
	public Batch post()
		throws BusinessDomainException
	{
		BankAccount bankAccount = mSession.getIBankAccount();
		if (bankAccount == null)
			throw FinancePaymentExceptionMapper.makeBankAccountMissingDomainException();

		Batch batch = new Batch(mSession.getAccountingCompany(), mSession.getName());
		for (FinancePayment payment : mSession.getFinancePaymentsForPosting())
			batch.addEntry(bankAccount, payment);
		return batch;
	}
}
