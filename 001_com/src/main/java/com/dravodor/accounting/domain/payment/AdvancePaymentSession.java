/*
 * Payment session whose payments are read through PaymentRunSessionMapper and which reports itself
 * as an advance payment session, so FinancePaymentPersistencyManager wraps its rows as
 * AdvancePayment. load, save and delete fetch the persistency manager from PaymentRunSessionMapper
 * at each call, unlike GeneratePaymentSession, which keeps one in a field. The payments for
 * posting are what getFinancePayments returns.
 */
package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.servantimpl.paymentrun.PaymentRunSessionMapper;
import com.dravodor.framework.domain.paymentbase.Payment;

/** A payment session of payments entered by hand (advance payments); stored as type 1. */
public class AdvancePaymentSession extends FinancePaymentSession
{
	public AdvancePaymentSession(AccountingCompany company) { super(company); }
	public AdvancePaymentSession(String objectid) { super(objectid); }
	public AdvancePaymentSession(boolean readOnly) { super(readOnly); }
	protected void load() { PaymentRunSessionMapper.getPersistencyManager().load(this); }
	protected void save() { PaymentRunSessionMapper.getPersistencyManager().save(this); }
	protected void delete() { PaymentRunSessionMapper.getPersistencyManager().delete(this); }
	protected Payment[] loadPayments() { return PaymentRunSessionMapper.getPayments(this).toArray(new Payment[0]); }
	public FinancePayment[] getFinancePaymentsForPosting() { return getFinancePayments(); }
	public boolean isGeneratePaymentSession() { return false; }
	public boolean isAdvancePaymentSession() { return true; }
}
