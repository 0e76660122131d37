/*
 * Declares how finance payment sessions are stored and found: lookups by company and creation or
 * payment date range, sequence number, open item, open item allocation or objectid, plus load,
 * save and delete for advance and generate sessions. It also builds a session from a stored
 * container and maps between generate form types, payment countries and the stored session-type
 * int. XmlPaymentExporter first reads a session with a null timestamp and then reads it again with
 * that session's timestamp, so the second argument of getFinancePaymentSession takes both forms.
 */
package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.invoiceallocation.OpenItemAllocation;
import com.dravodor.accounting.domain.openitem.OpenItem;
import com.dravodor.accounting.domain.sequenceno.SequenceNo;
import com.dravodor.common.persistency.payment.PaymentsessionContainer;
import com.dravodor.framework.paymentbase.GeneratePaymentFormTypeEnum;
import com.dravodor.framework.paymentbase.PaymentCountryEnum;

import java.util.Date;

/** Stores and finds the finance payment sessions; the bean financePaymentSessionPersistencyManager. */
public interface IFinancePaymentSessionPersistencyManager
{
	FinancePaymentSession[] getSessionsFreeForPayment(boolean isDirectDebit, AccountingCompany company, String name,
			Date creationDateFrom, Date creationDateTo);

	FinancePaymentSession getFinancePaymentSession(String objectid, String objectts);

	FinancePaymentSession[] getFinancePaymentSessionsForDate(AccountingCompany accountingCompany, int paymentSessionType,
			Date fromDate, Date toDate);

	FinancePaymentSession[] getPaymentSessionsForSequenceNo(SequenceNo sequenceNo);

	void load(AdvancePaymentSession bo);

	void save(AdvancePaymentSession bo);

	void delete(AdvancePaymentSession bo);

	void load(GeneratePaymentSession bo);

	void save(GeneratePaymentSession bo);

	void delete(GeneratePaymentSession bo);

	/**
	 * With readOnly the caller chooses whether the built session may be changed.
	 */
	FinancePaymentSession buildSessionFromContainer(PaymentsessionContainer container, boolean readOnly);

	long checkName(FinancePaymentSession paymentSession);

	FinancePaymentSession[] getSessionsByOpenItem(OpenItem openItem);

	FinancePaymentSession[] getSessionsByOpenItemAllocation(OpenItemAllocation openItemAllocation);

	/**
	 * Gives the stored session-type int for a form type and payment country;
	 * getGeneratePaymentFormType takes such an int.
	 */
	int getGeneratePaymentSessionType(GeneratePaymentFormTypeEnum formType, PaymentCountryEnum paymentCountry);

	GeneratePaymentFormTypeEnum getGeneratePaymentFormType(int paysessiontype);

	GeneratePaymentSession getGeneratePaymentSession(String objectid);
}
