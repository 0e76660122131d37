/*
 * Runs the servant against a database seeded once in rows(): a company, both OEV rights for user
 * ADMIN in that company, and four employees. Each test uses its own employee, so no two tests
 * share a history. day() builds days relative to today, so the periods keep their relation to the
 * current date. roundTrip walks through creating, splitting, adding, setting with removal and
 * deleting; the other tests cover refused access, reading from a compound key and an employee
 * without entries.
 */
package com.dravodor.oev.servantimpl.domain.oevinformations;

import static org.junit.jupiter.api.Assertions.*;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeFilterStruct;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeStruct;
import com.dravodor.oev.framework.access.OEVRightList;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import java.sql.Date;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class OevInformationsEmployeeServantImplTest
{
	private static final String COMPANY = "OEVT-CO1";
	private static JdbcTemplate jdbc;
	private final OevInformationsEmployeeServantImpl servant = new OevInformationsEmployeeServantImpl();
	/**
	 * The token's user matches the session user and the user granted the rights in rows().
	 */
	private final AuthorizationToken token = new AuthorizationToken("ADMIN");

	@BeforeAll
	static void rows()
	{
		// Sets the session whose user code the persistency manager writes with each row.
		SessionContext.getInstance().setSession(new Session("ADMIN"));
		jdbc = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
		jdbc.update("INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME) VALUES (?, 0, 'C1', 'Company 1')", COMPANY);
		// Rights are granted for COMPANY only, which is the company of every seeded employee.
		for (String right : new String[]{OEVRightList.getReadOevInformationsEmployee(), OEVRightList.getUpdateOevInformationsEmployee()})
			jdbc.update("INSERT INTO USERRIGHT_T VALUES ('ADMIN', ?, ?)", right, COMPANY);
		for (String employee : new String[]{"OEVT-EMP1", "OEVT-EMP2", "OEVT-EMP3", "OEVT-EMP4"})
			jdbc.update("INSERT INTO OEVEMPLOYEE_T (OBJECTID, VERSION, OIDPCOMPANY) VALUES (?, 0, ?)", employee, COMPANY);
	}

	private static String day(int offset)
	{
		// Gives the "yyyy-MM-dd" form the structs carry; day(-10) is ten days before today.
		return LocalDate.now().plusDays(offset).toString();
	}

	private static OevInformationsEmployeeStruct struct(String employee, String from, String personnelNumber)
	{
		OevInformationsEmployeeStruct s = new OevInformationsEmployeeStruct();
		// Only the employee oid, the first day and the personnel number are set; the version
		// fields stay 0.
		s.root.oidTs.objectid = employee;
		s.history.timePeriod.effectiveFrom = from;
		s.history.personnelNumber = personnelNumber;
		return s;
	}

	@Test
	void roundTrip()
	{
		OevInformationsEmployeeStruct created = servant.createOevInformationsEmployee(token, struct("OEVT-EMP1", day(-10), "P1"));
		assertEquals("P1", created.history.personnelNumber);
		// A new entry is open-ended, so its end maps to the maximum date.
		assertEquals("9999-12-31", created.history.timePeriod.effectiveTo);
		assertEquals(COMPANY, created.root.oidPCompany);

		OevInformationsEmployeeStruct read = servant.getOevInformationsEmployeeByOID(token, created.history.oidTs.objectid);
		assertEquals(day(-10), read.history.timePeriod.effectiveFrom);

		// the entry changes from a later day on: the stored values stay effective up to the day before
		read.history.personnelNumber = "P2";
		read.history.timePeriod.effectiveFrom = day(-5);
		// Day -5 lies after the stored first day -10, so the entry is split: a new entry carries
		// P2 from -5 on, hence its different objectid.
		OevInformationsEmployeeStruct active = servant.setOevInformationsEmployee(token, read, false);
		assertEquals("P2", active.history.personnelNumber);
		assertNotEquals(created.history.oidTs.objectid, active.history.oidTs.objectid);

		OevInformationsEmployeeStruct[] all = servant.getAllOevInformationsEmployeeHistory(token, "OEVT-EMP1");
		assertEquals(2, all.length);
		assertEquals("P1", all[0].history.personnelNumber);
		// P1 now ends on day -6, the day before P2 begins. It was saved again with that end, which
		// raised its version from 0 to 1.
		assertEquals(day(-6), all[0].history.timePeriod.effectiveTo);
		assertEquals(1, all[0].history.oidTs.version);

		// From day -7 on, both entries reach: P1 ends on -6 and P2 follows.
		OevInformationsEmployeeStruct[] effective = servant.getEffectiveOevInformationsEmployeeHistory(token, "OEVT-EMP1", day(-7));
		assertEquals(2, effective.length);
		// From today on, only P2 remains, since P1 ended six days ago.
		assertEquals(1, servant.getActiveEffectiveOevInformationsEmployeeHistory(token, "OEVT-EMP1").length);
		OevInformationsEmployeeFilterStruct filter = new OevInformationsEmployeeFilterStruct();
		filter.oidPCompany = COMPANY;
		filter.oidEmployee = "OEVT-EMP1";
		OevInformationsEmployeeStruct[] companyActive = servant.getActiveOevInformationsEmployee(token, new OevInformationsEmployeeFilterStruct[]{filter});
		assertEquals(1, companyActive.length);
		assertEquals("P2", companyActive[0].history.personnelNumber);

		// an entry added before P2 keeps it, unless later entries are to be removed
		assertEquals("P2", servant.addOevInformationsEmployee(token, struct("OEVT-EMP1", day(-8), "P3"), false).history.personnelNumber);
		// After P3 was added from day -8 without removal, the history reads P1 (-10 to -9), P3 (-8
		// to -6) and P2 (-5 on); the add returned P2, still the entry effective today.
		all = servant.getAllOevInformationsEmployeeHistory(token, "OEVT-EMP1");
		assertEquals(3, all.length);
		// all[1] is P3. Its first day -8 equals the stored one, so set changes the entry in place
		// instead of splitting it.
		all[1].history.personnelNumber = "P4";
		assertEquals("P4", servant.setOevInformationsEmployee(token, all[1], true).history.personnelNumber);
		// With removeNew true, P2, which begins after -8, is destroyed, leaving P1 and P4.
		assertEquals(2, servant.getAllOevInformationsEmployeeHistory(token, "OEVT-EMP1").length);

		// Passes the employee version from an earlier struct; the entries go while the employee
		// row stays, as the count of 1 shows.
		servant.deleteOevInformationsEmployee(token, "OEVT-EMP1", active.root.oidTs.version);
		assertEquals(0, servant.getAllOevInformationsEmployeeHistory(token, "OEVT-EMP1").length);
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM OEVEMPLOYEE_T WHERE OBJECTID = 'OEVT-EMP1'", Integer.class));
	}

	@Test
	void accessRefusedWithoutTheRightForTheCompany()
	{
		AuthorizationToken nobody = new AuthorizationToken("NOBODY");
		BusinessDomainException e = assertThrows(BusinessDomainException.class,
			() -> servant.createOevInformationsEmployee(nobody, struct("OEVT-EMP4", day(0), "P4")));
		// The refusal carries the security error class, and no row was written for the employee.
		assertEquals(ExceptionMapper.CLASS_SECURITY, e.getErrorClass());
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM OEVINFORMATIONSEMPLOYEE_T WHERE OIDEMPLOYEE = 'OEVT-EMP4'", Integer.class));

		OevInformationsEmployeeFilterStruct filter = new OevInformationsEmployeeFilterStruct();
		filter.oidPCompany = COMPANY;
		// Reads are refused too, both for a company filter and for one employee's history.
		assertThrows(BusinessDomainException.class,
			() -> servant.getActiveOevInformationsEmployee(nobody, new OevInformationsEmployeeFilterStruct[]{filter}));
		assertThrows(BusinessDomainException.class, () -> servant.getAllOevInformationsEmployeeHistory(nobody, "OEVT-EMP4"));
	}

	@Test
	void compoundKeyReadsTheHistoryFromItsDate()
	{
		// Rows are inserted in the table's column order; OLD ends the day before NEW begins, and
		// NEW is open-ended.
		jdbc.update("INSERT INTO OEVINFORMATIONSEMPLOYEE_T VALUES ('OEVT-H1', 0, NULL, 'ADMIN', 'OEVT-EMP2', ?, 'OLD', ?, ?)",
			COMPANY, Date.valueOf("2020-01-01"), Date.valueOf("2020-12-31"));
		jdbc.update("INSERT INTO OEVINFORMATIONSEMPLOYEE_T VALUES ('OEVT-H2', 0, NULL, 'ADMIN', 'OEVT-EMP2', ?, 'NEW', ?, ?)",
			COMPANY, Date.valueOf("2021-01-01"), Date.valueOf("9999-12-31"));

		assertEquals(2, servant.getAllOevInformationsEmployeeHistory(token, "OEVT-EMP2").length);
		// Per these assertions, a key made of "A", a day and the employee oid selects the entries
		// effective on that day or later: a day inside OLD's period returns both entries.
		assertEquals(2, servant.getAllOevInformationsEmployeeHistory(token, "A2020-06-01OEVT-EMP2").length);
		// A day inside NEW's period leaves only NEW.
		OevInformationsEmployeeStruct[] fromKey = servant.getAllOevInformationsEmployeeHistory(token, "A2021-06-01OEVT-EMP2");
		assertEquals(1, fromKey.length);
		assertEquals("NEW", fromKey[0].history.personnelNumber);
		// A key cut short after the year is expected to throw.
		assertThrows(RuntimeException.class, () -> servant.getAllOevInformationsEmployeeHistory(token, "A2021"));
	}

	@Test
	void employeeWithoutHistory()
	{
		// Without entries, each read returns an empty array, whatever the day.
		assertEquals(0, servant.getAllOevInformationsEmployeeHistory(token, "OEVT-EMP3").length);
		assertEquals(0, servant.getActiveEffectiveOevInformationsEmployeeHistory(token, "OEVT-EMP3").length);
		assertEquals(0, servant.getEffectiveOevInformationsEmployeeHistory(token, "OEVT-EMP3", "2000-01-01").length);
		// Deleting the history of an employee that has no entries completes without throwing.
		servant.deleteOevInformationsEmployee(token, "OEVT-EMP3", 0);
	}
}
