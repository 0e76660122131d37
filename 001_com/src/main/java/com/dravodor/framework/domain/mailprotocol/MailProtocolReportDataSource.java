/*
 * Feeds a JasperReports fill one MailProtocolEntry per row. The constructor copies the failed
 * entries, followed by the successful ones, into a new list and keeps an iterator over it, so
 * entries added to the protocol afterwards are not printed. getParameters supplies the header
 * values and the locale. next advances the cursor, and getFieldValue reads the current entry by
 * field name.
 */
package com.dravodor.framework.domain.mailprotocol;

import com.dravodor.accounting.domain.financialyear.CompanyAddress;
import com.dravodor.serverbase.domain.language.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;

/** The lines of the mail protocol report: the failed mails first, then those sent. */
public class MailProtocolReportDataSource implements JRDataSource
{
    private final Language mLanguage;
    private final MailProtocol mMailProtocol;
    private final CompanyAddress mAddress;
    private final Iterator<MailProtocolEntry> mEntries;
    /**
     * Null before the first call to next and again once the entries are used up.
     */
    private MailProtocolEntry mCurrent;

    public MailProtocolReportDataSource(Language language, MailProtocol mailProtocol, CompanyAddress address)
    {
        mLanguage = language;
        mMailProtocol = mailProtocol;
        mAddress = address;
        List<MailProtocolEntry> entries = new ArrayList<>(mailProtocol.getFailedList());
        entries.addAll(mailProtocol.getSuccessfulList());
        mEntries = entries.iterator();
    }

    public Map<String, Object> getParameters()
    {
        Map<String, Object> result = new HashMap<>();
        result.put("TITLE", mMailProtocol.getTitle());
        result.put("NAME", mMailProtocol.getName());
        result.put("FROM", mMailProtocol.getFrom());
        result.put("COMPANY_NAME", mAddress == null || mAddress.getPostalAddress() == null ? "" : mAddress.getPostalAddress().getName());
        // REPORT_LOCALE makes the report format numbers and dates for the language's tag, e.g.
        // de-DE.
        result.put(JRParameter.REPORT_LOCALE, Locale.forLanguageTag(mLanguage.getIsoLocale()));
        return result;
    }

    public boolean next()
    {
        mCurrent = mEntries.hasNext() ? mEntries.next() : null;
        return mCurrent != null;
    }

    public Object getFieldValue(JRField field)
    {
        // Valid only after next has returned true; otherwise mCurrent is null and this throws. A
        // field name that the entry does not know yields null.
        return mCurrent.getValue(field.getName());
    }
}
