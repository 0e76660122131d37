/*
 * Holds one payment session generated from open items. All run settings sit in a
 * GeneratePaymentSessionData and are read through data(), which calls requireLoaded first. load,
 * save and delete go to the persistency manager chosen at construction: the one from
 * PaymentRunSessionMapper for a new session, or the one passed in otherwise. setData supplies the
 * settings and also copies the SEPA flag onto the session. The direct-debit and reverse-factoring
 * checks compare the stored form type.
 */
package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.basictypes.filter.OpenItemSelection;
import com.dravodor.accounting.basictypes.filter.PersonalAccountSelection;
import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.personalaccount.RemittanceType;
import com.dravodor.accounting.domain.sequenceno.SequenceNo;
import com.dravodor.accounting.servantimpl.paymentrun.PaymentRunSessionMapper;
import com.dravodor.framework.domain.advisor.Advisor;
import com.dravodor.framework.domain.correspondencetext.CorrespondenceText;
import com.dravodor.framework.domain.paymentbase.Payment;
import com.dravodor.framework.paymentbase.GeneratePaymentFormTypeEnum;
import com.dravodor.serverbase.domain.filter.ExtendedFilter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A payment session whose payments were generated from open items. Its form type tells a plain
 * payment run from direct debit, customer repayment, bills and reverse factoring.
 */
public class GeneratePaymentSession extends FinancePaymentSession
{
	/**
	 * Fixed for the object's life: every load, save and delete goes to this one manager.
	 */
	private final IFinancePaymentSessionPersistencyManager mPersistencyManager;
	/**
	 * Null until setData is called, except in a new company session, which starts with default
	 * settings. Getters reach it only through data().
	 */
	private GeneratePaymentSessionData mData;

	/** A new session of the company, with default settings (a plain payment run). */
	public GeneratePaymentSession(AccountingCompany company)
	{
		super(company);
		// A new session takes the mapper's manager, the same source AdvancePaymentSession uses.
		mPersistencyManager = PaymentRunSessionMapper.getPersistencyManager();
		// Fresh settings give the plain payment run form type and send type NOREMITTANCE. Every
		// other setting stays null, false or zero until setData.
		mData = new GeneratePaymentSessionData();
	}
	/**
	 * Leaves mData null; the settings arrive only through setData.
	 */
	public GeneratePaymentSession(boolean readOnly, IFinancePaymentSessionPersistencyManager persistencyManager)
	{
		super(readOnly);
		mPersistencyManager = persistencyManager;
	}
	/**
	 * The objectid goes to the base class; mData stays null until setData.
	 */
	public GeneratePaymentSession(String objectid, IFinancePaymentSessionPersistencyManager persistencyManager)
	{
		super(objectid);
		mPersistencyManager = persistencyManager;
	}

	/**
	 * Reading a setting while mData is null throws NullPointerException. On a session from the
	 * second or third constructor, setData must therefore come before any getter.
	 */
	private GeneratePaymentSessionData data() { requireLoaded(); return mData; }
	protected void load() { mPersistencyManager.load(this); }
	protected void save() { mPersistencyManager.save(this); }
	protected void delete() { mPersistencyManager.delete(this); }
	/**
	 * Payments come from PaymentRunSessionMapper, not from the manager held in
	 * mPersistencyManager.
	 */
	protected Payment[] loadPayments() { return PaymentRunSessionMapper.getPayments(this).toArray(new Payment[0]); }
	public FinancePayment[] getFinancePaymentsForPosting() { return getFinancePayments(); }

	/** Takes the settings; the SEPA flag goes to the session itself. */
	public void setData(GeneratePaymentSessionData data) { mData = data; setGenerateSepa(data.generateSepa); }
	/**
	 * These two flags let shared code tell the session kinds apart. For example,
	 * FinancePaymentPersistencyManager makes plain FinancePayment objects for a generate session.
	 */
	public boolean isGeneratePaymentSession() { return true; }
	public boolean isAdvancePaymentSession() { return false; }
	/**
	 * True only for the direct-debit form type. With the default PFTE_GENERATE_PAYMENT, both this
	 * check and getIsReverseFactoring are false.
	 */
	public boolean getIsDirectDebit()
	{
		return getGeneratePaymentFormType() == GeneratePaymentFormTypeEnum.PFTE_DIRECT_DEBIT;
	}
	public boolean getIsReverseFactoring()
	{
		return getGeneratePaymentFormType() == GeneratePaymentFormTypeEnum.PFTE_REVERSE_FACTORING;
	}

