/*
 * Mutable holder for the settings of one generate payment run, filled through its setters and
 * handed to GeneratePaymentSession.setData. The session keeps this object and reads the fields
 * through package access, so its getters are the read side. Unset fields keep Java defaults (null,
 * false, 0), except the form type and the default send type. setData keeps the reference rather
 * than a copy, so later changes show in the session. The one exception is the SEPA flag, which
 * setData copies.
 */
package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.basictypes.filter.OpenItemSelection;
import com.dravodor.accounting.basictypes.filter.PersonalAccountSelection;
import com.dravodor.accounting.domain.personalaccount.RemittanceType;
import com.dravodor.accounting.domain.sequenceno.SequenceNo;
import com.dravodor.framework.domain.advisor.Advisor;
import com.dravodor.framework.domain.correspondencetext.CorrespondenceText;
import com.dravodor.framework.paymentbase.GeneratePaymentFormTypeEnum;
import com.dravodor.serverbase.domain.filter.ExtendedFilter;

import java.math.BigDecimal;
import java.util.Date;

/** The settings a generate payment session was made with, handed to it in one call. Unset: a plain payment run without remittance. */
public class GeneratePaymentSessionData
{
	/**
	 * Default PFTE_GENERATE_PAYMENT, so getIsDirectDebit and getIsReverseFactoring both stay false
	 * until another form type is set.
	 */
	GeneratePaymentFormTypeEnum generatePaymentFormType = GeneratePaymentFormTypeEnum.PFTE_GENERATE_PAYMENT;
	/**
	 * The dates stay null until set, and the session hands out these same Date objects.
	 */
	Date transactionDate;
	Date nextDatePayment;
	Date baseDatePayment;
	Date baseDateSettlementDiscount;
	Date dueFromDate;
	Date dueToDate;
	boolean noDownPaymentRequests;
	boolean invoicesDueWithDiscount;
	boolean forcedPayments;
	boolean invoicesDue;
	boolean invoicesOverdue;
	/**
	 * The amounts stay null unless set.
	 */
	BigDecimal limitAmount;
	BigDecimal minAmountInvoice;
	BigDecimal maxAmountInvoice;
	BigDecimal maxAmountPayment;
	BigDecimal minAmountPayment;
	boolean paymentPerOpenItem;
	boolean useOpenItemStatus;
	CorrespondenceText corrText;
	/**
	 * Stored as given; the session's getAnalysisCodes returns this same array.
	 */
	String[] analysisCodes;
	int entryLimit;
	SplitPaymentTypeEnum splitPaymentType;
	boolean splitEcTransfer;
	BigDecimal shiftAmountForCheque;
	Date executeDate;
	Date executeDateForDiscount;
	boolean checkBalance;
	ExtendedFilter extFilter;
	/**
	 * The only field the session copies out: setData passes it to setGenerateSepa. Changing it
	 * after setData does not change the session's SEPA flag.
	 */
	boolean generateSepa;
	boolean directDebitAnticipated;
	Date issueDateReverseBill;
	boolean creditNotesDueImmediately;
	boolean ignorePayments;
	boolean postDownPayments;
	RoundPaymentAmountEnum roundPaymentAmount;
	/**
	 * Six independent flags; nothing here keeps them consistent with each other or with
	 * defaultSendType.
	 */
	boolean sendTypeAllLetter;
	boolean sendTypeMail;
	boolean sendTypeMailLetter;
	boolean sendTypeFax;
	boolean sendTypeFaxLetter;
	boolean sendTypeLetter;
	/**
	 * Default NOREMITTANCE, read by getDefaultSendType.
	 */
	RemittanceType defaultSendType = RemittanceType.NOREMITTANCE;
	Advisor advisor;
	String advisorMail;
	String advisorPhone;
	PersonalAccountSelection personalAccountSelection;
	OpenItemSelection openItemSelection;
	SequenceNo sequenceNo;
	boolean withSubAccounts;
	boolean considerSepaArea;
	boolean ignoreCorpAcc;
	boolean sendToDeviatingAddress;
	Date remittanceAdviceDate;
	boolean urgentPayment;
	/**
	 * Separate from splitPaymentType; nothing here ties the flag to the type.
	 */
	boolean isSplitPayment;
	/**
	 * Stays false unless setIsAssociation(true) is called; read by getIsAssociation.
	 */
	boolean isAssociation;

