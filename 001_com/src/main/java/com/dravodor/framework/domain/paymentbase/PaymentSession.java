package com.dravodor.framework.domain.paymentbase;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.PaymentSessionBankAccount;
import com.dravodor.accounting.domain.payment.PaymentSessionBankAccountUtils;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.session.SessionContext;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.framework.paymentbase.PaymentCountryEnum;
import com.dravodor.serverbase.persistency.IPersistentObject;
import com.dravodor.serverbase.persistency.PersistentObject;

import java.util.Date;

/**
 * The base of all payment sessions: the company, name, creator and the workflow steps every
 * session has (free for payment, cheques, BACS export, done). Subclasses load their payments.
 */
public abstract class PaymentSession extends PersistentObject
{
	private IPersistentObject mCompany;
	private BankAccount mBankAccount;
	private String mName;
	private String mCreator;
	private Date mCreationDate;
	private String mNote;
	private PaymentWorkflow mFreeForPayment;
	private PaymentWorkflow mCheques;
	private PaymentWorkflow mBacs;
	private PaymentWorkflow mIsDone;
	private PaymentCountryEnum mPaymentCountry = PaymentCountryEnum.PCE_DOMESTIC;
	private Payment[] mPayments;
	/** Set once the payments went out by BACS (export or remittance advice); cheques are then no longer offered. */
	protected boolean mBacsAlreadySet;

	/** A new session of the company, created by the current user today. */
	protected PaymentSession(IPersistentObject company)
	{
		super();
		mCompany = company;
		mCreator = SessionContext.getInstance().getSession().getUserCode();
		mCreationDate = DateHelper.today();
	}

	protected PaymentSession(String objectid) { super(objectid); }
	protected PaymentSession(String objectid, int version) { super(objectid, version); }
	protected PaymentSession(boolean readonly) { super(readonly); }

	protected void setData(IPersistentObject company, BankAccount bankAccount, String name, String creator, Date creationdate,
			String note, PaymentWorkflow freeforpayment, PaymentWorkflow cheques, PaymentWorkflow bacs, PaymentWorkflow isdone,
			PaymentCountryEnum paymentCountry)
	{
		mCompany = company;
		mBankAccount = bankAccount;
		mName = name;
		mCreator = creator;
		mCreationDate = creationdate;
		mNote = note;
		mFreeForPayment = freeforpayment;
		mCheques = cheques;
		mBacs = bacs;
		mIsDone = isdone;
		mPaymentCountry = paymentCountry;
	}

	/** Loads the session's payments from storage. */
	protected abstract Payment[] loadPayments();

	protected void checkForDestroy()
		throws BusinessDomainException
	{
		checkForDestroy(mFreeForPayment);
		checkForDestroy(mCheques);
		checkForDestroy(mBacs);
		checkForDestroy(mIsDone);
	}

	public IPersistentObject getCompany() { requireLoaded(); return mCompany; }

	/** The bank account the session itself names; null for finance sessions, which use their session bank accounts. */
	public BankAccount getBankAccount() { requireLoaded(); return mBankAccount; }

	/**
	 * The bank account the payments go out from: the session's own; for a finance session the
	 * first of its session bank accounts chosen for generated payments (else its first one).
	 */
	public BankAccount getIBankAccount()
	{
		if (getBankAccount() != null || !(this instanceof FinancePaymentSession))
			return getBankAccount();
		PaymentSessionBankAccount[] all = ((FinancePaymentSession) this).getPaymentSessionBankAccounts();
		PaymentSessionBankAccount[] accounts = PaymentSessionBankAccountUtils.getPaymentSessionBankAccounts(all, Payment.PaymentType.GENERATE_PAYMENT);
		if (accounts.length == 0)
			accounts = all;
		return accounts.length == 0 ? null : accounts[0].getBankAccount();
	}

	public String getName() { requireLoaded(); return mName; }

	public void setName(String name)
	{
		requireLoaded();
		protocol("name", mName, name);
		mName = name;
	}

	public String getCreator() { requireLoaded(); return mCreator; }
	public Date getCreationDate() { requireLoaded(); return mCreationDate; }
	public String getNote() { requireLoaded(); return mNote; }
	public PaymentWorkflow getFreeForPayment() { requireLoaded(); return mFreeForPayment; }
	public PaymentWorkflow getCheques() { requireLoaded(); return mCheques; }
	public PaymentWorkflow getBacs() { requireLoaded(); return mBacs; }
	public PaymentWorkflow getIsDone() { requireLoaded(); return mIsDone; }
	public PaymentCountryEnum getPaymentCountry() { requireLoaded(); return mPaymentCountry; }
	public boolean getIsForeignPayment() { return getPaymentCountry() == PaymentCountryEnum.PCE_FOREIGN; }

	public Payment[] getPayments()
	{
		requireLoaded();
		if (mPayments == null)
			mPayments = loadPayments();
		return mPayments;
	}

	public void setPayments(Payment[] payments)
		throws BusinessDomainException
	{
		mPayments = payments;
	}

	/** Stamps the cheques step with the current user and today; an existing step is restamped. */
	public void printCheques()
		throws BusinessDomainException
	{
		requireLoaded();
		mCheques = stamp("cheques", mCheques);
	}

	/** Stamps the done step with the current user and today. */
	public void setDone()
		throws BusinessDomainException
	{
		requireLoaded();
		mIsDone = stamp("isdone", mIsDone);
	}

	/** Stamps the BACS step: the payments went out electronically. */
	public void exportPayment()
		throws BusinessDomainException
	{
		requireLoaded();
		mBacs = stamp("bacs", mBacs);
		mBacsAlreadySet = true;
	}

	public boolean chequesCouldBePrinted() { return !mBacsAlreadySet; }

	private PaymentWorkflow stamp(String field, PaymentWorkflow old)
	{
		PaymentWorkflow workflow = old == null ? new PaymentWorkflow() : old;
		if (old != null)
			old.makeSaveable();
		workflow.setIdent(SessionContext.getInstance().getSession().getUserCode());
		workflow.setOk(true);
		workflow.setDate(DateHelper.today());
		protocol(field, old, workflow);
		return workflow;
	}
}
