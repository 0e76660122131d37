/*
 * Runs depreciation end to end against the database. data() inserts a company with one
 * depreciation area, the twelve monthly FA periods of 2024, one March accounting period and two
 * assets with an acquisition each. run() executes a DepreciationPrint for March 2024 with posting
 * enabled and extracts the protocol text from the generated PDF. Each test passes its own objectid
 * prefix, so rows of different tests never collide and the read-back queries see only that
 * prefix's rows. The checks compare stored asset areas, posted movements and FAPOSTING_T rows with
 * hand-computed amounts, and look for expected phrases in the protocol.
 */
package com.dravodor.assetaccounting.domain.depreciation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.depreciation.DepreciationStruct;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.framework.basictypes.ReportMediaType;
import com.dravodor.framework.domain.printdocument.ReportType;
import com.dravodor.framework.domain.reports.PrintJob;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class DepreciationPrintTest
{
  /**
   * Shared by all tests and fetched once from the application context, after the session is set.
   */
  private static JdbcTemplate db;

  @BeforeAll
  static void context()
  {
    // The ADMIN session must be set before the bean lookup and before any test runs the print.
    SessionContext.getInstance().setSession(new Session("ADMIN"));
    db = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
  }

  /** A company (objectids start with p) with two assets, the FA year 2024 and an accounting year. */
  private static void data(String p, int transferAs, boolean periodClosed)
  {
    db.update("INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME) VALUES (?, 0, ?, 'Firma')", p + "co", p);
    db.update("INSERT INTO LANGUAGE_T (OBJECTID, VERSION, CODE, LOCALE) VALUES (?, 0, 'DE', 'de_DE')", p + "la");
    // transferAs is written to TRANSFERTRANSACTIONAS. The first test (value 0) expects one
    // collective FC posting per run, and the third test (value 1) expects one FS posting per
    // movement.
    db.update("INSERT INTO DEPRECIATIONAREA_T (OBJECTID, VERSION, OIDCOMPANY, CODE, DEPRFREQUENCY, DEPRMETHODS, TRANSFERDATAFIN,"
            + " TRANSFERDATACOST, WITHCOSTCENTRES, WITHCOSTUNITS, ANALYSISCODETRANSACTION, ANALYSISCODETRANSACTIONCA,"
            + " TRANSFERTRANSACTIONAS, SAVESINGLEENTRIES) VALUES (?, 0, ?, 'HB', 0, '1', TRUE, FALSE, FALSE, FALSE, FALSE, FALSE, ?, FALSE)",
            p + "ar", p + "co", transferAs);
    db.update("INSERT INTO FAFINANCIALYEAR_T (OBJECTID, VERSION, OIDCOMPANY, CODE, VALIDFROM, VALIDUNTIL)"
            + " VALUES (?, 0, ?, '2024', DATE '2024-01-01', DATE '2024-12-31')", p + "fy", p + "co");
    // Period m spans DATEADD(MONTH, m-1) to the day before DATEADD(MONTH, m). For m = 3 that is
    // 2024-03-01 to 2024-03-31, matching the period reference that run() passes as p3.
    for (int m = 1; m <= 12; m++) {
      db.update("INSERT INTO FAFINANCIALPERIOD_T (OBJECTID, VERSION, OIDFAFINANCIALYEAR, PERIODNUMBER, VALIDFROM, VALIDUNTIL)"
              + " VALUES (?, 0, ?, ?, DATEADD(MONTH, ?, DATE '2024-01-01'), DATEADD(DAY, -1, DATEADD(MONTH, ?, DATE '2024-01-01')))",
              p + "p" + m, p + "fy", m, m - 1, m);
    }
    db.update("INSERT INTO FINANCIALYEAR_T (OBJECTID, VERSION, OIDCOMPANY, CODE, CLOSEMARK, VALIDFROM, VALIDUNTIL)"
            + " VALUES (?, 0, ?, '2024', FALSE, DATE '2024-01-01', DATE '2024-12-31')", p + "ay", p + "co");
    // Only period 3 of the accounting year is created, and periodClosed decides whether it is
    // closed; the second test sets it so the March run is refused.
    db.update("INSERT INTO FINANCIALPERIOD_T (OBJECTID, VERSION, OIDFINANCIALYEAR, PERIODNUMBER, VALIDFROM, VALIDUNTIL, PERIODCLOSED,"
            + " NOMINALLEDGERCLOSED) VALUES (?, 0, ?, 3, DATE '2024-03-01', DATE '2024-03-31', ?, FALSE)", p + "ap", p + "ay", periodClosed);
    // POSTINGTEXT becomes the start of single posting texts, as the expected text 'AfA A1' in the
    // third test shows.
    db.update("INSERT INTO ASSETACCSETUP_T (OBJECTID, VERSION, OIDCOMPANY, VALIDFROM, POSTINGTEXT) VALUES (?, 0, ?, DATE '2000-01-01', 'AfA')",
            p + "se", p + "co");
    // Asset 1 depreciates 200 a month from January and asset 2 100 a month from February, so a run
    // up to March covers 3 plus 2 periods.
    asset(p, "1", "2024-01-10", 60, "12000.00");
    asset(p, "2", "2024-02-15", 36, "3600.00");
  }

  private static void asset(String p, String n, String acquired, int life, String value)
  {
    db.update("INSERT INTO FIXEDASSET_T (OBJECTID, VERSION, OIDCOMPANY, CODE, ACQUISITIONDATE) VALUES (?, 0, ?, ?, ?)",
            p + "fa" + n, p + "co", "A" + n, java.sql.Date.valueOf(acquired));
    // PERIODINYEARS is life / 12 with PERIODINMONTH 0, so 60 months give 5 years and 36 give 3;
    // the residual period fields are checked after the run.
    db.update("INSERT INTO FIXEDASSETAREA_T (OBJECTID, VERSION, OIDFIXEDASSET, OIDDEPRECIATIONAREA, STATUS, DEPRMETHOD,"
            + " USEFULLIFEINMONTH, PERIODINYEARS, PERIODINMONTH, EXPENSEACCOUNT, BALANCEACCOUNT) VALUES (?, 0, ?, ?, 7, 1, ?, ?, 0, '4830', '0290')",
            p + "faa" + n, p + "fa" + n, p + "ar", life, life / 12);
    // The acquisition movement is stored unposted with the acquisition value as AMOUNT, which is
    // the base for the expected depreciation amounts.
    db.update("INSERT INTO FATRANSACTION_T (OBJECTID, VERSION, OIDFIXEDASSETAREA, TRANSTYPE, TRANSDATE, AMOUNT, POSTED, CANCELLED)"
            + " VALUES (?, 0, ?, 1, ?, ?, FALSE, FALSE)", p + "ac" + n, p + "faa" + n, java.sql.Date.valueOf(acquired), new BigDecimal(value));
  }

  /** Runs the function for March 2024 with posting and both protocols; returns the protocol text. */
  private static String run(String p, DepreciationFunctionEnum function) throws Exception
  {
    DepreciationStruct preset = new DepreciationStruct();
    preset.oidCompany = p + "co";
    preset.area = new DepreciationStruct.Ref(p + "ar");
    preset.function = function;
    preset.faFinancialYear.set(new DepreciationStruct.Ref(p + "fy"));
    // The FA period reference carries its own dates, which must match those data() inserted for
    // p3.
    preset.faPeriod.set(new DepreciationStruct.PeriodRef(p + "p3", "2024-03-01", "2024-03-31"));
    preset.acFinancialYear.set(new DepreciationStruct.Ref(p + "ay"));
    preset.acPeriod.set(new DepreciationStruct.Ref(p + "ap"));
    preset.documentDate = "2024-03-31";
    preset.calcProtocoll = true;
    preset.postAC = true;
    preset.postProtocoll = true;
    DepreciationPrint print = new DepreciationPrint(new AuthorizationToken("ADMIN"), "AA", preset, p + "la",
            ReportMediaType.PDF, false, ReportType.DEPRECIATIONLIST, "2024-03-31 12:00", PrintJob.PrintJobType.INSTANT);
    // execute() stores the results and produces the reports, so getURLs() is read only afterwards.
    print.execute();
    List<URL> urls = print.getURLs();
    // The last URL is taken as the protocol whose text the tests search.
    PdfReader reader = new PdfReader(urls.get(urls.size() - 1));
    StringBuilder text = new StringBuilder();
    for (int i = 1; i <= reader.getNumberOfPages(); i++) {
      text.append(new PdfTextExtractor(reader).getTextFromPage(i));
    }
    // Runs of whitespace collapse to one space, so phrases split across lines or pages still match
    // contains().
    return text.toString().replaceAll("\\s+", " ");
  }

  private static Map<String, Object> area(String p, String n)
  {
    return db.queryForMap("SELECT * FROM FIXEDASSETAREA_T WHERE OBJECTID = ?", p + "faa" + n);
  }

  private static List<Map<String, Object>> postings(String p)
  {
    // The fixed order makes index 0 predictable when several postings exist, as in the
    // cancellation check.
    return db.queryForList("SELECT * FROM FAPOSTING_T WHERE OIDCOMPANY = ? ORDER BY KIND, TRANSDATE, ACCOUNT, AMOUNT", p + "co");
  }

  @Test
  void depreciatesTwoAssetsPostsCollectivelyAndCancels() throws Exception
  {
    data("dpa", 0, false);
    String protocol = run("dpa", DepreciationFunctionEnum.DEFE_CALCULATION);

    // 12000 over 60 months from January: 3 x 200; 3600 over 36 months from February: 2 x 100
    Map<String, Object> a1 = area("dpa", "1");
    assertEquals("2024-03-31", a1.get("PROCESSINGDATE").toString());
    // compareTo ignores scale, so 11400.00 and 11400.0 both pass, where equals would fail on a
    // scale difference.
    assertEquals(0, new BigDecimal("11400.00").compareTo((BigDecimal) a1.get("NETBOOKVALUE")));
    assertEquals(0, new BigDecimal("600.00").compareTo((BigDecimal) a1.get("ACCUMDEPRVALUE")));
    // 60 months minus the 3 depreciated leave 57, that is 4 years and 9 months.
    assertEquals(4, a1.get("RESPERIODINYEARS"));
    assertEquals(9, a1.get("RESPERIODINMONTH"));
    assertEquals(0, new BigDecimal("3400.00").compareTo((BigDecimal) area("dpa", "2").get("NETBOOKVALUE")));
    // Expects 3 posted depreciation movements for asset 1 plus 2 for asset 2; the LIKE on the
    // prefix keeps other tests' rows out.
    assertEquals(5L, db.queryForObject("SELECT COUNT(*) FROM FATRANSACTION_T WHERE OIDFIXEDASSETAREA LIKE 'dpafaa%'"
            + " AND TRANSTYPE = 2 AND POSTED", Long.class));
    List<Map<String, Object>> postings = postings("dpa");
    assertEquals(1, postings.size());
    assertEquals("FC", postings.get(0).get("KIND"));
    assertEquals("4830", postings.get(0).get("ACCOUNT"));
    // The collective posting sums all five movements: 3 x 200 + 2 x 100 = 800.
    assertEquals(0, new BigDecimal("800.00").compareTo((BigDecimal) postings.get(0).get("AMOUNT")));
    assertTrue(protocol.contains("Anzahl gelesene Anlagegüter: 2"), protocol);
    assertTrue(protocol.contains("Anzahl abgeschriebene/stornierte Anlagegüter: 2"), protocol);
    assertTrue(protocol.contains("Anzahl gebuchte Bewegungen: 5"), protocol);
    assertTrue(protocol.contains("A1: 3 Periode(n) abgeschrieben, 600.00"), protocol);

    // the cancellation takes March back: the posted depreciations get reversals, which are posted
    protocol = run("dpa", DepreciationFunctionEnum.DEFE_CANCELLATION);
    a1 = area("dpa", "1");
    // The processing date falls back to the end of February, the period before the cancelled one.
    assertEquals("2024-02-29", a1.get("PROCESSINGDATE").toString());
    // 11400 + 200 = 11600, and for asset 2, 3400 + 100 = 3500, after the March reversal.
    assertEquals(0, new BigDecimal("11600.00").compareTo((BigDecimal) a1.get("NETBOOKVALUE")));
    assertEquals(0, new BigDecimal("3500.00").compareTo((BigDecimal) area("dpa", "2").get("NETBOOKVALUE")));
    postings = postings("dpa");
    // Only March is reversed: asset 1 gives back 200 and asset 2 gives back 100, so the reversal
    // posting is -300 and sorts before the 800 posting.
    assertEquals(2, postings.size());
    assertEquals(0, new BigDecimal("-300.00").compareTo((BigDecimal) postings.get(0).get("AMOUNT")));
    assertTrue(protocol.contains("A1: 1 Periode(n) storniert, -200.00"), protocol);
  }

  @Test
  void closedPeriodIsReportedAndNothingIsStored() throws Exception
  {
    data("dpc", 0, true);
    String protocol = run("dpc", DepreciationFunctionEnum.DEFE_CALCULATION);
    // The closed accounting period is reported in the protocol instead of surfacing as an
    // exception from run().
    assertTrue(protocol.contains("ASSETACCOUNTING-1102: Die Periode der Buchhaltung ist abgeschlossen."), protocol);
    // Nothing is stored: the area keeps no processing date and no posting exists.
    assertNull(area("dpc", "1").get("PROCESSINGDATE"));
    assertTrue(postings("dpc").isEmpty());
  }

  @Test
  void singlePostingsOnePerMovement() throws Exception
  {
    data("dps", 1, false);
    run("dps", DepreciationFunctionEnum.DEFE_CALCULATION);
    List<Map<String, Object>> postings = postings("dps");
    // With transferAs 1, each of the five depreciation movements gets its own posting.
    assertEquals(5, postings.size());
    for (Map<String, Object> posting : postings) {
      assertEquals("FS", posting.get("KIND"));
      // The contra account is the asset area's balance account inserted by asset().
      assertEquals("0290", posting.get("CONTRAACCOUNT"));
    }
    // Asset 1's January movement has the earliest date, so it sorts first; its text is the setup
    // posting text followed by the asset code.
    assertEquals("AfA A1", postings.get(0).get("TEXT"));
  }
}
