/*
 * Abstract payment session that adds finance workflow steps (whitelist check, remittance advice,
 * posting, reverse bills), a bank-account selection, a posting batch and cached setup helpers on
 * top of PaymentSession. Each step is stored as a PaymentWorkflow stamp holding the current user
 * code, an ok flag and a date, and a null stamp means the step has not been recorded. check()
 * keeps the steps in order: posting needs free-for-payment, and cheques and done need posting.
 * postPayments records the posted stamp, which also marks every session bank account as posted,
 * and then runs PaymentSessionPostingManager. setDone closes the resulting batch. Subclasses
 * decide the session kind and which payments get posted.
 */
package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.batch.Batch;
import com.dravodor.accounting.domain.financesetup.FinanceSetup;
import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.sequenceno.SequenceNoMappingManager;
import com.dravodor.accounting.servantimpl.paymentrun.PaymentRunSessionMapper;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.session.SessionContext;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.framework.domain.country.ICountry;
import com.dravodor.framework.domain.isoftware.ISoftware;
import com.dravodor.framework.domain.paymentbase.ModeOfPayment;
import com.dravodor.framework.domain.paymentbase.Payment;
import com.dravodor.framework.domain.paymentbase.PaymentExceptionMapper;
import com.dravodor.framework.domain.paymentbase.PaymentSession;
import com.dravodor.framework.domain.paymentbase.PaymentWorkflow;
import com.dravodor.framework.paymentbase.PaymentCountryEnum;
import com.dravodor.interfaces.ICurrency;
import com.dravodor.serverbase.basictypes.VDate;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public abstract class FinancePaymentSession extends PaymentSession
{
	/**
	 * Workflow stamps for the finance-only steps; each setter logs the change through protocol()
	 * and runs checkForDestroy on the old stamp when it is cleared to null.
	 */
	private PaymentWorkflow mWhitelistChecked;
	private PaymentWorkflow mRemittanceAdvice;
	private PaymentWorkflow mPaymentsPosted;
	private PaymentWorkflow mReverseBills;
	/**
	 * Batch returned by the posting manager in postPayments; setDone closes it if it is still open
	 * and not empty.
	 */
	private Batch mBatch;
	/**
	 * Lazy cache of getPayments() typed as FinancePayment; setFinancePayments replaces it and
	 * pushes the same array to the superclass.
	 */
	private FinancePayment[] mFinancePayments;
	/**
	 * Null until first loaded by getPaymentSessionBankAccounts; after loading it is never null, at
	 * worst an empty array.
	 */
	private PaymentSessionBankAccount[] mPaymentSessionBankAccounts;
	private boolean mGenerateSepa;
	private SequenceNoMappingManager mSequenceNoMappingManager;
	private FinanceSetup mFinanceSetup;
	private ICurrency mCurrency;
	/**
	 * Once setWhitelistChecking() sets this, check() returns at once and skips every validation;
	 * nothing in this class resets it.
	 */
	private boolean whitelistChecking = false;
	/**
	 * Memoised configuration flag; the paired boolean records whether it has been read yet, since
	 * false is also a valid value.
	 */
	private boolean withoutWhitelistCheck;
	private boolean withoutWhitelistCheckCalculated = false;
	private int mPaySessionType;

	protected FinancePaymentSession(AccountingCompany company)
	{
		super(company);
	}

	protected FinancePaymentSession(String objectid)
	{
		super(objectid);
	}

	protected FinancePaymentSession(String objectid, int version)
	{
		super(objectid, version);
	}

	protected FinancePaymentSession(boolean readonly)
	{
		super(readonly);
	}

	/**
	 * Refuses deletion of a posted but unfinished generate session that does not use open item
	 * status, then lets each stored stamp veto its own removal before the superclass checks run.
	 */
	protected void checkForDestroy()
		throws BusinessDomainException
	{
		requireLoaded();

		if (isGeneratePaymentSession() && !getUseOpenItemStatus() && getPaymentsPosted() != null && getIsDone() == null)
		{
			throw PaymentExceptionMapper.makeDeletingSessionNotAllowedDomainException();
		}

		checkForDestroy(mWhitelistChecked);
		checkForDestroy(mRemittanceAdvice);
		checkForDestroy(mPaymentsPosted);

		super.checkForDestroy();
	}

	public String getClassName()
	{
		return(getClass().getName());
	}

	/**
	 * Runs the workflow order checks in sequence. For example, a session with a posted stamp but
	 * no free-for-payment stamp throws, and so does a done stamp on a session that was never
	 * posted.
	 */
	protected void check()
		throws BusinessDomainException
	{
		if (whitelistChecking)
			return;

		if (getFreeForPayment() != null && getPaymentsPosted() == null)
		{
			checkFreeForPayment();
		}

		if (getPaymentsPosted() != null && getFreeForPayment() == null)
		{
			throw PaymentExceptionMapper.makeWorkFlowNotInOrderDomainException();
		}

		if (getCheques() != null && checkForPosted())
		{
			throw PaymentExceptionMapper.makeWorkFlowNotInOrderDomainException();
		}

		if (getBacs() != null && getFreeForPayment() == null)
		{
			throw PaymentExceptionMapper.makeWorkFlowNotInOrderDomainException();
		}

		if (getIsDone() != null && checkForPosted())
		{
			throw PaymentExceptionMapper.makeWorkFlowNotInOrderDomainException();
		}
	}

	/**
	 * First requires the session's own payment array to be non-empty, then validates every payment
	 * returned by PaymentRunSessionMapper for this session, which is a separate list from that
	 * array.
	 */
	private void checkFreeForPayment()
		throws BusinessDomainException
	{
		FinancePayment[] payments = getFinancePayments();

		if (payments.length == 0)
			throw FinancePaymentExceptionMapper.makeNoPaymentsDomainException();

		List<FinancePayment> allPayments = PaymentRunSessionMapper.getPayments(this);

		for (FinancePayment payment : allPayments)
		{
			payment.checkFreeForPayment();
		}
	}

	protected void setData(AccountingCompany company, String name, String creator, Date creationdate, 
															String note, PaymentWorkflow freeforpayment, PaymentWorkflow remittanceadvice, 
															PaymentWorkflow paymentsposted, PaymentWorkflow cheques,
                              PaymentWorkflow bacs, PaymentWorkflow isdone, 
                              Batch batch, PaymentCountryEnum paymentCountry, PaymentWorkflow reverseBills,
                              boolean generateSepa, PaymentWorkflow whitelistChecked,int paySessionType)
	{
		super.setData(company, null, name, creator, creationdate, note, freeforpayment, cheques, bacs, isdone, paymentCountry);
		
		mRemittanceAdvice = remittanceadvice;
		mPaymentsPosted = paymentsposted;
		mReverseBills = reverseBills;
		mBatch = batch;
		mGenerateSepa = generateSepa;
		mWhitelistChecked = whitelistChecked;
		mPaySessionType = paySessionType;
		// Marks bacs as already handled when either a bacs stamp or a remittance advice stamp is
		// present at load time.
		mBacsAlreadySet = bacs != null || mRemittanceAdvice != null;
	}

	/**
	 * Loads from persistence only for stored sessions; a new session, or a load that returns null,
	 * gets an empty array, so callers can index it without null checks.
	 */
	public PaymentSessionBankAccount[] getPaymentSessionBankAccounts()
	{
		requireLoaded();

		if (mPaymentSessionBankAccounts == null)
		{
			if (!isNew())
			{
				mPaymentSessionBankAccounts = PaymentSessionBankAccountPersistencyManager.getPaymentSessionBankAccounts(this);
			}
			if (mPaymentSessionBankAccounts == null)
			{
				mPaymentSessionBankAccounts = new PaymentSessionBankAccount[0];
			}
		}
		return (mPaymentSessionBankAccounts);
	}

	/**
	 * Reverse factoring sessions ignore the call entirely. Otherwise null or empty input throws.
	 * When more than one account is given and the software setting forbids multiple selection,
	 * duplicates are rejected separately within generate-payment and split-payment accounts.
	 */
	public void setPaymentSessionBankAccounts(PaymentSessionBankAccount[] paymentSessionBankAccounts)
		throws BusinessDomainException
	{
		if (getIsReverseFactoring())
		{
			return;
		}

		if (paymentSessionBankAccounts == null || paymentSessionBankAccounts.length == 0)
		{
			throw FinancePaymentExceptionMapper.makeBankAccountMissingDomainException();
		}

		if (paymentSessionBankAccounts.length > 1 && !ISoftware.getAllowMultipleSelectionOfBankAccountsInPaymentSessions())
		{
			checkMultipleSelectionOfBankAccounts(PaymentSessionBankAccountUtils.getPaymentSessionBankAccounts(paymentSessionBankAccounts, Payment.PaymentType.GENERATE_PAYMENT));
			checkMultipleSelectionOfBankAccounts(PaymentSessionBankAccountUtils.getPaymentSessionBankAccounts(paymentSessionBankAccounts, Payment.PaymentType.SPLIT_PAYMENT));
		}

		// The currently held accounts are passed as the first argument, so they are loaded before
		// removeUnusedObjects reconciles them with the new selection.
		mPaymentSessionBankAccounts = PersistentObjectUtils.removeUnusedObjects(getPaymentSessionBankAccounts(), paymentSessionBankAccounts).toArray(new PaymentSessionBankAccount[0]);
	}

	/**
	 * Detects a repeated bank account by object id: two entries pointing at the same account throw
	 * with that account's code, while distinct accounts pass.
	 */
	private void checkMultipleSelectionOfBankAccounts(PaymentSessionBankAccount[] paymentSessionBankAccounts)
		throws BusinessDomainException
	{
		Map<String, BankAccount> bankAccountMap = new HashMap<>();
		for (PaymentSessionBankAccount paymentSessionBankAccount : paymentSessionBankAccounts)
		{
			BankAccount bankAccount = paymentSessionBankAccount.getBankAccount();

			if (bankAccountMap.get(bankAccount.getObjectid()) != null)
			{
				throw FinancePaymentExceptionMapper.makeBankAccountAlreadySelectedDomainException(bankAccount.getCode());
			}
			else
			{
				bankAccountMap.put(bankAccount.getObjectid(), bankAccount);
			}
		}
	}

	/**
	 * Appends to a copy of the current array without the empty, duplicate or reverse-factoring
	 * checks that the setter applies.
	 */
	public void addPaymentSessionBankAccount(PaymentSessionBankAccount paymentSessionBankAccount)
	{
		List<PaymentSessionBankAccount> paymentSessionBankAccounts = new ArrayList<PaymentSessionBankAccount>(Arrays.asList(getPaymentSessionBankAccounts()));

		paymentSessionBankAccounts.add(paymentSessionBankAccount);

		mPaymentSessionBankAccounts = paymentSessionBankAccounts.toArray(new PaymentSessionBankAccount[0]);
	}

	/**
	 * Built once per session instance from the accounting company and reused afterwards.
	 */
	public SequenceNoMappingManager getSequenceNoMappingManager()
	{
		if (mSequenceNoMappingManager == null)
		{
			mSequenceNoMappingManager = new SequenceNoMappingManager(getAccountingCompany());
		}

		return (mSequenceNoMappingManager);
	}

	public FinanceSetup getFinanceSetup()
	{
		if (mFinanceSetup == null)
		{
			mFinanceSetup = getAccountingCompany().getFinanceSetup();
		}

		return (mFinanceSetup);
	}

	public AccountingCompany getAccountingCompany()
	{
		requireLoaded();

		return ((AccountingCompany) getCompany());
	}

	public PaymentWorkflow getRemittanceAdvice()
	{
		requireLoaded();

		return (mRemittanceAdvice);
	}

	public void setRemittanceAdvice(PaymentWorkflow remittanceAdvice)
		throws BusinessDomainException
	{
		requireLoaded();

		protocol("remittanceadvice", this.mRemittanceAdvice, remittanceAdvice);

		if (remittanceAdvice == null)
		{
			checkForDestroy(mRemittanceAdvice);
		}

		mRemittanceAdvice = remittanceAdvice;
	}

	public PaymentWorkflow getPaymentsPosted()
	{
		requireLoaded();

		return (mPaymentsPosted);
	}

	/**
	 * Setting a non-null stamp marks every session bank account as posted. The getter call before
	 * the loop makes sure the field is loaded, because the loop reads the field directly.
	 */
	public void setPaymentsPosted(PaymentWorkflow paymentsPosted)
		throws BusinessDomainException
	{
		requireLoaded();

		protocol("paymentsposted", this.mPaymentsPosted, paymentsPosted);

		if (paymentsPosted == null)
		{
			checkForDestroy(mPaymentsPosted);
		}

		if (paymentsPosted != null)
		{
			getPaymentSessionBankAccounts();
			for	(int i = 0; i < mPaymentSessionBankAccounts.length; i++)
			{
				mPaymentSessionBankAccounts[i].makeSaveable();
				mPaymentSessionBankAccounts[i].setIsPosted(true);
			}
		}

		mPaymentsPosted = paymentsPosted;
	}

	/**
	 * Cheques may only be printed after posting; checkForPosted() is true while no posted stamp
	 * exists.
	 */
	public void printCheques()
		throws BusinessDomainException
	{
		requireLoaded();

		if (checkForPosted())
		{
			throw PaymentExceptionMapper.makeWorkFlowNotInOrderDomainException();
		}

		super.printCheques();
	}

	/**
	 * Prints through the superclass cheque routine without the posting check that printCheques
	 * applies.
	 */
	public void printBills()
		throws BusinessDomainException
	{
		requireLoaded();


		super.printCheques();
	}

	/**
	 * Reuses an existing stamp, made saveable so it can be changed, or creates one, then stamps it
	 * with the session user and today's date.
	 */
	public void printReverseBills()
		throws BusinessDomainException
	{
		requireLoaded();

		PaymentWorkflow reverseBills = getReverseBills();

		if (reverseBills == null)
		{
			reverseBills = new PaymentWorkflow();
		}
		else
		{
			reverseBills.makeSaveable();
		}
		reverseBills.setIdent((SessionContext.getInstance().getSession()).getUserCode());
		reverseBills.setOk(true);
		reverseBills.setDate(DateHelper.today());
		setReverseBills(reverseBills);
	}

	public PaymentWorkflow getReverseBills()
	{
		requireLoaded();

		return (mReverseBills);
	}

	public void setReverseBills(PaymentWorkflow reverseBills)
		throws BusinessDomainException
	{
		requireLoaded();

		protocol("reverseBills", this.mReverseBills, reverseBills);

		if (reverseBills == null)
		{
			checkForDestroy(mReverseBills);
		}

		mReverseBills = reverseBills;
	}

	/**
	 * Requires free-for-payment and rejects a second posting. The posted stamp is stored before
	 * the posting manager runs, and the batch it returns is kept for setDone.
	 */
	public void postPayments()
		throws BusinessDomainException
	{
		requireLoaded();

		if (getFreeForPayment() == null)
		{
			throw PaymentExceptionMapper.makeWorkFlowNotInOrderDomainException();
		}

		if (getPaymentsPosted() != null)
		{
			throw FinancePaymentExceptionMapper.makeSessionAlreadyPostedDomainException();
		}

		PaymentWorkflow paymentsPosted = new PaymentWorkflow();
		paymentsPosted.setIdent((SessionContext.getInstance().getSession()).getUserCode());
		paymentsPosted.setOk(true);
		paymentsPosted.setDate((new VDate()).getDate());
		setPaymentsPosted(paymentsPosted);

		PaymentSessionPostingManager postingManager = new PaymentSessionPostingManager(this);
		mBatch = postingManager.post();
	}

	/**
	 * A session must be posted before it can be marked done, and its batch is closed first when it
	 * is open and holds entries.
	 */
	public void setDone()
		throws BusinessDomainException
	{
		requireLoaded();

		if (checkForPosted())
		{
			throw FinancePaymentExceptionMapper.makeSessionNotYetPostedDomainException();
		}

		if (mBatch != null && !mBatch.getIsClosed() && !mBatch.isEmpty())
		{
			mBatch.makeSaveable();
			mBatch.close();
		}

		super.setDone();
	}

	public Batch getBatch()
	{
		requireLoaded();

		return (mBatch);
	}

	public void exportPayment()
		throws BusinessDomainException
	{
		requireLoaded();

		if (getFreeForPayment() == null)
		{
			throw PaymentExceptionMapper.makeWorkFlowNotInOrderDomainException();
		}

		super.exportPayment();
	}

	/**
	 * Inverted sense: true means the session is not yet posted, and callers throw on true.
	 */
	public boolean checkForPosted()
	{
		return (getPaymentsPosted() == null);
	}

	public boolean couldBePosted()
	{
		return (true);
	}

	/**
	 * Direct debit, foreign and reverse factoring sessions never print cheques; otherwise posting
	 * is required, and an existing cheque stamp allows a reprint before the superclass decides.
	 */
	public boolean chequesCouldBePrinted()
	{
		if (this.getIsDirectDebit() || this.getIsForeignPayment() || this.getIsReverseFactoring())
		{
			return false;
		}

		if (getPaymentsPosted() == null)
		{
			return (false);
		}

		if (getCheques() != null)
		{
			return (true);
		}

		return super.chequesCouldBePrinted();
	}

	public boolean bacsCouldBePrinted()
	{
		return (getFreeForPayment() != null);
	}

	public boolean bacsAdviceCouldBePrinted()
	{
		return bacsCouldBePrinted();
	}

	/**
	 * Besides the same exclusions and the posting requirement, reverse bills are offered when a
	 * stamp already exists or any payment is a bill of exchange or a cheque bill of exchange.
	 */
	public boolean reverseBillsCouldBePrinted()
	{
		if (this.getIsDirectDebit() || this.getIsForeignPayment() || this.getIsReverseFactoring())
		{
			return false;
		}
		if (getPaymentsPosted() == null)
		{
			return (false);
		}
		if (getReverseBills() != null)
		{
			return (true);
		}

		Payment payments[] = getPayments();

		if (payments != null)
		{
			for (int i = 0;(i < payments.length); i++)
			{
				if (payments[i].getTypeOfPayment() == ModeOfPayment.BILL_OF_EXCHANGE ||
					payments[i].getTypeOfPayment() == ModeOfPayment.CHECK_BILL_OF_EXCHANGE)
				{
					return (true);
				}
			}
		}
		return (false);
	}

	public void printRemittanceAdvice()
		throws BusinessDomainException
	{
		requireLoaded();
		PaymentWorkflow remittanceAdvice = getRemittanceAdvice();
		if (remittanceAdvice == null)
		{
			remittanceAdvice = new PaymentWorkflow();
		}
		else
		{
			remittanceAdvice.makeSaveable();
		}
		remittanceAdvice.setIdent((SessionContext.getInstance().getSession()).getUserCode());
		remittanceAdvice.setOk(true);
		remittanceAdvice.setDate(DateHelper.today());
		setRemittanceAdvice(remittanceAdvice);
	}

	/**
	 * Copies the base payments once into a FinancePayment array; System.arraycopy throws
	 * ArrayStoreException if any element is not a FinancePayment.
	 */
	public FinancePayment[] getFinancePayments()
	{
		if (mFinancePayments == null)
		{
			Payment[] payments = getPayments();
			mFinancePayments = new FinancePayment[payments.length];
			System.arraycopy(payments, 0, mFinancePayments, 0, payments.length);
		}
		return (mFinancePayments);
	}

	public void setFinancePayments(List<FinancePayment> financePayments) throws BusinessDomainException
	{
		mFinancePayments = financePayments.toArray(new FinancePayment[0]);
		super.setPayments(mFinancePayments);
	}

	/**
	 * Subclasses choose which payments the posting run receives.
	 */
	public abstract FinancePayment[] getFinancePaymentsForPosting();

	/**
	 * Defaults used by checkForDestroy and the printability checks; subclasses override them to
	 * change session behaviour.
	 */
	public boolean getUseOpenItemStatus()
	{
		return false;
	}

	protected void checkValueDate() throws BusinessDomainException
	{
	}

	public boolean getGenerateSepa()
	{
		requireLoaded();

		return (mGenerateSepa);
	}

	public void setGenerateSepa(boolean generateSepa)
	{
		protocol("generatesepa", this.mGenerateSepa, generateSepa);

		this.mGenerateSepa = generateSepa;
	}

	public abstract boolean isGeneratePaymentSession();

	public abstract boolean isAdvancePaymentSession();

	public boolean getIsDirectDebit()
	{
		return false;
	}

	public boolean getIsReverseFactoring()
	{
		return false;
	}

	public ICurrency getCurrency()
	{
		return (mCurrency);
	}

	public void setCurrency(ICurrency currency)
	{
		mCurrency = currency;
	}

	public PaymentWorkflow getWhiteListChecked()
	{
		requireLoaded();

		return (mWhitelistChecked);
	}

	public void setWhitelistChecked(PaymentWorkflow whitelistChecked) throws BusinessDomainException
	{
		requireLoaded();

		protocol("whitelistchecked", this.mWhitelistChecked, whitelistChecked);

		if (whitelistChecked == null)
		{
			 checkForDestroy(mWhitelistChecked);
		}

		this.mWhitelistChecked = whitelistChecked;
	}

	/**
	 * Reuses or creates the whitelist stamp and fills it through the two-argument setIdent and
	 * setDate overloads, unlike the other print steps.
	 */
	public void checkedWhitelist() throws BusinessDomainException
	{
		requireLoaded();

			PaymentWorkflow whiteListChecked = getWhiteListChecked();
			if (whiteListChecked == null)
				whiteListChecked = new PaymentWorkflow();
			else
				whiteListChecked.makeSaveable();

			whiteListChecked.setIdent((SessionContext.getInstance().getSession()).getUserCode(), true);
			whiteListChecked.setOk(true);
			whiteListChecked.setDate(DateHelper.today(), true);
			setWhitelistChecked(whiteListChecked);
	}

	/**
	 * Returns null when the company has no current address or that address has no postal address.
	 */
	public ICountry getCompanyCountry()
	{
		return getAccountingCompany().getCurrentAddress() != null && getAccountingCompany().getCurrentAddress().getPostalAddress() != null ?
						getAccountingCompany().getCurrentAddress().getPostalAddress().getCountry() : null;
	}

	public void setWhitelistChecking()
	{
		this.whitelistChecking = true;
	}

	/**
	 * Reads the configuration bean only on the first call; later calls return the cached value, so
	 * configuration changes after that are not seen by this session.
	 */
	public boolean getGeneratePaymentsWithoutWhitelistCheck()
	{
		if(withoutWhitelistCheckCalculated)
			return withoutWhitelistCheck;

		Configuration configuration = UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class);
		withoutWhitelistCheck = configuration.getBoolean("com.dravodor.server.GeneratePaymentsWithoutWhitelistCheck", false);
		withoutWhitelistCheckCalculated = true;
		return withoutWhitelistCheck;
	}

	public boolean isSplitPayment()
	{
		return false;
	}

	public int getPaySessionType()
	{
		return mPaySessionType;
	}
}
