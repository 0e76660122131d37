package com.dravodor.accounting.servantimpl.paymentrun;

import com.dravodor.accounting.domain.payment.FinancePayment;
import com.dravodor.accounting.domain.payment.FinancePaymentPersistencyManager;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.IFinancePaymentSessionPersistencyManager;
import com.dravodor.base.UtilitiesManager;

import java.util.List;

/** Gives the services the payment sessions and their payments. */
public class PaymentRunSessionMapper
{
	public static IFinancePaymentSessionPersistencyManager getPersistencyManager()
	{
		return UtilitiesManager.getBean("financePaymentSessionPersistencyManager", IFinancePaymentSessionPersistencyManager.class);
	}

	/** The session's payments as stored now, read anew on each call. */
	public static List<FinancePayment> getPayments(FinancePaymentSession session)
	{
		return FinancePaymentPersistencyManager.getFinancePayments(session);
	}

	/** The session of that objectid, read-only; a missing one raises a data-not-found exception. */
	public static FinancePaymentSession getFinancePaymentSession(String oidSession)
	{
		return getPersistencyManager().getFinancePaymentSession(oidSession, null);
	}
}
