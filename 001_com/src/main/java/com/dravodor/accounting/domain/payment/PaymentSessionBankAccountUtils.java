/*
 * Narrows a session's chosen bank accounts to those for one payment type, keeping their order; an
 * empty array in gives an empty array out.
 */
package com.dravodor.accounting.domain.payment;

import com.dravodor.framework.domain.paymentbase.Payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentSessionBankAccountUtils
{
	/** Those of the bank accounts that are chosen for the payment type. */
	public static PaymentSessionBankAccount[] getPaymentSessionBankAccounts(PaymentSessionBankAccount[] accounts, Payment.PaymentType paymentType)
	{
		List<PaymentSessionBankAccount> result = new ArrayList<>();
		for (PaymentSessionBankAccount account : accounts)
		{
			// Each call reloads-checks via requireLoaded; enum identity makes == exact.
			if (account.getPaymentType() == paymentType)
				result.add(account);
		}
		return result.toArray(new PaymentSessionBankAccount[0]);
	}
}
