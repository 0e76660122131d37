/*
 * Integration tests of the finance payment session manager and the session workflow, run against
 * the database behind the jdbcTemplate bean. Before each test, setUp merges one company and two
 * bank accounts. Helpers insert session, workflow and remittance rows by SQL. run() clears the
 * persistency session, loads a session once to read its timestamp and again as a writable
 * instance, applies one step, flushes, and clears again. Assertions read the columns back with
 * SQL, so they check what reached the database rather than what the persistency session holds.
 */
package com.dravodor.accounting.domain.payment;

import static org.junit.jupiter.api.Assertions.*;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager;
import com.dravodor.accounting.domain.openitem.OpenItem;
import com.dravodor.accounting.domain.personalaccount.RemittanceType;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.persistency.PersistencySession;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.framework.domain.paymentbase.Payment.PaymentType;
import com.dravodor.framework.paymentbase.GeneratePaymentFormTypeEnum;
import com.dravodor.framework.paymentbase.PaymentCountryEnum;
import com.dravodor.common.persistency.payment.PaymentsessionContainer;
import com.dravodor.serverbase.domain.filter.ExtendedFilter;
import com.dravodor.serverbase.mapper.DateMapper;
import com.dravodor.serverbase.mapper.TimestampMapper;

import java.math.BigDecimal;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class FinancePaymentSessionTest
{
	private JdbcTemplate jdbc;
	private IFinancePaymentSessionPersistencyManager pm;

	@BeforeEach
	void setUp()
	{
		// Persistent writes take their user code from this session, so it must be set before any
		// flush; the done-workflow check later expects ADMIN.
		SessionContext.getInstance().setSession(new Session("ADMIN"));
		jdbc = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
		pm = UtilitiesManager.getBean("financePaymentSessionPersistencyManager", IFinancePaymentSessionPersistencyManager.class);
		// MERGE upserts the fixed company and bank accounts, so setUp can run before every test
		// without a key clash.
		jdbc.update("MERGE INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME) VALUES ('FPS-C', 0, 'C1', 'Company')");
		jdbc.update("MERGE INTO BANKACCOUNT_T (OBJECTID, VERSION, OIDCOMPANY, CODE, CURRENCY) VALUES ('FPS-B1', 0, 'FPS-C', 'BANK1', 'EUR')");
		jdbc.update("MERGE INTO BANKACCOUNT_T (OBJECTID, VERSION, OIDCOMPANY, CODE, CURRENCY) VALUES ('FPS-B2', 0, 'FPS-C', 'BANK2', 'EUR')");
	}

	/** A session row of type 0; released when free, posted when posted. */
	private void session(String oid, boolean free, boolean posted)
	{
		// A session's released and posted states exist only as links to workflow rows whose ids
		// are the session id plus F or P; a state that is not set is stored as NULL.
		if (free)
			jdbc.update("INSERT INTO PAYMENTWORKFLOW_T (OBJECTID, VERSION, IDENT, OK, WORKFLOWDATE) VALUES (?, 0, 'U', TRUE, CURRENT_DATE)", oid + "F");
		if (posted)
			jdbc.update("INSERT INTO PAYMENTWORKFLOW_T (OBJECTID, VERSION, IDENT, OK, WORKFLOWDATE) VALUES (?, 0, 'U', TRUE, CURRENT_DATE)", oid + "P");
		// NAME equals the objectid, and the searches in the tests look sessions up by that name.
		jdbc.update("INSERT INTO PAYMENTSESSION_T (OBJECTID, VERSION, OBJECTTS, OIDCOMPANY, PAYSESSIONTYPE, NAME, CREATIONDATE, NOTE,"
				+ " OIDFREEFORPAYMENT, OIDPAYMENTSPOSTED) VALUES (?, 0, CURRENT_TIMESTAMP, 'FPS-C', 0, ?, CURRENT_DATE, '', ?, ?)",
				oid, oid, free ? oid + "F" : null, posted ? oid + "P" : null);
	}

	private void payment(String oid, String oidSession, String amount)
	{
		// Each remittance points at an open item id made of its own id plus -OI; that open item
		// row exists only where a test inserts it.
		jdbc.update("INSERT INTO GENPAYREMITTANCE_T (OBJECTID, VERSION, OBJECTTS, OIDSESSION, OIDOPENITEM, AMOUNT, CURRENCY, TYPEOFPAYMENT)"
				+ " VALUES (?, 0, CURRENT_TIMESTAMP, ?, ?, ?, 'EUR', 0)", oid, oidSession, oid + "-OI", new BigDecimal(amount));
	}

	/** Runs the step on the writable session and flushes. */
	private void run(String oid, Consumer<FinancePaymentSession> step)
	{
		PersistencySession context = PersistencySession.getCurrent();
		// Clearing first makes the loads below read from the database instead of reusing objects
		// left over from earlier calls.
		context.clearAll();
		try
		{
			FinancePaymentSession readOnly = pm.getFinancePaymentSession(oid, null);
			// The first load only supplies the row's current timestamp; the second passes that
			// timestamp as TimestampMapper text to get the instance that is changed.
			FinancePaymentSession session = pm.getFinancePaymentSession(oid, TimestampMapper.toString(readOnly.getTimestamp()));
			// Registers the loaded session so the flush writes it; if the step throws, the flush
			// is skipped and the exception reaches the caller.
			session.makeSaveable();
			step.accept(session);
			context.flush();
		}
		finally
		{
			// Clearing in finally drops the unflushed changes of a failed step, so one fails()
			// call does not leak state into the next run.
			context.clearAll();
		}
	}

	private String column(String oid, String column)
	{
		// The column name is put straight into the SQL, so only the fixed names used in this test
		// belong here; values come back as text, so a stored type of 2 reads as "2".
		return jdbc.queryForObject("SELECT " + column + " FROM PAYMENTSESSION_T WHERE OBJECTID = ?", String.class, oid);
	}

	@Test
	void releasedSessionIsPostedAndSetDone()
	{
		session("FPS-S1", true, false);
		payment("FPS-P1", "FPS-S1", "100.00");
		payment("FPS-P2", "FPS-S1", "25.50");
		jdbc.update("INSERT INTO PAYMENTSESSIONBANKACC_T (OBJECTID, VERSION, OIDSESSION, OIDBANKACCOUNT, PAYMENTTYPE, ISPOSTED)"
				+ " VALUES ('FPS-L1', 0, 'FPS-S1', 'FPS-B1', 'GENERATE_PAYMENT', FALSE)");

		// Posting is expected to create a batch whose entries on BANK1 sum to 100.00 + 25.50 =
		// 125.50, to link the posted workflow, and to mark the bank-account link as posted.
		run("FPS-S1", FinancePaymentSession::postPayments);
		String batch = column("FPS-S1", "OIDBATCH");
		assertNotNull(column("FPS-S1", "OIDPAYMENTSPOSTED"));
		// BigDecimal.equals compares scale, so the sum must come back as 125.50 with two decimals;
		// 125.5 would fail.
		assertEquals(new BigDecimal("125.50"), jdbc.queryForObject(
				"SELECT SUM(AMOUNT) FROM BATCHENTRY_T WHERE OIDBATCH = ? AND OIDBANKACCOUNT = 'FPS-B1'", BigDecimal.class, batch));
		assertEquals(Boolean.TRUE, jdbc.queryForObject("SELECT ISPOSTED FROM PAYMENTSESSIONBANKACC_T WHERE OBJECTID = 'FPS-L1'", Boolean.class));
		// A posted session still shows as free for payment, and the search text FPS-S is expected
		// to match FPS-S1; after setDone the same search finds nothing.
		assertTrue(java.util.Arrays.stream(pm.getSessionsFreeForPayment(false, AccountingCompanyPersistencyManager.getAccountingCompany("FPS-C"),
				"FPS-S", null, null)).anyMatch(s -> s.getObjectid().equals("FPS-S1")));

		// All three steps share one writable load and one flush; setDone is expected to write a
		// done workflow row for the session user and close the batch.
		run("FPS-S1", s -> {
			s.printRemittanceAdvice();
			s.checkedWhitelist();
			s.setDone();
		});
		assertNotNull(column("FPS-S1", "OIDREMITTANCEADV"));
		assertNotNull(column("FPS-S1", "OIDCHECKWHITELIST"));
		assertEquals("ADMIN", jdbc.queryForObject("SELECT IDENT FROM PAYMENTWORKFLOW_T WHERE OBJECTID = ?", String.class, column("FPS-S1", "OIDISDONE")));
		assertEquals(Boolean.TRUE, jdbc.queryForObject("SELECT ISCLOSED FROM BATCH_T WHERE OBJECTID = ?", Boolean.class, batch));
		assertEquals(0, pm.getSessionsFreeForPayment(false, AccountingCompanyPersistencyManager.getAccountingCompany("FPS-C"),
				"FPS-S1", null, null).length);
	}

	@Test
	void generateSessionIsSavedLoadedAndDeleted()
	{
		// Cleared so that only the new session and its bank-account link are pending at the flush.
		PersistencySession.getCurrent().clearAll();
		// There is no makeSaveable call for the new session, because a newly built object is
		// expected to be written at the next flush.
		GeneratePaymentSession created = new GeneratePaymentSession(AccountingCompanyPersistencyManager.getAccountingCompany("FPS-C"));
		created.setName("FPS-RT");
		GeneratePaymentSessionData data = new GeneratePaymentSessionData();
		data.setGeneratePaymentFormType(GeneratePaymentFormTypeEnum.PFTE_DIRECT_DEBIT);
		data.setDueToDate(DateMapper.toDate("2026-03-31"));
		data.setLimitAmount(new BigDecimal("5000.00"));
		data.setAnalysisCodes(new String[]{"A0", null, "A2"});
		data.setEntryLimit(7);
		data.setDefaultSendType(RemittanceType.FAX);
		data.setRoundPaymentAmount(RoundPaymentAmountEnum.RPA_UP);
		data.setSendTypeMail(true);
		data.setAdvisorMail("advisor@example.org");
		data.setGenerateSepa(true);
		data.setUrgentPayment(true);
		data.setIsAssociation(true);
		jdbc.update("MERGE INTO EXTENDEDFILTER_T (OBJECTID, VERSION, CODE) VALUES ('FPS-EF', 0, 'AC-FILTER')");
		data.setExtFilter(new ExtendedFilter("FPS-EF"));
		created.setData(data);
		created.setPaymentSessionBankAccounts(new PaymentSessionBankAccount[]{
				new PaymentSessionBankAccount(created, new BankAccount("FPS-B1"), PaymentType.GENERATE_PAYMENT)});
		PersistencySession.getCurrent().flush();
		String oid = created.getObjectid();

		GeneratePaymentSession loaded = (GeneratePaymentSession) pm.getFinancePaymentSession(oid, null);
		// A direct-debit generate session is stored with type 2.
		assertEquals("2", column(oid, "PAYSESSIONTYPE"));
		assertEquals(GeneratePaymentFormTypeEnum.PFTE_DIRECT_DEBIT, loaded.getGeneratePaymentFormType());
		assertTrue(loaded.getIsDirectDebit());
		assertEquals("2026-03-31", DateMapper.toString(loaded.getDueToDate()));
		assertEquals(new BigDecimal("5000.00"), loaded.getLimitAmount());
		// Analysis codes come back as a fixed ten-slot array: the three set values keep their
		// positions, including the null in the middle, and the other slots are null.
		assertArrayEquals(new String[]{"A0", null, "A2", null, null, null, null, null, null, null}, loaded.getAnalysisCodes());
		assertEquals(7, loaded.getEntryLimit());
		assertEquals(RemittanceType.FAX, loaded.getDefaultSendType());
		assertEquals(RoundPaymentAmountEnum.RPA_UP, loaded.getRoundPaymentAmount());
		assertTrue(loaded.getSendTypeMail() && loaded.getGenerateSepa() && loaded.isUrgentPayment());
		assertEquals("advisor@example.org", loaded.getAdvisorMail());
		assertTrue(loaded.getIsAssociation());
		assertEquals("AC-FILTER", loaded.getExtendedFilter().getCode());
		assertEquals("BANK1", loaded.getPaymentSessionBankAccounts()[0].getBankAccount().getCode());
		assertEquals(1, pm.checkName(loaded));
		assertEquals(1, pm.getFinancePaymentSessionsForDate(loaded.getAccountingCompany(), 2, loaded.getCreationDate(), loaded.getCreationDate()).length);

		// The session gets a remittance and an open item that refer to it, so the test can check
		// what destroy does to them.
		payment("FPS-RTP", oid, "10.00");
		jdbc.update("INSERT INTO OPENITEM_T (OBJECTID, VERSION, OIDCOMPANY, OIDPAYMENTSESSION) VALUES ('FPS-RTP-OI', 0, 'FPS-C', ?)", oid);
		assertEquals(oid, pm.getSessionsByOpenItem(new OpenItem("FPS-RTP-OI"))[0].getObjectid());

		// Destroy is expected to delete the session row and its bank-account links and to set the
		// open item's session link to NULL instead of deleting the open item.
		run(oid, FinancePaymentSession::destroy);
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM PAYMENTSESSION_T WHERE OBJECTID = ?", Integer.class, oid));
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM PAYMENTSESSIONBANKACC_T WHERE OIDSESSION = ?", Integer.class, oid));
		assertNull(jdbc.queryForObject("SELECT OIDPAYMENTSESSION FROM OPENITEM_T WHERE OBJECTID = 'FPS-RTP-OI'", String.class));
	}

	private static void fails(String errorClass, int code, Runnable call)
	{
		// Class and number are compared as one joined string, so PAYMENT and 601 must equal
		// PAYMENT601, and a failure message shows both values.
		BusinessDomainException e = assertThrows(BusinessDomainException.class, call::run);
		assertEquals(errorClass + code, e.getErrorClass() + e.getErrorNumber());
	}

	@Test
	void workflowOrderIsKept()
	{
		// W1 is neither released nor posted, so posting, export and setDone all fail.
		session("FPS-W1", false, false);
		fails("PAYMENT", 601, () -> run("FPS-W1", FinancePaymentSession::postPayments));
		fails("PAYMENT", 601, () -> run("FPS-W1", FinancePaymentSession::exportPayment));
		fails("FINANCEPAYMENT", 705, () -> run("FPS-W1", FinancePaymentSession::setDone));
		// W2 is released and already posted, so posting it again fails.
		session("FPS-W2", true, true);
		fails("FINANCEPAYMENT", 704, () -> run("FPS-W2", FinancePaymentSession::postPayments));
		// W3 is posted but not released, so printing the remittance advice fails.
		session("FPS-W3", false, true);
		fails("PAYMENT", 601, () -> run("FPS-W3", FinancePaymentSession::printRemittanceAdvice));
		// W4 is released but has no payments, so export fails with 701; after a 0.00 payment is
		// added, export fails with 706 instead.
		session("FPS-W4", true, false);
		fails("FINANCEPAYMENT", 701, () -> run("FPS-W4", FinancePaymentSession::exportPayment));
		payment("FPS-W4P", "FPS-W4", "0.00");
		fails("FINANCEPAYMENT", 706, () -> run("FPS-W4", FinancePaymentSession::exportPayment));
		fails("PAYMENT", 601, () -> run("FPS-W4", FinancePaymentSession::printCheques));
	}

	@Test
	void bankAccountsAreChecked()
	{
		session("FPS-K1", false, false);
		BankAccount b1 = new BankAccount("FPS-B1");
		// An empty set of bank-account links is rejected.
		fails("FINANCEPAYMENT", 702, () -> run("FPS-K1", s -> s.setPaymentSessionBankAccounts(new PaymentSessionBankAccount[0])));
		// The same account twice with the same payment type is rejected, and the exception's value
		// is the account code BANK1.
		BusinessDomainException twice = assertThrows(BusinessDomainException.class, () -> run("FPS-K1", s -> s.setPaymentSessionBankAccounts(
				new PaymentSessionBankAccount[]{new PaymentSessionBankAccount(s, b1, PaymentType.GENERATE_PAYMENT),
						new PaymentSessionBankAccount(s, b1, PaymentType.GENERATE_PAYMENT)})));
		assertEquals("BANK1", twice.getValue());
		// The same account with two different payment types is accepted.
		run("FPS-K1", s -> s.setPaymentSessionBankAccounts(new PaymentSessionBankAccount[]{
				new PaymentSessionBankAccount(s, b1, PaymentType.GENERATE_PAYMENT), new PaymentSessionBankAccount(s, b1, PaymentType.SPLIT_PAYMENT)}));
		// With this property set, a repeated account and type is accepted too; the property is
		// cleared in finally so the other tests run with the default.
		System.setProperty("isoftware.getAllowMultipleSelectionOfBankAccountsInPaymentSessions", "true");
		try
		{
			run("FPS-K1", s -> s.setPaymentSessionBankAccounts(new PaymentSessionBankAccount[]{new PaymentSessionBankAccount(s, b1, PaymentType.GENERATE_PAYMENT),
					new PaymentSessionBankAccount(s, b1, PaymentType.GENERATE_PAYMENT), new PaymentSessionBankAccount(s, new BankAccount("FPS-B2"), PaymentType.SPLIT_PAYMENT)}));
		}
		finally
		{
			System.clearProperty("isoftware.getAllowMultipleSelectionOfBankAccountsInPaymentSessions");
		}
		// The count is 3 rather than 5, so each setPaymentSessionBankAccounts call replaces the
		// earlier links instead of adding to them.
		assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM PAYMENTSESSIONBANKACC_T WHERE OIDSESSION = 'FPS-K1'", Integer.class));
	}

	@Test
	void sessionTypesAreMapped()
	{
		// Each form's value() is used as an index here, so the test assumes the form values run
		// from 0 to 5; for example, value 1 must map to type 2 and back.
		int[] stored = {0, 2, 4, 5, 6, 9};
		for (GeneratePaymentFormTypeEnum form : GeneratePaymentFormTypeEnum.values())
		{
			int type = pm.getGeneratePaymentSessionType(form, PaymentCountryEnum.PCE_DOMESTIC);
			assertEquals(stored[form.value()], type);
			assertEquals(form, pm.getGeneratePaymentFormType(type));
		}
		// Foreign type 3 also maps back to PFTE_GENERATE_PAYMENT, so the reverse mapping is
		// many-to-one.
		assertEquals(3, pm.getGeneratePaymentSessionType(GeneratePaymentFormTypeEnum.PFTE_GENERATE_PAYMENT, PaymentCountryEnum.PCE_FOREIGN));
		assertEquals(GeneratePaymentFormTypeEnum.PFTE_GENERATE_PAYMENT, pm.getGeneratePaymentFormType(3));
		PaymentsessionContainer row = new PaymentsessionContainer();
		row.paysessiontype = 1;
		// Type 1 builds an advance payment session, while type 7 is expected to yield null.
		assertTrue(pm.buildSessionFromContainer(row, true).isAdvancePaymentSession());
		row.paysessiontype = 7;
		assertNull(pm.buildSessionFromContainer(row, true));
	}
}
