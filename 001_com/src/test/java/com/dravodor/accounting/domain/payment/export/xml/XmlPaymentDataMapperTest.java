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
    System.setProperty("payment.export.folder", System.getProperty("java.io.tmpdir") + "/h6-payments");
    jdbc = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
    jdbc.update("INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME, STREET, POSTALCODE, TOWN, COUNTRYCODE)"
        + " VALUES ('H6-C', 0, '100', 'Dravodor Süd GmbH', 'Hauptstr. 1', '80331', 'München', 'DE')");
    jdbc.update("INSERT INTO FINANCESETUP_T (OBJECTID, VERSION, OIDCOMPANY, SEPAMULTICOLLECTOR) VALUES ('H6-FS', 0, 'H6-C', FALSE)");
    jdbc.update("INSERT INTO PAYMENTWORKFLOW_T (OBJECTID, VERSION, IDENT, OK, WORKFLOWDATE) VALUES ('H6-F', 0, 'U', TRUE, CURRENT_DATE)");
    bank("H6-B", "DE", "Konto #SENDERID=SND01# #ISO_FOREIGN_10");
    bank("H6-B3", "FR", "");
    bank("H6-B4", "DE", "#COR1");
    jdbc.update("INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME, COUNTRYCODE) VALUES ('H6-C2', 0, '200', 'Multi AG', 'DE')");
    jdbc.update("INSERT INTO FINANCESETUP_T (OBJECTID, VERSION, OIDCOMPANY, SEPAMULTICOLLECTOR) VALUES ('H6-FS2', 0, 'H6-C2', TRUE)");
    // a mandate collected before, in another session
    payment("H6-S9-1", "H6-S9", "1.00", false, null, "M-OLD", 1);
    jdbc.update("INSERT INTO PERSONALACCOUNT_T (OBJECTID, VERSION, CODE, NAME, STREET, POSTALCODE, TOWN, COUNTRYCODE, EXPENSEARRTYPE)"
        + " VALUES ('H6-P1', 0, 'K1', 'Acme Corp.', '5th Avenue 1', '10001', 'New York', 'US', 1)");
    jdbc.update("INSERT INTO PERSACCBANKADDR_T (OBJECTID, VERSION, OIDPERSONALACC) VALUES ('H6-PB1', 0, 'H6-P1')");
    jdbc.update("INSERT INTO BANKDATA_T (OBJECTID, VERSION, OIDOWNER, BANKNAME, SWIFT, ABANUMBER, COUNTRYCODE, STREET, POSTALCODE,"
        + " TOWN) VALUES ('H6-BD1', 0, 'H6-PB1', 'First Bank', 'FBNKUS33', '026009593', 'US', 'Wall St 1', '10005', 'New York')");
    jdbc.update("INSERT INTO OPENITEM_T (OBJECTID, VERSION, OIDCOMPANY, DOCUMENTNO) VALUES ('H6-OI1', 0, 'H6-C', 'RE-4711')");
  }

  private static void bank(String oid, String country, String note) {
    jdbc.update("INSERT INTO BANKACCOUNT_T (OBJECTID, VERSION, OIDCOMPANY, CODE, NOTE, CURRENCY, COUNTRYCODE, IBAN, SWIFT)"
        + " VALUES (?, 0, 'H6-C', ?, ?, 'EUR', ?, 'DE02 1203 0000 0000 2020 51', 'BYLADEM1001')", oid, oid, note, country);
  }

  /** A released session: type 3 foreign transfers, 2 direct debits. */
  private static void session(String oid, int type, String name, String oidBank, String oidCompany) {
    jdbc.update("INSERT INTO PAYMENTSESSION_T (OBJECTID, VERSION, OBJECTTS, OIDCOMPANY, PAYSESSIONTYPE, SUPPLIERCOUNTRY, NAME,"
        + " CREATIONDATE, OIDFREEFORPAYMENT) VALUES (?, 0, CURRENT_TIMESTAMP, ?, ?, ?, ?, CURRENT_DATE, 'H6-F')",
        oid, oidCompany, type, type == 3 ? 1 : 0, name);
    jdbc.update("INSERT INTO PAYMENTSESSIONBANKACC_T (OBJECTID, VERSION, OIDSESSION, OIDBANKACCOUNT, PAYMENTTYPE, ISPOSTED)"
        + " VALUES (?, 0, ?, ?, 'GENERATE_PAYMENT', FALSE)", oid + "-BA", oid, oidBank);
  }

  private static void payment(String oid, String oidSession, String amount, boolean urgent, String reference,
      String mandate, int ddType) {
    jdbc.update("INSERT INTO GENPAYREMITTANCE_T (OBJECTID, VERSION, OBJECTTS, OIDSESSION, OIDOPENITEM, OIDPERSONALACC, AMOUNT,"
        + " CURRENCY, TYPEOFPAYMENT, URGENTPAYMENT, REFERENCENUMBER, SWIFT, BANKACCOUNTNUMBER, BANKCOUNTRY, SEPAMANDATE, SEPADDTYPE)"
        + " VALUES (?, 0, CURRENT_TIMESTAMP, ?, 'H6-OI1', 'H6-P1', ?, 'USD', 0, ?, ?, 'FBNKUS33', '12 34 56', 'US', ?, ?)",
        oid, oidSession, new BigDecimal(amount), urgent, reference, mandate, ddType);
  }

  private static List<SepaData> map(String oidSession, SchemaVersion version) {
    FinancePaymentSession session = UtilitiesManager.getBean("financePaymentSessionPersistencyManager",
        IFinancePaymentSessionPersistencyManager.class).getFinancePaymentSession(oidSession, null);
    return new XmlPaymentDataMapper(session, version, PaymentRunAction.EXPORT_PAYMENTS).map();
  }

  private static String text(Document doc, String tag) {
    return doc.getElementsByTagNameNS("*", tag).item(0).getTextContent();
  }

  @Test
  void exportsForeignSessionToXmlFiles() throws Exception {
    session("H6-S1", 3, "AUSLAND/2026/12", "H6-B", "H6-C");
    payment("H6-S1-1", "H6-S1", "1500.00", false, null, null, 0);
    payment("H6-S1-2", "H6-S1", "250.50", true, "REF-2", null, 0);
    Map<SepaData, File> files = new XmlPaymentExporter().export("H6-S1");

    List<File> written = new ArrayList<>(files.values());
    assertEquals("ISO_AZV_100.xml", written.get(0).getName());
    assertEquals("ISO_AZV_URGP_100.xml", written.get(1).getName());
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document standard = factory.newDocumentBuilder().parse(written.get(0));
    assertTrue(standard.getDocumentElement().getNamespaceURI().endsWith("pain.001.001.09"));
    assertEquals("AUSLAND/2026/12", text(standard, "MsgId"));
    assertEquals("AUSLAND/2026/12", text(standard, "PmtInfId"));
    assertEquals("1500.00", text(standard, "CtrlSum"));
    assertEquals("AUSLAND/2026/12/1", text(standard, "InstrId"));
    assertTrue(text(standard, "EndToEndId").matches("\\d{8}/\\d{6}/1"));
    String xml = Files.readString(written.get(0).toPath());
    assertTrue(xml.contains("<Nm>Acme Corp.</Nm>") && xml.contains("<Id>123456</Id>"));
    assertEquals("026009593", text(standard, "MmbId"));
    assertEquals("RE-4711", text(standard, "Ustrd"));
    assertEquals("DE02120300000000202051", text(standard, "IBAN"));
    Document urgent = factory.newDocumentBuilder().parse(written.get(1));
    assertEquals("URGP", text(urgent, "Cd"));
    assertEquals("REF-2", text(urgent, "EndToEndId"));
    assertNotNull(jdbc.queryForObject("SELECT OIDBACS FROM PAYMENTSESSION_T WHERE OBJECTID = 'H6-S1'", String.class));

    // a refused export of another session of the company leaves the folder untouched
    String[] folder = written.get(0).getParentFile().list();
    session("H6-S0", 3, "AUSLAND/2026/0", "H6-B", "H6-C");
    payment("H6-S0-1", "H6-S0", "0.00", false, null, null, 0);
    assertEquals(706, assertThrows(BusinessDomainException.class, () -> new XmlPaymentExporter().export("H6-S0")).getErrorNumber());
    assertArrayEquals(folder, written.get(0).getParentFile().list());
    assertEquals(xml, Files.readString(written.get(0).toPath()));
  }

  private static List<String> fileNames(List<SepaData> data) {
    List<String> names = new ArrayList<>();
    data.forEach(d -> names.add(d.getHeader().getFileName() + ":" + d.getHeader().getNumberOfTransactions() + ":"
        + d.getHeader().getControlSum()));
    return names;
  }

  @Test
  void groupsDirectDebitsByInstrumentAndSequenceType() {
    session("H6-S2", 2, "LS/1", "H6-B", "H6-C");
    payment("H6-S2-1", "H6-S2", "10.00", false, null, "M-A", 1);
    payment("H6-S2-2", "H6-S2", "20.00", false, null, "M-B", 0);
    payment("H6-S2-3", "H6-S2", "30.00", false, null, "M-OLD", 1);
    payment("H6-S2-4", "H6-S2", "40.00", false, null, "M-C", 1);
    List<SepaData> data = map("H6-S2", SEPA);
    // B2B before CORE; in single-collector mode one file per sequence type
    assertEquals(List.of("SEPA_B2B_FRST_100:1:20.00", "SEPA_CORE_FRST_100:2:50.00", "SEPA_CORE_RCUR_100:1:30.00"),
        fileNames(data));
    assertEquals("LS/1/FRST", data.get(1).getPaymentInfos().get(0).getPaymentInfoID());
    assertEquals("SND01", data.get(0).getHeader().getInitiatingParty().getSenderId());
    assertTrue(data.get(0).getHeader().getInitiatingParty().getLocations().isEmpty());

    // COR1 when the bank account asks for it
    session("H6-S3", 2, "LS/2", "H6-B4", "H6-C");
    payment("H6-S3-1", "H6-S3", "5.00", false, null, "M-OLD", 1);
    assertEquals(List.of("SEPA_COR1_RCUR_100:1:5.00"), fileNames(map("H6-S3", SEPA)));

    // multi collector: one file, the header sums all payment infos
    session("H6-S5", 2, "LS/3", "H6-B", "H6-C2");
    payment("H6-S5-1", "H6-S5", "100.00", false, null, "M-D", 1);
    payment("H6-S5-2", "H6-S5", "50.50", false, null, "M-OLD", 1);
    data = map("H6-S5", SEPA);
    assertEquals(List.of("SEPA_CORE_200:2:150.50"), fileNames(data));
    assertEquals(2, data.get(0).getPaymentInfos().size());
  }

  @Test
  void splitsSingleCollectorPaymentInfoAfter2000Transactions() {
    session("H6-S6", 3, "VIELE", "H6-B", "H6-C");
    List<Object[]> rows = new ArrayList<>();
    for (int i = 0; i < 2001; i++) {
      rows.add(new Object[] {"H6-S6-" + i});
    }
    jdbc.batchUpdate("INSERT INTO GENPAYREMITTANCE_T (OBJECTID, VERSION, OBJECTTS, OIDSESSION, AMOUNT, CURRENCY, TYPEOFPAYMENT,"
        + " URGENTPAYMENT) VALUES (?, 0, CURRENT_TIMESTAMP, 'H6-S6', 1.00, 'USD', 0, FALSE)", rows);
    List<SepaData> data = map("H6-S6", XmlPaymentExporter.getSchemaVersion(new Date(), null));
    assertEquals(List.of("ISO_AZV_100:2000:2000.00", "ISO_AZV_100:1:1.00"), fileNames(data));
    // the count restarts in the second payment info
    assertEquals("VIELE/1", data.get(1).getPaymentInfos().get(0).getPayments().get(0).getPaymentInstrID());
  }

  @Test
  void cutsIdsAfterConversionAndStripsSlashesOfPaymentInfoId() {
    String converted = "/ZAHLLAUF AeUe 2026-12 NR 12345678";
    session("H6-S7", 2, "/ZAHLLAUF ÄÜ 2026-12 NR 12345678", "H6-B3", "H6-C");
    payment("H6-S7-1", "H6-S7", "1.00", false, "REF-1", "M-E", 1);
    payment("H6-S7-2", "H6-S7", "2.00", false, null, "M-F", 1);
    SepaData data = map("H6-S7", SEPA).get(0);
    assertEquals(converted, data.getHeader().getMessageID());
    assertNull(data.getHeader().getInitiatingParty().getSenderId());
    PaymentInfoData info = data.getPaymentInfos().get(0);
    // name + "/FRST" cut to 35 ends in "/", which goes with the leading one
    assertEquals(converted.substring(1), info.getPaymentInfoID());
    assertEquals(converted + "/", info.getPayments().get(0).getPaymentInstrID());
    assertEquals("REF-1", info.getPayments().get(0).getPaymentEndToEndID());
    assertTrue(info.getPayments().get(1).getPaymentEndToEndID().matches("\\d{8}/\\d{6}/FRST/2"));
  }

  @Test
  void choosesSchemaVersionByBankAccountNoteOrDate() {
    bank("H6-B6", "DE", "#ISO_FOREIGN_03");
    assertEquals(IsoForeignSchemaVersion.ISO_FOREIGN_V3, XmlPaymentExporter.getSchemaVersion(DateMapper.toDate("2022-11-19"), null));
    assertEquals(IsoForeignSchemaVersion.ISO_FOREIGN_V10, XmlPaymentExporter.getSchemaVersion(DateMapper.toDate("2022-11-20"), null));
    assertEquals(IsoForeignSchemaVersion.ISO_FOREIGN_V3,
        XmlPaymentExporter.getSchemaVersion(new Date(), BankAccountPersistencyManager.getBankAccount("H6-B6")));
  }
}
