/*
 * Converts payment session rows between the DAO's PaymentsessionContainer and the domain sessions
 * AdvancePaymentSession and GeneratePaymentSession. Read methods build criteria and pass them to
 * query, which runs buildSessionFromContainer on each row; that method picks the session class
 * from the stored paysessiontype code. save fills a fresh container from the session, inserts or
 * updates it, and copies the stored identity fields back onto the session. Loading turns each
 * stored object id into the referenced object through other persistency managers. Spring must
 * inject both the DAO and the extended filter manager before use, and afterPropertiesSet checks
 * both.
 */
package com.dravodor.accounting.domain.payment;

import com.infor.igf.core.util.PersistableEnumUtils;
import com.dravodor.accounting.basictypes.filter.OpenItemSelection;
import com.dravodor.accounting.basictypes.filter.OpenItemSelectionPersistencyManager;
import com.dravodor.accounting.basictypes.filter.PersonalAccountSelection;
import com.dravodor.accounting.basictypes.filter.PersonalAccountSelectionPersistencyManager;
import com.dravodor.accounting.domain.batch.Batch;
import com.dravodor.accounting.domain.batch.BatchPersistencyManager;
import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager;
import com.dravodor.accounting.domain.invoiceallocation.OpenItemAllocation;
import com.dravodor.accounting.domain.openitem.OpenItem;
import com.dravodor.accounting.domain.openitem.OpenItemPersistencyManager;
import com.dravodor.accounting.domain.personalaccount.RemittanceType;
import com.dravodor.accounting.domain.personalaccount.RemittanceTypeMapper;
import com.dravodor.accounting.domain.sequenceno.SequenceNo;
import com.dravodor.accounting.domain.sequenceno.SequenceNoPersistencyManager;
import com.dravodor.accounting.personalaccount.RemittanceTypeEnum;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Junction;
import com.dravodor.base.persistency.criterion.MatchMode;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.session.SessionContext;
import com.dravodor.base.text.TextFactory;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.common.persistency.payment.IPaymentsessionDao;
import com.dravodor.common.persistency.payment.PaymentsessionContainer;
import com.dravodor.framework.domain.advisor.Advisor;
import com.dravodor.framework.domain.advisor.AdvisorPersistencyManager;
import com.dravodor.framework.domain.correspondencetext.CorrespondenceText;
import com.dravodor.framework.domain.correspondencetext.CorrespondenceTextPersistencyManager;
import com.dravodor.framework.domain.paymentbase.PaymentSessionPersistencyManager;
import com.dravodor.framework.domain.paymentbase.PaymentWorkflow;
import com.dravodor.framework.domain.paymentbase.PaymentWorkflowPersistencyManager;
import com.dravodor.framework.mapper.PaymentCountryMapper;
import com.dravodor.framework.paymentbase.GeneratePaymentFormTypeEnum;
import com.dravodor.framework.paymentbase.PaymentCountryEnum;
import com.dravodor.serverbase.domain.filter.ExtendedFilter;
import com.dravodor.serverbase.domain.filter.IExtendedFilterPersistencyManager;
import com.dravodor.serverbase.mapper.DateMapper;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.mapper.StringMapper;
import com.dravodor.serverbase.mapper.TimestampMapper;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.util.Date;

import org.springframework.beans.factory.InitializingBean;

/**
 * Persistency manager for finance payment sessions; the numeric paysessiontype column decides the
 * session kind: 1 for advance payment sessions, the other codes handled here for generate payment
 * sessions.
 */
