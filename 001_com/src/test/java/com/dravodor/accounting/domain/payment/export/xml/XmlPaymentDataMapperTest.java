/*
 * Checks the XML payment export against database rows that are inserted once per class through
 * Spring's JdbcTemplate: a company with three bank accounts whose notes carry options, a second
 * company, one payee with a US bank, one open item and a workflow row that sessions point to. Each
 * test adds its own session and payment rows, then does one of two things. It runs the whole
 * exporter and parses the written files, or it calls map, which loads the session and runs
 * XmlPaymentDataMapper with the SEPA stub or with a version picked by
 * XmlPaymentExporter.getSchemaVersion. All tests share the class-level rows, so each test uses its
 * own object ids.
 */
package com.dravodor.accounting.domain.payment.export.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.dravodor.accounting.domain.bankaccount.BankAccountPersistencyManager;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.IFinancePaymentSessionPersistencyManager;
import com.dravodor.accounting.domain.payment.export.xml.schemaversion.SchemaType;
import com.dravodor.accounting.domain.payment.export.xml.schemaversion.SchemaVersion;
import com.dravodor.accounting.domain.payment.iso20022.foreign.IsoForeignSchemaVersion;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;
import com.dravodor.framework.domain.payment.sepa.data.SepaData;
import com.dravodor.framework.domain.paymentbase.PaymentRunAction;
import com.dravodor.serverbase.basictypes.VDate;
import com.dravodor.serverbase.mapper.DateMapper;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.w3c.dom.Document;

class XmlPaymentDataMapperTest {

  /**
   * Stub schema version of type SEPA that is valid until the maximum date and names no previous
   * version and no bank-account version; the direct-debit tests map with it instead of asking the
   * exporter for a version.
   */
  private static final SchemaVersion SEPA = new SchemaVersion() {
    public SchemaType getSchemaType() { return SchemaType.SEPA; }
    public Date getValidUntil() { return new VDate().getDateMax(); }
    public Optional<SchemaVersion> getPreviousVersion() { return Optional.empty(); }
    public Optional<String> getVersionByBankAccount() { return Optional.empty(); }
  };

  private static JdbcTemplate jdbc;

  @BeforeAll
  static void rows() {
    SessionContext.getInstance().setSession(new Session("ADMIN"));
    // Sets the export folder property to px-payments under the system temp directory before any
    // export runs; the first test reads the written files back and lists their parent folder.
    System.setProperty("payment.export.folder", System.getProperty("java.io.tmpdir") + "/px-payments");
    jdbc = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
    jdbc.update("INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME, STREET, POSTALCODE, TOWN, COUNTRYCODE)"
        + " VALUES ('PX-C', 0, '100', 'Dravodor Süd GmbH', 'Hauptstr. 1', '80331', 'München', 'DE')");
    jdbc.update("INSERT INTO FINANCESETUP_T (OBJECTID, VERSION, OIDCOMPANY, SEPAMULTICOLLECTOR) VALUES ('PX-FS', 0, 'PX-C', FALSE)");
    jdbc.update("INSERT INTO PAYMENTWORKFLOW_T (OBJECTID, VERSION, IDENT, OK, WORKFLOWDATE) VALUES ('PX-F', 0, 'U', TRUE, CURRENT_DATE)");
    // PX-B's note holds the sender id SND01 and the ISO_FOREIGN_10 marker; the tests expect SND01
    // as the initiating party's sender id and pain.001.001.09 output for foreign sessions on this
    // account.
    bank("PX-B", "DE", "Konto #SENDERID=SND01# #ISO_FOREIGN_10");
    // PX-B3 has an empty note, so the cutting test expects no sender id.
    bank("PX-B3", "FR", "");
    // PX-B4's #COR1 note makes the direct-debit test expect COR1 files instead of CORE.
    bank("PX-B4", "DE", "#COR1");
    // Second company with the multi-collector flag set; its code 200 appears as the file name
    // suffix, where PX-C's code 100 appears in the other cases.
    jdbc.update("INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME, COUNTRYCODE) VALUES ('PX-C2', 0, '200', 'Multi AG', 'DE')");
    jdbc.update("INSERT INTO FINANCESETUP_T (OBJECTID, VERSION, OIDCOMPANY, SEPAMULTICOLLECTOR) VALUES ('PX-FS2', 0, 'PX-C2', TRUE)");
    // a mandate collected before, in another session
    payment("PX-S9-1", "PX-S9", "1.00", false, null, "M-OLD", 1);
    // The only payee: every row from payment() points to it and to open item PX-OI1, whose
    // document number RE-4711 is expected as unstructured remittance text.
    jdbc.update("INSERT INTO PERSONALACCOUNT_T (OBJECTID, VERSION, CODE, NAME, STREET, POSTALCODE, TOWN, COUNTRYCODE, EXPENSEARRTYPE)"
        + " VALUES ('PX-P1', 0, 'K1', 'Acme Corp.', '5th Avenue 1', '10001', 'New York', 'US', 1)");
    jdbc.update("INSERT INTO PERSACCBANKADDR_T (OBJECTID, VERSION, OIDPERSONALACC) VALUES ('PX-PB1', 0, 'PX-P1')");
    // The payee's bank has the ABA number that the foreign export is expected to write as clearing
    // member id.
    jdbc.update("INSERT INTO BANKDATA_T (OBJECTID, VERSION, OIDOWNER, BANKNAME, SWIFT, ABANUMBER, COUNTRYCODE, STREET, POSTALCODE,"
        + " TOWN) VALUES ('PX-BD1', 0, 'PX-PB1', 'First Bank', 'FBNKUS33', '026009593', 'US', 'Wall St 1', '10005', 'New York')");
    jdbc.update("INSERT INTO OPENITEM_T (OBJECTID, VERSION, OIDCOMPANY, DOCUMENTNO) VALUES ('PX-OI1', 0, 'PX-C', 'RE-4711')");
  }

