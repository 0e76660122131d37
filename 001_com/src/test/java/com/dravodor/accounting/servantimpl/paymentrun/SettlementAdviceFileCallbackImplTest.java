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
    static File out;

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
        out = Files.createTempDirectory("h7").toFile();
        for (String f : new String[] { "report", "archive", "fax" })
            System.setProperty(f + ".folder", new File(out, f).getPath());
        SessionContext.getInstance().setSession(new Session("ADMIN"));
        jdbc = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
        jdbc.update("INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME) VALUES ('H7C', 0, 'H7', 'Company H7')");
        jdbc.update("INSERT INTO LANGUAGE_T (OBJECTID, VERSION, CODE, LOCALE) VALUES ('H7L', 0, 'E', 'en_GB')");
        jdbc.update("INSERT INTO USER_T (OBJECTID, VERSION, CODE, EMAIL) VALUES ('H7U', 0, 'ADMIN', 'admin@h7.test')");
        jdbc.update("INSERT INTO SYSTEMOPTIONS_T (OBJECTID, VERSION, FAXSOFTWARE) VALUES ('H7O', 0, 'FX')");
    }

    @BeforeEach
    void smtp()
    {
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    /** flags: all letter, mail, mail+letter, fax, fax+letter, letter (1 = on). */
    static void session(String oid, String flags, int defaultSendType, int entryLimit, String advisorMail)
    {
        Object[] v = new Object[] { oid, "H7C", oid, null, null, null, null, null, null, defaultSendType, entryLimit, advisorMail };
        for (int i = 0; i < 6; i++)
            v[3 + i] = flags.charAt(i) == '1';
        jdbc.update("INSERT INTO PAYMENTSESSION_T (OBJECTID, VERSION, OIDCOMPANY, PAYSESSIONTYPE, NAME, NOTE, SENDTYPEALLLETTER, SENDTYPEMAIL, "
                    + "SENDTYPEMAILLETTER, SENDTYPEFAX, SENDTYPEFAXLETTER, SENDTYPELETTER, DEFAULTSENDTYPE, ENTRYLIMIT, ADVISOREMAIL) "
                    + "VALUES (?, 0, ?, 0, ?, '', ?, ?, ?, ?, ?, ?, ?, ?, ?)", v);
    }

    /** An open item of 100 paid with 98 in the session's payment to payee pa with its remittance type and addresses. */
    static void item(String session, String pa, String doc, int type, String email, String cc, String fax, String defEmail, String defFax)
    {
        jdbc.update("MERGE INTO PERSONALACCOUNT_T (OBJECTID, VERSION, CODE, SHORTADDRESS, NAME, REMITTANCETYPE, EMAIL, EMAILCC, FAX, DEFAULTEMAIL, "
                    + "DEFAULTFAX) KEY (OBJECTID) VALUES (?, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    "H7" + pa, pa, pa + " short", pa + " Ltd", type, email, cc, fax, defEmail, defFax);
        jdbc.update("INSERT INTO OPENITEM_T (OBJECTID, VERSION, OIDCOMPANY, DOCUMENTNO, DOCUMENTDATE, AMOUNT) VALUES (?, 0, 'H7C', ?, CURRENT_DATE, 100)",
                    session + doc, doc);
        jdbc.update("INSERT INTO GENPAYREMITTANCE_T (OBJECTID, VERSION, OIDSESSION, OIDOPENITEM, OIDPERSONALACC, AMOUNT, CURRENCY) "
                    + "VALUES (?, 0, ?, ?, ?, 98, 'EUR')", session + doc, session, session + doc, "H7" + pa);
    }

    static Callback run(String session, boolean archive) throws Exception
    {
        Callback callback = new Callback();
        new SettlementAdviceFileCallbackImpl(new AuthorizationToken("ADMIN"), callback, "H7L", "H7C", session, true, 10, 10, null, archive)
            .start().join();
        return callback;
    }

    static File[] faxes(String number)
    {
        return new File(out, "fax").listFiles((d, n) -> n.startsWith("BSA_FX_" + number + "_"));
    }

    static MimeMessage[] mailsTo(String address) throws Exception
    {
        return Arrays.stream(greenMail.getReceivedMessages()).filter(m -> {
            try
            {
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
        System.setProperty("mailprotocol.emailbcc", "bcc@h7.test");
        session("H7S1", "010101", 2, 1, "advisor@h7.test");
        item("H7S1", "P0", "D-0", 1, null, null, null, null, null);
        item("H7S1", "P1", "D-1", 1, null, null, null, null, null);
        item("H7S1", "P2", "D-2", 3, null, null, "+49 30 2", null, null);
        item("H7S1", "P3", "D-3", 2, "p3@h7.test", "cc3@h7.test", null, null, null);
        item("H7S1", "P4", "D-4", 4, "p4@h7.test", null, null, null, null);
        Callback callback = run("H7S1", false);
        System.clearProperty("mailprotocol.emailbcc");

        assertNull(callback.error);
        assertEquals(1, callback.urls.size());
        // one letter per payee, each with its own items only
        PdfReader letters = new PdfReader(callback.urls.get(0));
        assertEquals(2, letters.getNumberOfPages());
        for (int page = 1; page <= 2; page++)
        {
            String text = new PdfTextExtractor(letters).getTextFromPage(page);
            assertTrue(text.contains("D-0") != text.contains("D-1"), text);
        }
        assertEquals(1, faxes("+49302").length);
        assertTrue(greenMail.waitForIncomingEmail(5000, 6));
        MimeMessage p3 = mailsTo("p3@h7.test")[0];
        assertEquals("P3 short - Remittance advice H7S1", p3.getSubject());
        assertEquals("cc3@h7.test", p3.getHeader("Cc", ","));
        assertTrue(GreenMailUtil.getBody(p3).contains("We have paid the following items:"));
        assertTrue(GreenMailUtil.getBody(mailsTo("p4@h7.test")[0]).contains("D-4"));
        MimeMessage protocol = mailsTo("advisor@h7.test")[0];
        assertEquals("Mail protocol Remittance advice H7S1", protocol.getSubject());
        assertEquals(6, greenMail.getReceivedMessages().length);
    }

    @Test
    void noDataAndEntryLimit() throws Exception
    {
        session("H7S2", "010001", 2, 1, "advisor@h7.test");
        assertEquals("REPORT", run("H7S2", false).error.getErrorClass());

        // limit 2: P5 has two entries in its payment and is kept, P6 has one and is dropped
        session("H7S3", "010001", 2, 2, "advisor@h7.test");
        item("H7S3", "P5", "D-5a", 1, null, null, null, null, null);
        item("H7S3", "P5", "D-5b", 1, null, null, null, null, null);
        item("H7S3", "P6", "D-6", 2, "p6@h7.test", null, null, null, null);
        Callback callback = run("H7S3", false);
        assertNull(callback.error);
        assertEquals(1, callback.urls.size());
        assertEquals(0, greenMail.getReceivedMessages().length);

        // limit 0 keeps every row
        session("H7S4", "010001", 2, 0, "advisor@h7.test");
        item("H7S4", "P7", "D-7", 1, null, null, null, null, null);
        assertEquals(1, run("H7S4", false).urls.size());
    }

    @Test
    void channelRules() throws Exception
    {
        // no remittance type: the default email and fax decide, the default send type breaks the tie
        session("H7S5", "010100", 3, 1, "advisor@h7.test");
        item("H7S5", "P8", "D-8", 0, null, null, null, "p8@h7.test", "08");
        session("H7S6", "010100", 2, 1, "advisor@h7.test");
        item("H7S6", "P9", "D-9", 0, null, null, null, "p9@h7.test", "09");
        run("H7S5", false);
        run("H7S6", false);
        assertEquals(1, faxes("08").length);
        assertEquals(0, faxes("09").length);
        assertEquals(0, mailsTo("p8@h7.test").length);
        assertEquals(1, mailsTo("p9@h7.test").length);

        // a bad CC is recorded in the protocol and skips that mail only; the session's correspondence text is the mail's text
        session("H7S7", "010000", 2, 1, "advisor@h7.test");
        jdbc.update("INSERT INTO CORRESPONDENCETEXT_T (OBJECTID, VERSION, TEXT) VALUES ('H7T', 0, 'Paid as agreed.')");
        jdbc.update("UPDATE PAYMENTSESSION_T SET OIDCORRESPONDTEXT = 'H7T' WHERE OBJECTID = 'H7S7'");
        item("H7S7", "P10", "D-10", 2, "p10@h7.test", "no-address", null, null, null);
        item("H7S7", "P11", "D-11", 2, "p11@h7.test", null, null, null, null);
        assertTrue(run("H7S7", false).urls.isEmpty());
        assertEquals(0, mailsTo("p10@h7.test").length);
        assertTrue(GreenMailUtil.getBody(mailsTo("p11@h7.test")[0]).contains("Paid as agreed."));
        assertTrue(GreenMailUtil.getBody(mailsTo("advisor@h7.test")[1]).contains("Sent: 1, failed: 1"));

        // the archive gets the letters only
        session("H7S8", "010001", 2, 1, "advisor@h7.test");
        item("H7S8", "P12", "D-12", 1, null, null, null, null, null);
        item("H7S8", "P13", "D-13", 2, "p13@h7.test", null, null, null, null);
        Callback callback = run("H7S8", true);
        assertEquals(1, callback.urls.size());
        assertTrue(callback.urls.get(0).contains("/archive/"));
        assertEquals(0, mailsTo("p13@h7.test").length);
    }
}
