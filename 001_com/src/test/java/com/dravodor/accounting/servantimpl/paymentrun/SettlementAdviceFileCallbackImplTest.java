/*
 * Runs the remittance-advice job of a payment session from start to end against database rows and
 * an in-memory SMTP server, and checks which payees get a letter, a fax file or a mail. Class
 * setup points the report, archive and fax folders into a temp directory and inserts company,
 * language, user and system options. Each test inserts sessions with session and paid items with
 * item. Then run starts SettlementAdviceFileCallbackImpl, waits for it and returns the Callback.
 * The tests check its URLs and error, the fax folder through faxes and the received mails through
 * mailsTo.
 */
package com.dravodor.accounting.servantimpl.paymentrun;

import static org.junit.jupiter.api.Assertions.*;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.framework.basictypes.ReportFileStructCallback;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.jdbc.core.JdbcTemplate;

class SettlementAdviceFileCallbackImplTest
{
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());
    static JdbcTemplate jdbc;
    /**
     * Temp root that holds the report, archive and fax subfolders.
     */
    static File out;

    /**
     * Records what the job reports: putData keeps the file URLs and putError the error, while
     * progress is ignored; a field stays null if its method is never called.
     */
    static class Callback implements ReportFileStructCallback
    {
        List<String> urls;
        BusinessDomainException error;

        public void putData(String[] u) { urls = Arrays.asList(u); }

        public void putProgress(int current, int total, String message, int step, int stepCount) { }

        public void putError(BusinessDomainException e) { error = e; }
    }

    @BeforeAll
    static void rows() throws Exception
    {
        out = Files.createTempDirectory("ra").toFile();
        // Each folder property points to a subfolder of the temp root, e.g. fax.folder to out/fax.
        for (String f : new String[] { "report", "archive", "fax" })
            System.setProperty(f + ".folder", new File(out, f).getPath());
        SessionContext.getInstance().setSession(new Session("ADMIN"));
        jdbc = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
        jdbc.update("INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME) VALUES ('RAC', 0, 'RA', 'Company RA')");
        // Language RAL, passed to every run, has locale en_GB; the assertions expect English
        // subjects and texts.
        jdbc.update("INSERT INTO LANGUAGE_T (OBJECTID, VERSION, CODE, LOCALE) VALUES ('RAL', 0, 'E', 'en_GB')");
        jdbc.update("INSERT INTO USER_T (OBJECTID, VERSION, CODE, EMAIL) VALUES ('RAU', 0, 'ADMIN', 'admin@ra.test')");
        jdbc.update("INSERT INTO SYSTEMOPTIONS_T (OBJECTID, VERSION, FAXSOFTWARE) VALUES ('RAO', 0, 'FX')");
    }

    @BeforeEach
    void smtp()
    {
        // Set before each test, because the server port is dynamic.
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    /** flags: all letter, mail, mail+letter, fax, fax+letter, letter (1 = on). */
    static void session(String oid, String flags, int defaultSendType, int entryLimit, String advisorMail)
    {
        // Values in column order: oid, company, name (the oid again), six flag slots filled below,
        // default send type, entry limit and advisor mail.
        Object[] v = new Object[] { oid, "RAC", oid, null, null, null, null, null, null, defaultSendType, entryLimit, advisorMail };
        for (int i = 0; i < 6; i++)
            v[3 + i] = flags.charAt(i) == '1';
        jdbc.update("INSERT INTO PAYMENTSESSION_T (OBJECTID, VERSION, OIDCOMPANY, PAYSESSIONTYPE, NAME, NOTE, SENDTYPEALLLETTER, SENDTYPEMAIL, "
                    + "SENDTYPEMAILLETTER, SENDTYPEFAX, SENDTYPEFAXLETTER, SENDTYPELETTER, DEFAULTSENDTYPE, ENTRYLIMIT, ADVISOREMAIL) "
                    + "VALUES (?, 0, ?, 0, ?, '', ?, ?, ?, ?, ?, ?, ?, ?, ?)", v);
    }

    /** An open item of 100 paid with 98 in the session's payment to payee pa with its remittance type and addresses. */
    static void item(String session, String pa, String doc, int type, String email, String cc, String fax, String defEmail, String defFax)
    {
        // MERGE by object id stores a payee used for several items, such as P5, only once, and
        // later calls overwrite its fields.
        jdbc.update("MERGE INTO PERSONALACCOUNT_T (OBJECTID, VERSION, CODE, SHORTADDRESS, NAME, REMITTANCETYPE, EMAIL, EMAILCC, FAX, DEFAULTEMAIL, "
                    + "DEFAULTFAX) KEY (OBJECTID) VALUES (?, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    "RA" + pa, pa, pa + " short", pa + " Ltd", type, email, cc, fax, defEmail, defFax);
        // The open item's oid is the session plus the document number, so it is unique across
        // tests; the payment reuses the same value as its oid.
        jdbc.update("INSERT INTO OPENITEM_T (OBJECTID, VERSION, OIDCOMPANY, DOCUMENTNO, DOCUMENTDATE, AMOUNT) VALUES (?, 0, 'RAC', ?, CURRENT_DATE, 100)",
                    session + doc, doc);
        jdbc.update("INSERT INTO GENPAYREMITTANCE_T (OBJECTID, VERSION, OIDSESSION, OIDOPENITEM, OIDPERSONALACC, AMOUNT, CURRENCY) "
                    + "VALUES (?, 0, ?, ?, ?, 98, 'EUR')", session + doc, session, session + doc, "RA" + pa);
    }

    static Callback run(String session, boolean archive) throws Exception
    {
        Callback callback = new Callback();
        // start().join() blocks until the job ends, so the callback fields are complete when it
        // returns.
        new SettlementAdviceFileCallbackImpl(new AuthorizationToken("ADMIN"), callback, "RAL", "RAC", session, true, 10, 10, null, archive)
            .start().join();
        return callback;
    }

    static File[] faxes(String number)
    {
        // The assertions expect the fax number in the file name without spaces, e.g. +49 30 2 as
        // +49302.
        return new File(out, "fax").listFiles((d, n) -> n.startsWith("BSA_FX_" + number + "_"));
    }

    static MimeMessage[] mailsTo(String address) throws Exception
    {
        return Arrays.stream(greenMail.getReceivedMessages()).filter(m -> {
            try
            {
                // Matches on the text of the recipient list; a message whose recipients can't be
                // read counts as no match.
                return Arrays.toString(m.getAllRecipients()).contains(address);
            }
            catch (Exception e)
            {
                return false;
            }
        }).toArray(MimeMessage[]::new);
    }

    @Test
    void letterFaxMailAndCsvAdvices() throws Exception
    {
        // The BCC property is set for this run only and cleared right after it.
        System.setProperty("mailprotocol.emailbcc", "bcc@ra.test");
        session("RAS1", "010101", 2, 1, "advisor@ra.test");
        // Remittance types as used here: 1 letter, 3 fax, 2 mail, and 4 is also expected as a mail
        // that lists the items.
        item("RAS1", "P0", "D-0", 1, null, null, null, null, null);
        item("RAS1", "P1", "D-1", 1, null, null, null, null, null);
        item("RAS1", "P2", "D-2", 3, null, null, "+49 30 2", null, null);
        item("RAS1", "P3", "D-3", 2, "p3@ra.test", "cc3@ra.test", null, null, null);
        item("RAS1", "P4", "D-4", 4, "p4@ra.test", null, null, null, null);
        Callback callback = run("RAS1", false);
        System.clearProperty("mailprotocol.emailbcc");

        assertNull(callback.error);
        // Both letters arrive as pages of one PDF.
        assertEquals(1, callback.urls.size());
        // one letter per payee, each with its own items only
        PdfReader letters = new PdfReader(callback.urls.get(0));
        assertEquals(2, letters.getNumberOfPages());
        for (int page = 1; page <= 2; page++)
        {
            String text = new PdfTextExtractor(letters).getTextFromPage(page);
            // Exactly one of D-0 and D-1 on each page, so no letter shows another payee's items.
            assertTrue(text.contains("D-0") != text.contains("D-1"), text);
        }
        assertEquals(1, faxes("+49302").length);
        // Waits up to 5 seconds for six deliveries before any mail is read.
        assertTrue(greenMail.waitForIncomingEmail(5000, 6));
        MimeMessage p3 = mailsTo("p3@ra.test")[0];
        assertEquals("P3 short - Remittance advice RAS1", p3.getSubject());
        assertEquals("cc3@ra.test", p3.getHeader("Cc", ","));
        assertTrue(GreenMailUtil.getBody(p3).contains("We have paid the following items:"));
        assertTrue(GreenMailUtil.getBody(mailsTo("p4@ra.test")[0]).contains("D-4"));
        MimeMessage protocol = mailsTo("advisor@ra.test")[0];
        assertEquals("Mail protocol Remittance advice RAS1", protocol.getSubject());
        assertEquals(6, greenMail.getReceivedMessages().length);
    }

    @Test
    void noDataAndEntryLimit() throws Exception
    {
        session("RAS2", "010001", 2, 1, "advisor@ra.test");
        // A session without payments ends with an error of class REPORT instead of URLs.
        assertEquals("REPORT", run("RAS2", false).error.getErrorClass());

        // limit 2: P5 has two entries in its payment and is kept, P6 has one and is dropped
        session("RAS3", "010001", 2, 2, "advisor@ra.test");
        item("RAS3", "P5", "D-5a", 1, null, null, null, null, null);
        item("RAS3", "P5", "D-5b", 1, null, null, null, null, null);
        item("RAS3", "P6", "D-6", 2, "p6@ra.test", null, null, null, null);
        Callback callback = run("RAS3", false);
        assertNull(callback.error);
        assertEquals(1, callback.urls.size());
        // No mail at all: P6 was the only mail payee, and it was dropped.
        assertEquals(0, greenMail.getReceivedMessages().length);

        // limit 0 keeps every row
        session("RAS4", "010001", 2, 0, "advisor@ra.test");
        item("RAS4", "P7", "D-7", 1, null, null, null, null, null);
        assertEquals(1, run("RAS4", false).urls.size());
    }

    @Test
    void channelRules() throws Exception
    {
        // no remittance type: the default email and fax decide, the default send type breaks the tie
        session("RAS5", "010100", 3, 1, "advisor@ra.test");
        // Default send type 3 with both default addresses present leads to fax, while type 2 in
        // RAS6 leads to mail.
        item("RAS5", "P8", "D-8", 0, null, null, null, "p8@ra.test", "08");
        session("RAS6", "010100", 2, 1, "advisor@ra.test");
        item("RAS6", "P9", "D-9", 0, null, null, null, "p9@ra.test", "09");
        run("RAS5", false);
        run("RAS6", false);
        assertEquals(1, faxes("08").length);
        assertEquals(0, faxes("09").length);
        assertEquals(0, mailsTo("p8@ra.test").length);
        assertEquals(1, mailsTo("p9@ra.test").length);

        // a bad CC is recorded in the protocol and skips that mail only; the session's correspondence text is the mail's text
        session("RAS7", "010000", 2, 1, "advisor@ra.test");
        jdbc.update("INSERT INTO CORRESPONDENCETEXT_T (OBJECTID, VERSION, TEXT) VALUES ('RAT', 0, 'Paid as agreed.')");
        jdbc.update("UPDATE PAYMENTSESSION_T SET OIDCORRESPONDTEXT = 'RAT' WHERE OBJECTID = 'RAS7'");
        item("RAS7", "P10", "D-10", 2, "p10@ra.test", "no-address", null, null, null);
        item("RAS7", "P11", "D-11", 2, "p11@ra.test", null, null, null, null);
        // Flags 010000 allow mail only, so no letter URL comes back.
        assertTrue(run("RAS7", false).urls.isEmpty());
        assertEquals(0, mailsTo("p10@ra.test").length);
        assertTrue(GreenMailUtil.getBody(mailsTo("p11@ra.test")[0]).contains("Paid as agreed."));
        // The protocol counts one sent and one failed mail.
        assertTrue(GreenMailUtil.getBody(mailsTo("advisor@ra.test")[1]).contains("Sent: 1, failed: 1"));

        // the archive gets the letters only
        session("RAS8", "010001", 2, 1, "advisor@ra.test");
        item("RAS8", "P12", "D-12", 1, null, null, null, null, null);
        item("RAS8", "P13", "D-13", 2, "p13@ra.test", null, null, null, null);
        Callback callback = run("RAS8", true);
        assertEquals(1, callback.urls.size());
        // With archive on, the letter URL points into the archive folder, and mail payee P13 gets
        // no mail.
        assertTrue(callback.urls.get(0).contains("/archive/"));
        assertEquals(0, mailsTo("p13@ra.test").length);
    }
}