  /**
   * Inserts a EUR account of company PX-C with the given note and country; the code equals the
   * oid, and all accounts share the IBAN, written with spaces that the export is expected to drop.
   */
  private static void bank(String oid, String country, String note) {
    jdbc.update("INSERT INTO BANKACCOUNT_T (OBJECTID, VERSION, OIDCOMPANY, CODE, NOTE, CURRENCY, COUNTRYCODE, IBAN, SWIFT)"
        + " VALUES (?, 0, 'PX-C', ?, ?, 'EUR', ?, 'DE02 1203 0000 0000 2020 51', 'BYLADEM1001')", oid, oid, note, country);
  }

  /** A released session: type 3 foreign transfers, 2 direct debits. */
  private static void session(String oid, int type, String name, String oidBank, String oidCompany) {
    // The supplier-country flag is 1 only for type 3; each session also gets one bank-account link
    // row, oid plus -BA, marked GENERATE_PAYMENT and not posted, which attaches the chosen
    // account.
    jdbc.update("INSERT INTO PAYMENTSESSION_T (OBJECTID, VERSION, OBJECTTS, OIDCOMPANY, PAYSESSIONTYPE, SUPPLIERCOUNTRY, NAME,"
        + " CREATIONDATE, OIDFREEFORPAYMENT) VALUES (?, 0, CURRENT_TIMESTAMP, ?, ?, ?, ?, CURRENT_DATE, 'PX-F')",
        oid, oidCompany, type, type == 3 ? 1 : 0, name);
    jdbc.update("INSERT INTO PAYMENTSESSIONBANKACC_T (OBJECTID, VERSION, OIDSESSION, OIDBANKACCOUNT, PAYMENTTYPE, ISPOSTED)"
        + " VALUES (?, 0, ?, ?, 'GENERATE_PAYMENT', FALSE)", oid + "-BA", oid, oidBank);
  }