	/** Association sessions are not made by this form. */
	public boolean getIsAssociation() { return data().isAssociation; }
	/**
	 * Null when setData was given settings with a null form type, and then both form-type checks
	 * are false.
	 */
	public GeneratePaymentFormTypeEnum getGeneratePaymentFormType() { return data().generatePaymentFormType; }
	public Date getTransactionDate() { return data().transactionDate; }
	public Date getNextDatePayment() { return data().nextDatePayment; }
	public Date getBaseDatePayment() { return data().baseDatePayment; }
	public Date getBaseDateSettlementDiscount() { return data().baseDateSettlementDiscount; }
	public Date getDueFromDate() { return data().dueFromDate; }
	public Date getDueToDate() { return data().dueToDate; }
	public boolean getNoDownPaymentRequests() { return data().noDownPaymentRequests; }
	public boolean getInvoicesDueWithDiscount() { return data().invoicesDueWithDiscount; }
	public boolean getForcedPayments() { return data().forcedPayments; }
	public boolean getInvoicesDue() { return data().invoicesDue; }
	public boolean getInvoicesOverdue() { return data().invoicesOverdue; }
	/**
	 * The five amounts are null when never set, since a BigDecimal field has no zero default.
	 */
	public BigDecimal getLimitAmount() { return data().limitAmount; }
	public BigDecimal getMinAmountInvoice() { return data().minAmountInvoice; }
	public BigDecimal getMaxAmountInvoice() { return data().maxAmountInvoice; }
	public BigDecimal getMaxAmountPayment() { return data().maxAmountPayment; }
	public BigDecimal getMinAmountPayment() { return data().minAmountPayment; }
	public boolean getPaymentPerOpenItem() { return data().paymentPerOpenItem; }
	public boolean getUseOpenItemStatus() { return data().useOpenItemStatus; }
	public CorrespondenceText getCorrespondenceText() { return data().corrText; }
	/**
	 * Returns the very array held in the settings, so changing its elements changes the session's
	 * analysis codes.
	 */
	public String[] getAnalysisCodes() { return data().analysisCodes; }
	/**
	 * Reads 0 when never set.
	 */
	public int getEntryLimit() { return data().entryLimit; }
	public SplitPaymentTypeEnum getSplitPaymentType() { return data().splitPaymentType; }
	public boolean getSplitEcTransfer() { return data().splitEcTransfer; }
	public BigDecimal getShiftAmountForCheque() { return data().shiftAmountForCheque; }
	/**
	 * The dates are null when never set, and each getter returns the stored Date object itself.
	 */
	public Date getExecuteDate() { return data().executeDate; }
	public Date getExecuteDateForDiscount() { return data().executeDateForDiscount; }
	public boolean getCheckBalance() { return data().checkBalance; }
	public ExtendedFilter getExtendedFilter() { return data().extFilter; }
	public boolean getIsDirectDebitAnticipated() { return data().directDebitAnticipated; }
	public Date getIssueDateReverseBill() { return data().issueDateReverseBill; }
	public boolean getCreditNotesDueImmediately() { return data().creditNotesDueImmediately; }
	public boolean getIgnorePayments() { return data().ignorePayments; }
	public boolean getPostDownPayments() { return data().postDownPayments; }
	public RoundPaymentAmountEnum getRoundPaymentAmount() { return data().roundPaymentAmount; }
	public boolean getSendTypeAllLetter() { return data().sendTypeAllLetter; }
	public boolean getSendTypeMail() { return data().sendTypeMail; }
	public boolean getSendTypeMailLetter() { return data().sendTypeMailLetter; }
	public boolean getSendTypeFax() { return data().sendTypeFax; }
	public boolean getSendTypeFaxLetter() { return data().sendTypeFaxLetter; }
	public boolean getSendTypeLetter() { return data().sendTypeLetter; }
	/**
	 * NOREMITTANCE unless setData brought settings with another send type.
	 */
	public RemittanceType getDefaultSendType() { return data().defaultSendType; }
	public Advisor getAdvisor() { return data().advisor; }
	public String getAdvisorMail() { return data().advisorMail; }
	public String getAdvisorPhone() { return data().advisorPhone; }
	public PersonalAccountSelection getPersonalAccountSelection() { return data().personalAccountSelection; }
	public OpenItemSelection getOpenItemSelection() { return data().openItemSelection; }
	public SequenceNo getSequenceNo() { return data().sequenceNo; }
	public boolean getWithSubAccounts() { return data().withSubAccounts; }
	public boolean getConsiderSepaArea() { return data().considerSepaArea; }
	public boolean getIgnoreCorpAcc() { return data().ignoreCorpAcc; }
	public boolean getSendToDeviatingAddress() { return data().sendToDeviatingAddress; }
	public Date getRemittanceAdviceDate() { return data().remittanceAdviceDate; }
	public boolean isUrgentPayment() { return data().urgentPayment; }
	public boolean isSplitPayment() { return data().isSplitPayment; }
}
