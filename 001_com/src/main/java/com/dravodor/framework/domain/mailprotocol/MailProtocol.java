/*
 * Collects the outcome of each mail in one program run into a successful list and a failed list,
 * then supplies the texts that the report and the covering mail need. The language is reduced
 * once, at construction, to a German-or-English choice, and every text getter picks its wording
 * from that flag. The lists are returned live, so a reader sees every entry added up to that
 * moment.
 */
package com.dravodor.framework.domain.mailprotocol;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;
import com.dravodor.base.mail.EmailAddress;
import com.dravodor.framework.domain.reports.JasperReportCompiler;
import com.dravodor.serverbase.domain.language.Language;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

/**
 * The protocol of the mails one program run sends: the mails that went out and those that
 * failed. It is printed and mailed to the sender when the run ends.
 */
public class MailProtocol
{
    /**
     * Classpath location of the report layout, handed to JasperReportCompiler by getReport.
     */
    public static final String REPORT = "com/dravodor/framework/jasperreport/mailprotocol/MailProtocol.jrxml";
    /** The setting with the addresses that get a blind copy of every mail of a run. */
    public static final String PROPKEY_EMAILBCC = "mailprotocol.emailbcc";

    private final MailProtocolProgramEnum mProgram;
    private final String mName;
    private final boolean mGerman;
    private final EmailAddress mFromEmailAddress;
    private final List<MailProtocolEntry> mSuccessfulList = new ArrayList<>();
    private final List<MailProtocolEntry> mFailedList = new ArrayList<>();

    public MailProtocol(MailProtocolProgramEnum program, String name, Language language, EmailAddress fromEmailAddress)
    {
        mProgram = program;
        mName = name;
        // Any locale tag beginning with de counts as German, e.g. de-CH; every other language gets
        // English. A null language or locale throws here.
        mGerman = language.getIsoLocale().startsWith("de");
        mFromEmailAddress = fromEmailAddress;
    }

    public static JasperReport getReport()
    {
        return JasperReportCompiler.compileReport(REPORT);
    }

    public String getEmailBCC()
    {
        // Fetches the configuration bean on each call; when the key is unset, an empty string is
        // returned.
        return UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class).getProperty(PROPKEY_EMAILBCC, "");
    }

    public void addSuccessfulList(MailProtocolEntry entry)
    {
        mSuccessfulList.add(entry);
    }

    public void addFailedList(MailProtocolEntry entry)
    {
        mFailedList.add(entry);
    }

    public List<MailProtocolEntry> getSuccessfulList()
    {
        return mSuccessfulList;
    }

    public List<MailProtocolEntry> getFailedList()
    {
        return mFailedList;
    }

    public boolean hasDataToPrint()
    {
        // True once either list has an entry, so a run in which every mail failed still produces a
        // protocol.
        return !mSuccessfulList.isEmpty() || !mFailedList.isEmpty();
    }

    public String getWrongMailToText()
    {
        return mGerman ? "Falsche E-Mail-Adresse" : "Wrong email address";
    }

    public String getMailFailedText()
    {
        return mGerman ? "E-Mail konnte nicht gesendet werden" : "Email could not be sent";
    }

    public String getTitle()
    {
        return (mGerman ? "E-Mail-Protokoll " : "Mail protocol ") + mProgram.getText(mGerman);
    }

    public String getName()
    {
        return mName;
    }

    public String getFrom()
    {
        // Empty when no sender address was given.
        return mFromEmailAddress == null ? "" : mFromEmailAddress.toString();
    }

    public String getSubjectText()
    {
        return getTitle() + " " + mName;
    }

    public String getMessageText()
    {
        // For example, 3 sent and 1 failed in English gives "Sent: 3, failed: 1".
        return (mGerman ? "Gesendet: " : "Sent: ") + mSuccessfulList.size() + ", " + (mGerman ? "fehlgeschlagen: " : "failed: ") + mFailedList.size();
    }
}