  /**
   * Inserts one USD payment to payee PX-P1 for open item PX-OI1. A given reference is expected
   * back as the end-to-end id. Mandate and ddType drive the grouping: the assertions show ddType 0
   * in B2B files and 1 in CORE or COR1 files. The account number 12 34 56 is expected as 123456.
   */
  private static void payment(String oid, String oidSession, String amount, boolean urgent, String reference,
      String mandate, int ddType) {
    jdbc.update("INSERT INTO GENPAYREMITTANCE_T (OBJECTID, VERSION, OBJECTTS, OIDSESSION, OIDOPENITEM, OIDPERSONALACC, AMOUNT,"
        + " CURRENCY, TYPEOFPAYMENT, URGENTPAYMENT, REFERENCENUMBER, SWIFT, BANKACCOUNTNUMBER, BANKCOUNTRY, SEPAMANDATE, SEPADDTYPE)"
        + " VALUES (?, 0, CURRENT_TIMESTAMP, ?, 'PX-OI1', 'PX-P1', ?, 'USD', 0, ?, ?, 'FBNKUS33', '12 34 56', 'US', ?, ?)",
        oid, oidSession, new BigDecimal(amount), urgent, reference, mandate, ddType);
  }

  /**
   * Loads the session by oid through the persistency manager bean and maps it with the given
   * version for EXPORT_PAYMENTS, returning the data without writing files.
   */
  private static List<SepaData> map(String oidSession, SchemaVersion version) {
    FinancePaymentSession session = UtilitiesManager.getBean("financePaymentSessionPersistencyManager",
        IFinancePaymentSessionPersistencyManager.class).getFinancePaymentSession(oidSession, null);
    return new XmlPaymentDataMapper(session, version, PaymentRunAction.EXPORT_PAYMENTS).map();
  }

  /**
   * Text of the first element with this local name in any namespace; if there is none, item(0) is
   * null and the call throws.
   */
  private static String text(Document doc, String tag) {
    return doc.getElementsByTagNameNS("*", tag).item(0).getTextContent();
  }

  @Test
  void exportsForeignSessionToXmlFiles() throws Exception {
    session("PX-S1", 3, "AUSLAND/2026/12", "PX-B", "PX-C");
    payment("PX-S1-1", "PX-S1", "1500.00", false, null, null, 0);
    payment("PX-S1-2", "PX-S1", "250.50", true, "REF-2", null, 0);
    // The map values are the written files, expected in the order standard first, urgent second.
    Map<SepaData, File> files = new XmlPaymentExporter().export("PX-S1");

    List<File> written = new ArrayList<>(files.values());
    // Urgent payments go to their own file with URGP in its name, so 1500.00 and 250.50 are never
    // summed in one control sum.
    assertEquals("ISO_AZV_100.xml", written.get(0).getName());
    assertEquals("ISO_AZV_URGP_100.xml", written.get(1).getName());
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document standard = factory.newDocumentBuilder().parse(written.get(0));
    // PX-B's ISO_FOREIGN_10 note selects the schema written with the pain.001.001.09 namespace.
    assertTrue(standard.getDocumentElement().getNamespaceURI().endsWith("pain.001.001.09"));
    assertEquals("AUSLAND/2026/12", text(standard, "MsgId"));
    assertEquals("AUSLAND/2026/12", text(standard, "PmtInfId"));
    assertEquals("1500.00", text(standard, "CtrlSum"));
    // Message id, payment-info id and instruction id all start from the session name; the first
    // payment's instruction id is the name plus /1.
    assertEquals("AUSLAND/2026/12/1", text(standard, "InstrId"));
    // Without a reference, the end-to-end id is eight digits, six digits and the running number;
    // in the urgent file REF-2 is used as it stands.
    assertTrue(text(standard, "EndToEndId").matches("\\d{8}/\\d{6}/1"));
    String xml = Files.readString(written.get(0).toPath());
    assertTrue(xml.contains("<Nm>Acme Corp.</Nm>") && xml.contains("<Id>123456</Id>"));
    assertEquals("026009593", text(standard, "MmbId"));
    assertEquals("RE-4711", text(standard, "Ustrd"));
    // The company IBAN is written without its spaces.
    assertEquals("DE02120300000000202051", text(standard, "IBAN"));
    Document urgent = factory.newDocumentBuilder().parse(written.get(1));
    assertEquals("URGP", text(urgent, "Cd"));
    assertEquals("REF-2", text(urgent, "EndToEndId"));
    // After a successful export the session row has OIDBACS set.
    assertNotNull(jdbc.queryForObject("SELECT OIDBACS FROM PAYMENTSESSION_T WHERE OBJECTID = 'PX-S1'", String.class));

    // a refused export of another session of the company leaves the folder untouched
    String[] folder = written.get(0).getParentFile().list();
    // A session whose only payment is 0.00; its export is expected to fail with error number 706
    // and leave both the folder listing and the first file's content as they were.
    session("PX-S0", 3, "AUSLAND/2026/0", "PX-B", "PX-C");
    payment("PX-S0-1", "PX-S0", "0.00", false, null, null, 0);
    assertEquals(706, assertThrows(BusinessDomainException.class, () -> new XmlPaymentExporter().export("PX-S0")).getErrorNumber());
    assertArrayEquals(folder, written.get(0).getParentFile().list());
    assertEquals(xml, Files.readString(written.get(0).toPath()));
  }