	/**
	 * Accepts null, and then both form-type checks of the session are false.
	 */
	public void setGeneratePaymentFormType(GeneratePaymentFormTypeEnum value) { generatePaymentFormType = value; }
	public void setTransactionDate(Date value) { transactionDate = value; }
	public void setNextDatePayment(Date value) { nextDatePayment = value; }
	public void setBaseDatePayment(Date value) { baseDatePayment = value; }
	public void setBaseDateSettlementDiscount(Date value) { baseDateSettlementDiscount = value; }
	public void setDueFromDate(Date value) { dueFromDate = value; }
	public void setDueToDate(Date value) { dueToDate = value; }
	public void setNoDownPaymentRequests(boolean value) { noDownPaymentRequests = value; }
	public void setInvoicesDueWithDiscount(boolean value) { invoicesDueWithDiscount = value; }
	public void setForcedPayments(boolean value) { forcedPayments = value; }
	public void setInvoicesDue(boolean value) { invoicesDue = value; }
	public void setInvoicesOverdue(boolean value) { invoicesOverdue = value; }
	public void setLimitAmount(BigDecimal value) { limitAmount = value; }
	public void setMinAmountInvoice(BigDecimal value) { minAmountInvoice = value; }
	public void setMaxAmountInvoice(BigDecimal value) { maxAmountInvoice = value; }
	public void setMaxAmountPayment(BigDecimal value) { maxAmountPayment = value; }
	public void setMinAmountPayment(BigDecimal value) { minAmountPayment = value; }
	public void setPaymentPerOpenItem(boolean value) { paymentPerOpenItem = value; }
	public void setUseOpenItemStatus(boolean value) { useOpenItemStatus = value; }
	public void setCorrText(CorrespondenceText value) { corrText = value; }
	/**
	 * Keeps the caller's array, not a copy.
	 */
	public void setAnalysisCodes(String[] value) { analysisCodes = value; }
	/**
	 * Any int is accepted, negatives included; nothing here checks the range.
	 */
	public void setEntryLimit(int value) { entryLimit = value; }
	public void setSplitPaymentType(SplitPaymentTypeEnum value) { splitPaymentType = value; }
	public void setSplitEcTransfer(boolean value) { splitEcTransfer = value; }
	public void setShiftAmountForCheque(BigDecimal value) { shiftAmountForCheque = value; }
	public void setExecuteDate(Date value) { executeDate = value; }
	public void setExecuteDateForDiscount(Date value) { executeDateForDiscount = value; }
	public void setCheckBalance(boolean value) { checkBalance = value; }
	public void setExtFilter(ExtendedFilter value) { extFilter = value; }
	/**
	 * The value is taken over once, when setData runs, and is not read again later.
	 */
	public void setGenerateSepa(boolean value) { generateSepa = value; }
	public void setDirectDebitAnticipated(boolean value) { directDebitAnticipated = value; }
	public void setIssueDateReverseBill(Date value) { issueDateReverseBill = value; }
	public void setCreditNotesDueImmediately(boolean value) { creditNotesDueImmediately = value; }
	public void setIgnorePayments(boolean value) { ignorePayments = value; }
	public void setPostDownPayments(boolean value) { postDownPayments = value; }
	public void setRoundPaymentAmount(RoundPaymentAmountEnum value) { roundPaymentAmount = value; }
	public void setSendTypeAllLetter(boolean value) { sendTypeAllLetter = value; }
	public void setSendTypeMail(boolean value) { sendTypeMail = value; }
	public void setSendTypeMailLetter(boolean value) { sendTypeMailLetter = value; }
	public void setSendTypeFax(boolean value) { sendTypeFax = value; }
	public void setSendTypeFaxLetter(boolean value) { sendTypeFaxLetter = value; }
	public void setSendTypeLetter(boolean value) { sendTypeLetter = value; }
	/**
	 * Accepts null, which replaces the NOREMITTANCE default.
	 */
	public void setDefaultSendType(RemittanceType value) { defaultSendType = value; }
	public void setAdvisor(Advisor value) { advisor = value; }
	public void setAdvisorMail(String value) { advisorMail = value; }
	public void setAdvisorPhone(String value) { advisorPhone = value; }
	public void setPersonalAccountSelection(PersonalAccountSelection value) { personalAccountSelection = value; }
	public void setOpenItemSelection(OpenItemSelection value) { openItemSelection = value; }
	public void setSequenceNo(SequenceNo value) { sequenceNo = value; }
	public void setWithSubAccounts(boolean value) { withSubAccounts = value; }
	public void setConsiderSepaArea(boolean value) { considerSepaArea = value; }
	public void setIgnoreCorpAcc(boolean value) { ignoreCorpAcc = value; }
	public void setSendToDeviatingAddress(boolean value) { sendToDeviatingAddress = value; }
	public void setRemittanceAdviceDate(Date value) { remittanceAdviceDate = value; }
	public void setUrgentPayment(boolean value) { urgentPayment = value; }
	public void setIsSplitPayment(boolean value) { isSplitPayment = value; }
	public void setIsAssociation(boolean value) { isAssociation = value; }
}