public class FinancePaymentSessionPersistencyManager
		implements
			InitializingBean, IFinancePaymentSessionPersistencyManager {

	/**
	 * Row access for the payment session table; every read, write, delete and count in this class
	 * goes through it.
	 */
	private IPaymentsessionDao dao;
	/**
	 * Used only when loading a generate payment session, to turn the stored analysis code filter
	 * id into an ExtendedFilter.
	 */
	private IExtendedFilterPersistencyManager extendedFilterPersistencyManager;

	public void setDao(IPaymentsessionDao dao) {
		this.dao = dao;
	}

	public void setExtendedFilterPersistencyManager(
			IExtendedFilterPersistencyManager extendedFilterPersistencyManager) {
		this.extendedFilterPersistencyManager = extendedFilterPersistencyManager;
	}

	/**
	 * Spring calls this after the setters, so a missing dependency fails at startup instead of at
	 * the first database access.
	 */
	public void afterPropertiesSet() {
		if (dao == null)
			throw new IllegalArgumentException(
					TextFactory.makeArgumentNotSet("dao"));
		if (extendedFilterPersistencyManager == null)
			throw new IllegalArgumentException(
					TextFactory
							.makeArgumentNotSet("extendedFilterPersistencyManager"));
	}

	/**
	 * Finds sessions of one company that are ready for payment, newest first. A session qualifies
	 * only if its payments-posted workflow step is set and its done step is empty.
	 */
	public FinancePaymentSession[] getSessionsFreeForPayment(
			boolean isDirectDebit, AccountingCompany company, String name,
			Date creationDateFrom, Date creationDateTo) {
		Junction criterion = Restrictions.conjunction();

		criterion.add(Restrictions.eq("oidcompany", company.getObjectid()));
		// Direct debit sessions are stored as type 2; every other kind that can be paid is one of
		// types 1, 0, 3 or 4 (advance, domestic, foreign, customer repayment).
		if (isDirectDebit) {
			criterion.add(Restrictions.eq("paysessiontype", Integer
					.toString(2)));
		} else {
			criterion.add(Restrictions.in("paysessiontype", new String[]{
					Integer.toString(1),
					Integer.toString(0),
					Integer.toString(3),
					Integer.toString(4)}));
		}

		criterion.add(Restrictions.isNotNull("oidpaymentsposted"));
		criterion.add(Restrictions.isNull("oidisdone"));

		// A name filter is a prefix match, so "PAY" finds "PAY-01" and "PAYROLL"; a null name adds
		// no name condition.
		if (!StringMapper.isNullString(name)) {
			criterion.add(Restrictions.like("name", name, MatchMode.START));
		}

		// When both bounds are the same day, one equality test replaces the range. If only one
		// bound is given, only that side is restricted, and with none the creation date is not
		// filtered.
		if (creationDateFrom != null && creationDateTo != null
				&& DateHelper.equal(creationDateFrom, creationDateTo)) {
			criterion.add(Restrictions.eq("creationdate", DateMapper
					.toString(creationDateFrom)));
		} else {
			if (creationDateFrom != null) {
				criterion.add(Restrictions.ge("creationdate", DateMapper
						.toString(creationDateFrom)));
			}

			if (creationDateTo != null) {
				criterion.add(Restrictions.le("creationdate", DateMapper
						.toString(creationDateTo)));
			}
		}

		return query(new Order[]{Order.desc("objectts")}, criterion);
	}

	/**
	 * Shared by all list queries. Each returned row becomes a read-only session. A row whose type
	 * code buildSessionFromContainer does not handle leaves a null entry in the array. Any
	 * exception, from the DAO or from building, is rethrown as an application exception.
	 */
	private FinancePaymentSession[] query(Order[] order, Criterion criterion) {
		try {
			PaymentsessionContainer[] containers = dao
					.getRows(order, criterion);
			int count = containers.length;
			FinancePaymentSession[] result = new FinancePaymentSession[count];
			for (int i = 0; i < count; i++) {
				result[i] = buildSessionFromContainer(containers[i], true);
			}
			return result;
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}
	}

	/**
	 * Loads one session by object id. With a non-null objectts the session is built editable, and
	 * its timestamp is set from the caller's value rather than the row's. With a null objectts it
	 * is built read-only. A missing row throws a data-not-found exception.
	 */
	public FinancePaymentSession getFinancePaymentSession(String objectid,
			String objectts) {

		PaymentsessionContainer container = null;
		try {
			container = dao.getRowByObjectID(objectid);
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}

		if (container != null) {
			if (objectts != null) {
				FinancePaymentSession result = buildSessionFromContainer(
						container, false);
				result.setTimestamp(TimestampMapper.toDate(objectts));
				return result;
			} else {
				return buildSessionFromContainer(container, true);
			}
		} else {
			throw ExceptionMapper.makeDataNotFoundPersistencyException(objectid);
		}
	}

	/**
	 * Sessions of one company and one type code whose creation date lies between fromDate and
	 * toDate, both ends included. The dates are converted with DateMapper, so neither may be null
	 * here. Results are ordered by creation date descending.
	 */
	public FinancePaymentSession[] getFinancePaymentSessionsForDate(
			AccountingCompany accountingCompany, int paymentSessionType,
			Date fromDate, Date toDate) {
		return query(new Order[]{Order.desc("CREATIONDATE")},
				Restrictions.conjunction(new Criterion[]{
						Restrictions.eq("OIDCOMPANY", accountingCompany
								.getObjectid()),
						Restrictions.eq("PAYSESSIONTYPE", Integer
								.toString(paymentSessionType)),
						Restrictions.ge("CREATIONDATE", DateMapper
								.toString(fromDate)),
						Restrictions.le("CREATIONDATE", DateMapper
								.toString(toDate))}));
	}

	/**
	 * All sessions that use the given sequence number, ordered by name descending.
	 */
	public FinancePaymentSession[] getPaymentSessionsForSequenceNo(
			SequenceNo sequenceNo) {
		return query(new Order[]{Order.desc("NAME")},
				Restrictions.eq("OIDSEQUENCENO", sequenceNo.getObjectid()));
	}

	/**
	 * Fills an existing advance session in place from its stored row; a missing row throws a
	 * data-not-found exception.
	 */
	public void load(AdvancePaymentSession bo) {

		PaymentsessionContainer container = null;
		try {
			container = dao.getRowByObjectID(bo.getObjectid());
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}

		if (container != null) {
			fillAdvancePaymentSession(bo, container);
		} else {
			throw ExceptionMapper.makeDataNotFoundPersistencyException(bo
					.getObjectid());
		}
	}

	/**
	 * The session's bank account records are deleted before the session row. The row delete passes
	 * the session's version along with the current user code.
	 */
	public void delete(AdvancePaymentSession s) {

		try {
			PaymentSessionBankAccountPersistencyManager.delete(s);

			dao.delete(SessionContext.getInstance().getSession().getUserCode(),
					s.getObjectid(), s.getVersion());
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}
	}

	/**
	 * Builds a complete container from the session, then inserts it if the session is new and
	 * updates it otherwise.
	 */
	public void save(AdvancePaymentSession bo) {
		PaymentsessionContainer container = dao.getInitializedInstance();
		fillContainer(container, bo);
		try {
			if (bo.isNew()) {
				container = dao.insert(SessionContext.getInstance()
						.getSession().getUserCode(), container);
			} else {
				container = dao.update(SessionContext.getInstance()
						.getSession().getUserCode(), container);
			}
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}

		// Copies back what the database assigned or changed (id, timestamp, last user, version),
		// so a later update or delete of this object sends the current version.
		bo.setObjectid(container.getObjectid());
		bo.setTimestamp(container.getObjectTS());
		bo.setLastuser(container.getLastUserid());
		bo.setVersion(container.getVersion());
	}

	/**
	 * Same as the advance load, but fills the generate-specific fields as well.
	 */
	public void load(GeneratePaymentSession bo) {

		PaymentsessionContainer container = null;
		try {
			container = dao.getRowByObjectID(bo.getObjectid());
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}
		if (container != null) {
			fillGeneratePaymentSession(bo, container);
		} else {
			throw ExceptionMapper.makeDataNotFoundPersistencyException(bo
					.getObjectid());
		}
	}

	/**
	 * Releases the open items tied to this session, then deletes its bank account records, and
	 * only then deletes the session row itself.
	 */
	public void delete(GeneratePaymentSession bo) {
		try {
			OpenItemPersistencyManager.freePaymentSession(bo);
			PaymentSessionBankAccountPersistencyManager.delete(bo);

			dao.delete(SessionContext.getInstance().getSession().getUserCode(),
					bo.getObjectid(), bo.getVersion());
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}
	}

	/**
	 * Same flow as the advance save; the type code written comes from the session's form type and
	 * payment country.
	 */
	public void save(GeneratePaymentSession bo) {
		PaymentsessionContainer container = dao.getInitializedInstance();
		fillContainer(container, bo);
		try {
			if (bo.isNew()) {
				container = dao.insert(SessionContext.getInstance()
						.getSession().getUserCode(), container);
			} else {
				container = dao.update(SessionContext.getInstance()
						.getSession().getUserCode(), container);
			}
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}

		bo.setObjectid(container.getObjectid());
		bo.setTimestamp(container.getObjectTS());
		bo.setLastuser(container.getLastUserid());
		bo.setVersion(container.getVersion());
	}

	/**
	 * Writes the fields both session kinds share: the base manager fills the generic part, then
	 * each referenced object is stored as its object id.
	 */
	private void fillContainerBase(PaymentsessionContainer container,
			FinancePaymentSession bo) {
		PaymentSessionPersistencyManager.fillContainerBase(container, bo);
		container.oidcompany = PersistentObjectUtils
				.getObjectidForContainer(bo.getAccountingCompany());
		container.oidremittanceadv = PersistentObjectUtils
				.getObjectidForContainer(bo.getRemittanceAdvice());
		container.oidpaymentsposted = PersistentObjectUtils
				.getObjectidForContainer(bo.getPaymentsPosted());
		container.oidbatch = PersistentObjectUtils.getObjectidForContainer(bo
				.getBatch());
		container.oidbillprinted = PersistentObjectUtils
				.getObjectidForContainer(bo.getReverseBills());
		container.generatesepa = bo.getGenerateSepa();
		container.oidcheckwhitelist = PersistentObjectUtils
				.getObjectidForContainer(bo.getWhiteListChecked());
	}

	/**
	 * Advance sessions are stored with type code 1 and a fixed default send type of no remittance,
	 * whatever the session holds.
	 */
	private void fillContainer(PaymentsessionContainer container,
			AdvancePaymentSession bo) {
		fillContainerBase(container, bo);
		container.paysessiontype = 1;
		container.defaultsendtype = RemittanceTypeMapper
				.toInt(RemittanceTypeEnum.RTE_NOREMITTANCE);
	}

	/**
	 * Writes every generate-payment field. The type code is derived, not stored on the session:
	 * for example a domestic generate payment gives 0 and a direct debit gives 2.
	 */
	private void fillContainer(PaymentsessionContainer container,
			GeneratePaymentSession bo) {
		fillContainerBase(container, bo);
		container.paysessiontype = getPaymentSessionType(bo);
		container.transactiondate = bo.getTransactionDate();
		container.nextdatepayment = bo.getNextDatePayment();
		container.basedatepayment = bo.getBaseDatePayment();
		container.basedatediscount = bo.getBaseDateSettlementDiscount();
		container.duefromdate = bo.getDueFromDate();
		container.duetodate = bo.getDueToDate();
		container.allinvoices = bo.getNoDownPaymentRequests();
		container.postdownpayments = bo.getPostDownPayments();
		container.roundpayamount = RoundPaymentAmountMapper.toInt(bo
				.getRoundPaymentAmount());
		container.invoicesduewdisc = bo.getInvoicesDueWithDiscount();
		container.forcedpayments = bo.getForcedPayments();
		container.invoicesdue = bo.getInvoicesDue();
		container.invoicesoverdue = bo.getInvoicesOverdue();
		container.limitamount = bo.getLimitAmount();
		container.minamountinvoice = bo.getMinAmountInvoice();
		container.maxamountinvoice = bo.getMaxAmountInvoice();
		container.maxamountpayment = bo.getMaxAmountPayment();
		container.minamountpayment = bo.getMinAmountPayment();
		container.paymentperoi = bo.getPaymentPerOpenItem();
		container.useopenitemstatus = bo.getUseOpenItemStatus();
		container.splitectransfer = bo.getSplitEcTransfer();
		// The analysis code array is spread over the ten columns ac0 to ac9 by position;
		// fillGeneratePaymentSession rebuilds it in the same order.
		String[] analysisCodes = bo.getAnalysisCodes();
		container.ac0 = StringMapper.extractValue(analysisCodes, 0);
		container.ac1 = StringMapper.extractValue(analysisCodes, 1);
		container.ac2 = StringMapper.extractValue(analysisCodes, 2);
		container.ac3 = StringMapper.extractValue(analysisCodes, 3);
		container.ac4 = StringMapper.extractValue(analysisCodes, 4);
		container.ac5 = StringMapper.extractValue(analysisCodes, 5);
		container.ac6 = StringMapper.extractValue(analysisCodes, 6);
		container.ac7 = StringMapper.extractValue(analysisCodes, 7);
		container.ac8 = StringMapper.extractValue(analysisCodes, 8);
		container.ac9 = StringMapper.extractValue(analysisCodes, 9);
		container.oidcorrespondtext = PersistentObjectUtils
				.getObjectidForContainer(bo.getCorrespondenceText());
		container.entrylimit = bo.getEntryLimit();
		container.splitpaymenttype = SplitPaymentTypeMapper.toInt(bo
				.getSplitPaymentType());
		container.considersepaarea = bo.getConsiderSepaArea();
		container.isassociation = bo.getIsAssociation();
		container.oidanalcodefilter = PersistentObjectUtils
				.getObjectidForContainer(bo.getExtendedFilter());
		container.shiftamforcheque = bo.getShiftAmountForCheque();
		container.executedate = bo.getExecuteDate();
		container.discountexecdate = bo.getExecuteDateForDiscount();
		container.oidpersaccselect = PersistentObjectUtils
				.getObjectidForContainer(bo.getPersonalAccountSelection());
		container.oidopenitemselect = PersistentObjectUtils
				.getObjectidForContainer(bo.getOpenItemSelection());
		container.checkbalance = bo.getCheckBalance();
		container.isdirdebanticip = bo.getIsDirectDebitAnticipated();
		container.creditnoteimmediat = bo.getCreditNotesDueImmediately();
		container.ignorepayments = bo.getIgnorePayments();
		container.billrevissuedate = bo.getIssueDateReverseBill();
		container.sendtypeallletter = bo.getSendTypeAllLetter();
		container.sendtypemail = bo.getSendTypeMail();
		container.sendtypemailletter = bo.getSendTypeMailLetter();
		container.sendtypefax = bo.getSendTypeFax();
		container.sendtypefaxletter = bo.getSendTypeFaxLetter();
		container.sendtypeletter = bo.getSendTypeLetter();
		// Stored as the enum's persistent value; fillGeneratePaymentSession converts it back with
		// PersistableEnumUtils.toEnum.
		container.defaultsendtype = PersistableEnumUtils
				.toPersistentValue(bo.getDefaultSendType());
		container.oidadvisor = PersistentObjectUtils
				.getObjectidForContainer(bo.getAdvisor());
		container.advisoremail = bo.getAdvisorMail();
		container.advisorphone = bo.getAdvisorPhone();
		container.oidsequenceno = PersistentObjectUtils
				.getObjectidForContainer(bo.getSequenceNo());
		container.withsubaccounts = bo.getWithSubAccounts();
		container.ignorecorpacc = bo.getIgnoreCorpAcc();
		container.usedeviatingaddres = bo.getSendToDeviatingAddress();
		container.advicedate = bo.getRemittanceAdviceDate();
		container.preseturgentpaym = bo.isUrgentPayment();
		container.issplitpayment = bo.isSplitPayment();
	}

	/**
	 * Fills the fields every session kind shares. Each stored reference id is resolved only when
	 * non-empty, otherwise the reference stays null. Every resolved reference costs one lookup
	 * through another persistency manager.
	 */
	private void fillFinancePaymentSession(FinancePaymentSession bo,
			PaymentsessionContainer container) {

		AccountingCompany company = null;
		if (!StringMapper.isNullString(container.oidcompany)) {
			company = AccountingCompanyPersistencyManager
					.getAccountingCompany(container.oidcompany);
		}
		PaymentWorkflow freeForPayment = null;
		if (!StringMapper.isNullString(container.oidfreeforpayment)) {
			freeForPayment = PaymentWorkflowPersistencyManager
					.getPaymentWorkflow(container.oidfreeforpayment);
		}
		PaymentWorkflow remittanceAdvice = null;
		if (!StringMapper.isNullString(container.oidremittanceadv)) {
			remittanceAdvice = PaymentWorkflowPersistencyManager
					.getPaymentWorkflow(container.oidremittanceadv);
		}
		PaymentWorkflow paymentsPosted = null;
		if (!StringMapper.isNullString(container.oidpaymentsposted)) {
			paymentsPosted = PaymentWorkflowPersistencyManager
					.getPaymentWorkflow(container.oidpaymentsposted);
		}
		PaymentWorkflow cheques = null;
		if (!StringMapper.isNullString(container.oidcheques)) {
			cheques = PaymentWorkflowPersistencyManager
					.getPaymentWorkflow(container.oidcheques);
		}
		PaymentWorkflow bacs = null;
		if (!StringMapper.isNullString(container.oidbacs)) {
			bacs = PaymentWorkflowPersistencyManager
					.getPaymentWorkflow(container.oidbacs);
		}
		PaymentWorkflow isDone = null;
		if (!StringMapper.isNullString(container.oidisdone)) {
			isDone = PaymentWorkflowPersistencyManager
					.getPaymentWorkflow(container.oidisdone);
		}
		Batch batch = null;
		if (!StringMapper.isNullString(container.oidbatch)) {
			batch = BatchPersistencyManager.getBatch(container.oidbatch);
		}
		PaymentWorkflow reverseBills = null;
		if (!StringMapper.isNullString(container.oidbillprinted)) {
			reverseBills = PaymentWorkflowPersistencyManager
					.getPaymentWorkflow(container.oidbillprinted);
		}
		PaymentWorkflow whiteListChecked = null;
		if (!StringMapper.isNullString(container.oidcheckwhitelist)) {
			whiteListChecked = PaymentWorkflowPersistencyManager
					.getPaymentWorkflow(container.oidcheckwhitelist);
		}

		// The supplier country column is mapped back to the payment country here; for generate
		// sessions this is what tells type 0 and type 3 apart again.
		bo.setData(company, container.name, container.creator,
				container.creationdate, container.note, freeForPayment,
				remittanceAdvice, paymentsPosted, cheques, bacs, isDone, batch,
				PaymentCountryMapper.toPaymentCountry(container.suppliercountry),
				reverseBills, container.generatesepa, whiteListChecked,
				container.paysessiontype);

		// Identity fields are set last and straight from the row, so the loaded object matches the
		// stored version.
		bo.setObjectid(container.getObjectid());
		bo.setTimestamp(container.getObjectTS());
		bo.setLastuser(container.getLastUserid());
		bo.setVersion(container.getVersion());
	}

	/**
	 * Advance sessions have no fields beyond the shared ones, so loading them is just the shared
	 * fill.
	 */
	private void fillAdvancePaymentSession(AdvancePaymentSession s,
			PaymentsessionContainer container) {
		fillFinancePaymentSession(s, container);
	}

	/**
	 * Picks the session class from the type code: 1 gives an advance session, and 0, 2, 3, 4, 5, 6
	 * and 9 give a generate session, which also receives this manager. Any other code returns
	 * null.
	 */
	public FinancePaymentSession buildSessionFromContainer(
			PaymentsessionContainer container, boolean readOnly) {
		if (container.paysessiontype == 1) {
			AdvancePaymentSession result = new AdvancePaymentSession(readOnly);
			fillAdvancePaymentSession(result, container);
			return result;
		} else if ((container.paysessiontype == 4)
				|| (container.paysessiontype == 0)
				|| (container.paysessiontype == 2)
				|| (container.paysessiontype == 3)
				|| (container.paysessiontype == 5)
				|| (container.paysessiontype == 6)
				|| (container.paysessiontype == 9)) {
			GeneratePaymentSession result = new GeneratePaymentSession(
					readOnly, this);
			fillGeneratePaymentSession(result, container);
			return result;
		}
		return null;
	}

	/**
	 * Shared fields are filled first, then the generate-specific settings are collected in a
	 * GeneratePaymentSessionData and set on the session in one call.
	 */
	private void fillGeneratePaymentSession(GeneratePaymentSession bo,
			PaymentsessionContainer container) {

		fillFinancePaymentSession(bo, container);

		CorrespondenceText text = null;
		if (!StringMapper.isNullString(container.oidcorrespondtext)) {
			text = CorrespondenceTextPersistencyManager
					.getTextByOid(container.oidcorrespondtext);
		}

		// Rebuilds the ten-slot analysis code array from ac0 to ac9, matching the order used when
		// saving.
		String[] analcodes = new String[10];
		analcodes[0] = container.ac0;
		analcodes[1] = container.ac1;
		analcodes[2] = container.ac2;
		analcodes[3] = container.ac3;
		analcodes[4] = container.ac4;
		analcodes[5] = container.ac5;
		analcodes[6] = container.ac6;
		analcodes[7] = container.ac7;
		analcodes[8] = container.ac8;
		analcodes[9] = container.ac9;

		ExtendedFilter extendedFilter = null;
		if (!StringMapper.isNullString(container.oidanalcodefilter)) {
			extendedFilter = extendedFilterPersistencyManager
					.getExtendedFilter(container.oidanalcodefilter);
		}

		Advisor advisor = null;
		if (!StringMapper.isNullString(container.oidadvisor)) {
			advisor = AdvisorPersistencyManager.getAdvisor(container.oidadvisor);
		}
		PersonalAccountSelection personalAccountSelection = null;
		if (!StringMapper.isNullString(container.oidpersaccselect)) {
			personalAccountSelection = PersonalAccountSelectionPersistencyManager
					.getPersonalAccountSelection(container.oidpersaccselect);
		}
		OpenItemSelection openItemSelection = null;
		if (!StringMapper.isNullString(container.oidopenitemselect)) {
			openItemSelection = OpenItemSelectionPersistencyManager
					.getOpenItemSelection(container.oidopenitemselect);
		}
		SequenceNo sequenceNo = null;
		if (!StringMapper.isNullString(container.oidsequenceno)) {
			sequenceNo = SequenceNoPersistencyManager
					.getSequenceNo(container.oidsequenceno);
		}

		GeneratePaymentSessionData data = new GeneratePaymentSessionData();
		// The form type comes from the type code alone. For example both 0 and 3 become a generate
		// payment, and the country set earlier tells them apart.
		data.setGeneratePaymentFormType(getGeneratePaymentFormType(container.paysessiontype));
		data.setTransactionDate(container.transactiondate);
		data.setNextDatePayment(container.nextdatepayment);
		data.setBaseDatePayment(container.basedatepayment);
		data.setBaseDateSettlementDiscount(container.basedatediscount);
		data.setDueFromDate(container.duefromdate);
		data.setDueToDate(container.duetodate);
		data.setNoDownPaymentRequests(container.allinvoices);
		data.setInvoicesDueWithDiscount(container.invoicesduewdisc);
		data.setForcedPayments(container.forcedpayments);
		data.setInvoicesDue(container.invoicesdue);
		data.setInvoicesOverdue(container.invoicesoverdue);
		data.setLimitAmount(container.limitamount);
		data.setMinAmountInvoice(container.minamountinvoice);
		data.setMaxAmountInvoice(container.maxamountinvoice);
		data.setMaxAmountPayment(container.maxamountpayment);
		data.setMinAmountPayment(container.minamountpayment);
		data.setPaymentPerOpenItem(container.paymentperoi);
		data.setUseOpenItemStatus(container.useopenitemstatus);
		data.setCorrText(text);
		data.setAnalysisCodes(analcodes);
		data.setEntryLimit(container.entrylimit);
		data
				.setSplitPaymentType(SplitPaymentTypeMapper
						.toSplitPaymentType(container.splitpaymenttype));
		data.setSplitEcTransfer(container.splitectransfer);
		data.setShiftAmountForCheque(container.shiftamforcheque);
		data.setExecuteDate(container.executedate);
		data.setExecuteDateForDiscount(container.discountexecdate);
		data.setCheckBalance(container.checkbalance);
		data.setExtFilter(extendedFilter);
		data.setGenerateSepa(container.generatesepa);
		data.setDirectDebitAnticipated(container.isdirdebanticip);
		data.setIssueDateReverseBill(container.billrevissuedate);
		data.setCreditNotesDueImmediately(container.creditnoteimmediat);
		data.setIgnorePayments(container.ignorepayments);
		data.setPostDownPayments(container.postdownpayments);
		data.setRoundPaymentAmount(RoundPaymentAmountMapper
				.toRoundPaymentAmount(container.roundpayamount));
		data.setSendTypeAllLetter(container.sendtypeallletter);
		data.setSendTypeMail(container.sendtypemail);
		data.setSendTypeMailLetter(container.sendtypemailletter);
		data.setSendTypeFax(container.sendtypefax);
		data.setSendTypeFaxLetter(container.sendtypefaxletter);
		data.setSendTypeLetter(container.sendtypeletter);
		data.setDefaultSendType((RemittanceType) PersistableEnumUtils
				.toEnum(RemittanceType.class, container.defaultsendtype));
		data.setAdvisor(advisor);
		data.setAdvisorMail(container.advisoremail);
		data.setAdvisorPhone(container.advisorphone);
		data.setPersonalAccountSelection(personalAccountSelection);
		data.setOpenItemSelection(openItemSelection);
		data.setSequenceNo(sequenceNo);
		data.setWithSubAccounts(container.withsubaccounts);
		data.setConsiderSepaArea(container.considersepaarea);
		data.setIsAssociation(container.isassociation);
		data.setIgnoreCorpAcc(container.ignorecorpacc);
		data.setSendToDeviatingAddress(container.usedeviatingaddres);
		data.setRemittanceAdviceDate(container.advicedate);
		data.setUrgentPayment(container.preseturgentpaym);
		data.setIsSplitPayment(container.issplitpayment);

		bo.setData(data);
	}

	/**
	 * Counts stored rows with the same name, creation date, type code and company as the given
	 * session. A session already stored with those values counts itself.
	 */
	public long checkName(FinancePaymentSession paymentSession) {
		try {
			return dao.getRowCount(Restrictions.conjunction(new Criterion[]{
					Restrictions.eq("name", paymentSession.getName()),
					Restrictions.eq("creationdate", DateMapper
							.toString(paymentSession.getCreationDate())),
					Restrictions.eq("paysessiontype", Integer
							.toString(getPaymentSessionType(paymentSession))),
					Restrictions.eq("oidcompany", paymentSession
							.getAccountingCompany().getObjectid())}));
		} catch (Exception e) {
			throw ExceptionMapper.makeApplicationException(e);
		}
	}

	/**
	 * Sessions linked to the open item through the remittance table, found with a raw SQL
	 * subselect on oidopenitem; no order is given.
	 */
	public FinancePaymentSession[] getSessionsByOpenItem(OpenItem openItem) {
		return query(null,
				Restrictions.sqlRestriction("objectid IN (Select oidsession from Genpayremittance_T where oidopenitem = ?)",
						openItem.getObjectid()));
	}

	/**
	 * Advance sessions map to 1. Any other session is cast to GeneratePaymentSession, so a session
	 * that is not an advance session must be a generate session. Its code then comes from its form
	 * type and payment country.
	 */
	private int getPaymentSessionType(FinancePaymentSession session) {
		int paymentSessionType;
		if (session.isAdvancePaymentSession()) {
			paymentSessionType = 1;
		} else {
			GeneratePaymentSession s = (GeneratePaymentSession) session;
			paymentSessionType = getGeneratePaymentSessionType(s
					.getGeneratePaymentFormType(), s.getPaymentCountry());
		}
		return paymentSessionType;
	}

	/**
	 * Maps form type and country to the stored type code by comparing enum values. The country
	 * matters only for a generate payment: domestic gives 0 and any other country gives 3. A form
	 * type not handled here throws an application exception.
	 */
	public int getGeneratePaymentSessionType(
			GeneratePaymentFormTypeEnum formType,
			PaymentCountryEnum paymentCountry) {
		int paymentType;
		if (formType.value() == GeneratePaymentFormTypeEnum.PFTE_DIRECT_DEBIT.value()) {
			paymentType = 2;
		} else if (formType.value() == GeneratePaymentFormTypeEnum.PFTE_CUSTOMER_REPAYMENT.value()) {
			paymentType = 4;
		} else if (formType.value() == GeneratePaymentFormTypeEnum.PFTE_BILL_PAYABLE.value()) {
			paymentType = 5;
		} else if (formType.value() == GeneratePaymentFormTypeEnum.PFTE_BILL_RECEIVABLE.value()) {
			paymentType = 6;
		} else if (formType.value() == GeneratePaymentFormTypeEnum.PFTE_REVERSE_FACTORING.value()) {
			paymentType = 9;
		} else if (formType.value() == GeneratePaymentFormTypeEnum.PFTE_GENERATE_PAYMENT.value()) {
			if (paymentCountry.value() == PaymentCountryEnum.PCE_DOMESTIC.value()) {
				paymentType = 0;
			} else {
				paymentType = 3;
			}
		} else {
			throw ExceptionMapper
					.makeApplicationException("unknown payment form type");
		}
		return paymentType;
	}

	/**
	 * Reverse of getGeneratePaymentSessionType for the form type only. Every code not matched
	 * below, including 0, 3 and also 1, falls through to generate payment.
	 */
	public GeneratePaymentFormTypeEnum getGeneratePaymentFormType(
			int paysessiontype) {
		GeneratePaymentFormTypeEnum formType;
		if (paysessiontype == 2) {
			formType = GeneratePaymentFormTypeEnum.PFTE_DIRECT_DEBIT;
		} else if (paysessiontype == 5) {
			formType = GeneratePaymentFormTypeEnum.PFTE_BILL_PAYABLE;
		} else if (paysessiontype == 6) {
			formType = GeneratePaymentFormTypeEnum.PFTE_BILL_RECEIVABLE;
		} else if (paysessiontype == 4) {
			formType = GeneratePaymentFormTypeEnum.PFTE_CUSTOMER_REPAYMENT;
		} else if (paysessiontype == 9) {
			formType = GeneratePaymentFormTypeEnum.PFTE_REVERSE_FACTORING;
		} else {
			formType = GeneratePaymentFormTypeEnum.PFTE_GENERATE_PAYMENT;
		}
		return formType;
	}

	/**
	 * Same subselect as getSessionsByOpenItem, but matches the remittance table's OIDREVFACTALLOC
	 * column against the allocation's object id.
	 */
	@Override
	public FinancePaymentSession[] getSessionsByOpenItemAllocation(
			OpenItemAllocation openItemAllocation) {
		return query(null,
				Restrictions.sqlRestriction("objectid IN (Select oidsession from Genpayremittance_T where OIDREVFACTALLOC = ?)",
						openItemAllocation.getObjectid()));
	}

	/**
	 * Only creates the session object with this id and this manager; this method does not read the
	 * database itself.
	 */
	public GeneratePaymentSession getGeneratePaymentSession(String objectid) {
		return new GeneratePaymentSession(objectid, this);
	}

}