  /**
   * Turns each SepaData into fileName:numberOfTransactions:controlSum, so a single list comparison
   * checks grouping, counts and sums together.
   */
  private static List<String> fileNames(List<SepaData> data) {
    List<String> names = new ArrayList<>();
    data.forEach(d -> names.add(d.getHeader().getFileName() + ":" + d.getHeader().getNumberOfTransactions() + ":"
        + d.getHeader().getControlSum()));
    return names;
  }

  @Test
  void groupsDirectDebitsByInstrumentAndSequenceType() {
    session("PX-S2", 2, "LS/1", "PX-B", "PX-C");
    payment("PX-S2-1", "PX-S2", "10.00", false, null, "M-A", 1);
    payment("PX-S2-2", "PX-S2", "20.00", false, null, "M-B", 0);
    payment("PX-S2-3", "PX-S2", "30.00", false, null, "M-OLD", 1);
    payment("PX-S2-4", "PX-S2", "40.00", false, null, "M-C", 1);
    // Worked grouping: M-B (ddType 0, 20.00) alone forms B2B FRST. M-A and M-C (ddType 1, 10.00 +
    // 40.00 = 50.00) form CORE FRST. M-OLD (30.00) is RCUR because the class setup gave it a
    // payment in PX-S9.
    List<SepaData> data = map("PX-S2", SEPA);
    // B2B before CORE; in single-collector mode one file per sequence type
    assertEquals(List.of("SEPA_B2B_FRST_100:1:20.00", "SEPA_CORE_FRST_100:2:50.00", "SEPA_CORE_RCUR_100:1:30.00"),
        fileNames(data));
    // In single-collector mode the payment-info id is the session name plus the sequence type.
    assertEquals("LS/1/FRST", data.get(1).getPaymentInfos().get(0).getPaymentInfoID());
    assertEquals("SND01", data.get(0).getHeader().getInitiatingParty().getSenderId());
    // The sender id comes from the bank account note, and the initiating party carries no
    // location.
    assertTrue(data.get(0).getHeader().getInitiatingParty().getLocations().isEmpty());

    // COR1 when the bank account asks for it
    session("PX-S3", 2, "LS/2", "PX-B4", "PX-C");
    payment("PX-S3-1", "PX-S3", "5.00", false, null, "M-OLD", 1);
    assertEquals(List.of("SEPA_COR1_RCUR_100:1:5.00"), fileNames(map("PX-S3", SEPA)));

    // multi collector: one file, the header sums all payment infos
    session("PX-S5", 2, "LS/3", "PX-B", "PX-C2");
    // PX-C2 is multi collector: M-D as FRST and M-OLD as RCUR stay two payment infos in one file
    // whose header sums 100.00 + 50.50 = 150.50, and the name carries no sequence type.
    payment("PX-S5-1", "PX-S5", "100.00", false, null, "M-D", 1);
    payment("PX-S5-2", "PX-S5", "50.50", false, null, "M-OLD", 1);
    data = map("PX-S5", SEPA);
    assertEquals(List.of("SEPA_CORE_200:2:150.50"), fileNames(data));
    assertEquals(2, data.get(0).getPaymentInfos().size());
  }

