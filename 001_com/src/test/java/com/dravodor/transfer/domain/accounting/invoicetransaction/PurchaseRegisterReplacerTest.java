/*
 * Tests the purchase-register replacers. Each takes a transfer invoice (supplier, reference, date,
 * sequence number) and either updates a matching register entry, creates a new one, or throws a
 * BusinessDomainException with a numbered error. The path depends on the single TRANSFERCONFIG_T
 * row written by config() and on two system properties. setUp resets the configuration to register
 * import on and new entries off before every test. tearDown clears the properties because they are
 * JVM-wide and would leak into later tests. Each test uses its own supplier codes.
 */
package com.dravodor.transfer.domain.accounting.invoicetransaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravodor.accounting.domain.purchaseregister.PurchaseInvoiceRegisterStatus;
import com.dravodor.accounting.domain.purchaseregister.PurchaseRegisterInvoice;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.mapper.DateMapper;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class PurchaseRegisterReplacerTest
{
  /**
   * When true, entries are matched by sequence number even with register import switched off.
   */
  private static final String SEQ = "isoftware.getUpdatePurchaseRegister";
  /**
   * When true, entries created on the credit-note path get status NEW.
   */
  private static final String STATUS_NEW = "isoftware.getImportREBWithStatusNEW";

  private JdbcTemplate jdbc;

  @BeforeEach
  void setUp()
  {
    SessionContext.getInstance().setSession(new Session("ADMIN"));
    jdbc = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
    config(true, false);
  }

  @AfterEach
  void tearDown()
  {
    System.clearProperty(SEQ);
    System.clearProperty(STATUS_NEW);
  }

  private void config(boolean registerImport, boolean allowNew)
  {
    // Deleting first keeps exactly one configuration row.
    jdbc.update("DELETE FROM TRANSFERCONFIG_T");
    jdbc.update("INSERT INTO TRANSFERCONFIG_T (OBJECTID, VERSION, PURCHASEINVOICEREGISTERIMPORT,"
                + " PURCHASEINVOICEREGISTERALLOWNEW) VALUES ('PRR-CFG', 0, ?, ?)", registerImport, allowNew);
  }

  private void entry(String oid, String supplier, String ref, String date, String seq, boolean creditNote)
  {
    // Every entry starts at VERSION 0 and STATUS 0, so the status and version asserted afterwards
    // show what the replacer wrote.
    jdbc.update("INSERT INTO PURCHASEREGISTERINVOICE_T (OBJECTID, VERSION, SUPPLIER, REFERENCENUMBER,"
                + " DOCUMENTDATE, SEQUENCENUMBER, CREDITNOTE, STATUS) VALUES (?, 0, ?, ?, ?, ?, ?, 0)",
                oid, supplier, ref, date, seq, creditNote);
  }

  private static TransferInvoice transfer(String supplier, String ref, String date, String seq)
  {
    return new TransferInvoice(supplier, ref, DateMapper.toDate(date), seq);
  }

  /** the replacer stores the entry itself; outside a service each statement commits */
  private static PurchaseRegisterInvoice run(AbstractPurchaseRegisterReplacer replacer)
  {
    return replacer.replace();
  }

  private static int errorOf(AbstractPurchaseRegisterReplacer replacer)
  {
    // Returns the error number so tests can tell several matches (101), a reference mismatch (102)
    // and no usable match (103) apart.
    return assertThrows(BusinessDomainException.class, () -> run(replacer)).getErrorNumber();
  }

  @Test
  void invoiceUpdatesTheFoundEntry()
  {
    entry("PRR-I1", "S1", "R1", "2026-01-15", "7", false);
    entry("PRR-I2", "S1", "R1", "2026-01-15", "8", true); // a credit note is no match

    // Supplier, reference and date match PRR-I1; its sequence number differs and gets overwritten.
    PurchaseRegisterInvoice written = run(new InvoicePurchaseRegisterReplacer(transfer("S1", "R1", "2026-01-15", "70")));

    assertEquals("PRR-I1", written.getObjectid());
    assertEquals(PurchaseInvoiceRegisterStatus.UPDATED_BY_ERP, written.getStatus());
    Map<String, Object> row = jdbc.queryForMap("SELECT * FROM PURCHASEREGISTERINVOICE_T WHERE OBJECTID = 'PRR-I1'");
    assertEquals("70", row.get("SEQUENCENUMBER"));
    // UPDATED_BY_ERP is stored as 2, and the update raises VERSION from 0 to 1.
    assertEquals(2, row.get("STATUS"));
    assertEquals(1, row.get("VERSION"));
  }

  @Test
  void creditNoteIsCreatedWhenNewEntriesAreAllowed()
  {
    // New entries are allowed and no entry for S2 exists, so the credit note is created.
    config(true, true);

    PurchaseRegisterInvoice written = run(new CreditNotePurchaseRegisterReplacer(transfer("S2", "C1", "2026-02-01", "9")));

    assertEquals(PurchaseInvoiceRegisterStatus.CREATED_BY_ERP, written.getStatus());
    Map<String, Object> row = jdbc.queryForMap("SELECT * FROM PURCHASEREGISTERINVOICE_T WHERE OBJECTID = ?", written.getObjectid());
    assertEquals("S2", row.get("SUPPLIER"));
    assertEquals("2026-02-01", row.get("DOCUMENTDATE"));
    assertEquals(Boolean.TRUE, row.get("CREDITNOTE"));
    // CREATED_BY_ERP is stored as 1.
    assertEquals(1, row.get("STATUS"));
  }

  @Test
  void importFailsOnSeveralOrNoMatches()
  {
    entry("PRR-E1", "S3", "R3", "2026-03-01", "1", false);
    entry("PRR-E2", "S3", "R3", "2026-03-01", "2", false);
    // PRR-E1 and PRR-E2 both match, which is an error rather than a choice between them.
    assertEquals(101, errorOf(new InvoicePurchaseRegisterReplacer(transfer("S3", "R3", "2026-03-01", "3"))));
    // same reference, other date: no match, and new entries are not allowed
    assertEquals(103, errorOf(new CreditNotePurchaseRegisterReplacer(transfer("S3", "R3", "2026-03-02", "3"))));

    // neither the register import nor the sequence-number path
    config(false, true);
    // With register import off and SEQ unset, even the matching PRR-E1 is not used, and allowing
    // new entries does not lead to a created invoice.
    assertEquals(103, errorOf(new InvoicePurchaseRegisterReplacer(transfer("S3", "R3", "2026-03-01", "1"))));
    // The failures created no rows, so S3 still has exactly its two entries.
    assertEquals(2L, jdbc.queryForObject("SELECT COUNT(*) FROM PURCHASEREGISTERINVOICE_T WHERE SUPPLIER = 'S3'", Long.class));
  }

  @Test
  void sequenceNumberPathChecksTheReferenceAndAllowsNoNewInvoice()
  {
    config(false, true);
    // With register import off, only the sequence-number path can match.
    System.setProperty(SEQ, "true");
    entry("PRR-S1", "S4", "R4", "2026-04-01", "44", false);

    // Sequence number 44 finds PRR-S1, but its reference R4 differs from R4X.
    assertEquals(102, errorOf(new InvoicePurchaseRegisterReplacer(transfer("S4", "R4X", "2026-04-01", "44"))));
    // No entry has sequence number 45, and no invoice is created even though new entries are
    // allowed.
    assertEquals(103, errorOf(new InvoicePurchaseRegisterReplacer(transfer("S4", "R4", "2026-04-01", "45"))));
    // The found entry takes the new document date 2026-04-09.
    PurchaseRegisterInvoice written = run(new InvoicePurchaseRegisterReplacer(transfer("S4", "R4", "2026-04-09", "44")));
    assertEquals("PRR-S1", written.getObjectid());
    assertEquals("2026-04-09", jdbc.queryForObject("SELECT DOCUMENTDATE FROM PURCHASEREGISTERINVOICE_T WHERE OBJECTID = 'PRR-S1'", String.class));
  }

  @Test
  void creditNoteIswPathAlwaysAllowsNewAndStatusNewFollowsTheSetting()
  {
    // Both configuration flags are off, so the properties alone drive this test.
    config(false, false);
    System.setProperty(SEQ, "true");
    System.setProperty(STATUS_NEW, "true");
    entry("PRR-N1", "S5", "C5", "2026-05-01", "5", true);

    // C6 matches nothing, yet a credit note is created here, with status NEW because STATUS_NEW is
    // true.
    assertEquals(PurchaseInvoiceRegisterStatus.NEW,
                 run(new CreditNotePurchaseRegisterReplacer(transfer("S5", "C6", "2026-05-01", "6"))).getStatus());
    // PRR-N1 is found and updated although its document date and sequence number differ from the
    // transfer; it stays a credit note.
    PurchaseRegisterInvoice updated = run(new CreditNotePurchaseRegisterReplacer(transfer("S5", "C5", "2026-05-03", "7")));
    assertEquals("PRR-N1", updated.getObjectid());
    assertEquals(PurchaseInvoiceRegisterStatus.UPDATED_BY_ERP, updated.getStatus());
    assertTrue(updated.isCreditNote());
  }
}