  @Test
  void splitsSingleCollectorPaymentInfoAfter2000Transactions() {
    // Type 3 session whose 2001 payments of 1.00 each are inserted in one batch, without payee or
    // open item.
    session("PX-S6", 3, "VIELE", "PX-B", "PX-C");
    List<Object[]> rows = new ArrayList<>();
    for (int i = 0; i < 2001; i++) {
      rows.add(new Object[] {"PX-S6-" + i});
    }
    jdbc.batchUpdate("INSERT INTO GENPAYREMITTANCE_T (OBJECTID, VERSION, OBJECTTS, OIDSESSION, AMOUNT, CURRENCY, TYPEOFPAYMENT,"
        + " URGENTPAYMENT) VALUES (?, 0, CURRENT_TIMESTAMP, 'PX-S6', 1.00, 'USD', 0, FALSE)", rows);
    // Version for today with no bank account; the first payment info is capped at 2000
    // transactions (2000.00), and the 2001st payment starts a second one with 1 transaction of
    // 1.00.
    List<SepaData> data = map("PX-S6", XmlPaymentExporter.getSchemaVersion(new Date(), null));
    assertEquals(List.of("ISO_AZV_100:2000:2000.00", "ISO_AZV_100:1:1.00"), fileNames(data));
    // the count restarts in the second payment info
    assertEquals("VIELE/1", data.get(1).getPaymentInfos().get(0).getPayments().get(0).getPaymentInstrID());
  }

  @Test
  void cutsIdsAfterConversionAndStripsSlashesOfPaymentInfoId() {
    // Expected session name after conversion, with Ä and Ü written as Ae and Ue; it is 34
    // characters long.
    String converted = "/ZAHLLAUF AeUe 2026-12 NR 12345678";
    session("PX-S7", 2, "/ZAHLLAUF ÄÜ 2026-12 NR 12345678", "PX-B3", "PX-C");
    payment("PX-S7-1", "PX-S7", "1.00", false, "REF-1", "M-E", 1);
    payment("PX-S7-2", "PX-S7", "2.00", false, null, "M-F", 1);
    SepaData data = map("PX-S7", SEPA).get(0);
    assertEquals(converted, data.getHeader().getMessageID());
    // Bank account PX-B3 has an empty note, so there is no sender id.
    assertNull(data.getHeader().getInitiatingParty().getSenderId());
    PaymentInfoData info = data.getPaymentInfos().get(0);
    // name + "/FRST" cut to 35 ends in "/", which goes with the leading one
    assertEquals(converted.substring(1), info.getPaymentInfoID());
    // The instruction id, name plus /1, is 36 characters; the cut to 35 drops the 1 and keeps the
    // slash, and here no slash is stripped.
    assertEquals(converted + "/", info.getPayments().get(0).getPaymentInstrID());
    assertEquals("REF-1", info.getPayments().get(0).getPaymentEndToEndID());
    // Without a reference, the end-to-end id carries the sequence type before the payment's
    // number, here FRST and 2.
    assertTrue(info.getPayments().get(1).getPaymentEndToEndID().matches("\\d{8}/\\d{6}/FRST/2"));
  }

  @Test
  void choosesSchemaVersionByBankAccountNoteOrDate() {
    // PX-B6's note asks for schema version 3.
    bank("PX-B6", "DE", "#ISO_FOREIGN_03");
    // With no bank account the date decides: 2022-11-19 still gets version 3, and 2022-11-20 gets
    // version 10.
    assertEquals(IsoForeignSchemaVersion.ISO_FOREIGN_V3, XmlPaymentExporter.getSchemaVersion(DateMapper.toDate("2022-11-19"), null));
    assertEquals(IsoForeignSchemaVersion.ISO_FOREIGN_V10, XmlPaymentExporter.getSchemaVersion(DateMapper.toDate("2022-11-20"), null));
    // A bank-account note outweighs the date, so PX-B6 gets version 3 today.
    assertEquals(IsoForeignSchemaVersion.ISO_FOREIGN_V3,
        XmlPaymentExporter.getSchemaVersion(new Date(), BankAccountPersistencyManager.getBankAccount("PX-B6")));
  }
}
