package com.dravodor.accounting.domain.payment.report.settlementadvice;

import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.GeneratePaymentSession;
import com.dravodor.accounting.domain.payment.report.SepaPaymentReportTranslator;
import com.dravodor.accounting.domain.payment.report.bacspaymentrunlist.BacsPaymentContainer;
import com.dravodor.framework.domain.correspondencetext.CorrespondenceText;
import com.dravodor.framework.domain.printservice.ProgressInterface;
import com.dravodor.serverbase.domain.language.Language;
import com.dravodor.serverbase.mapper.StringMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;

/**
 * The lines of the remittance advices. With newDocumentIfGroupChanged each payee (personal
 * account) is a document of its own: hasNext starts the next payee's document, next ends at the
 * payee's last line, and getEmail and the others answer for the payee of that document. Without
 * it all lines make one document. A field is read by its column name.
 */
public class SettlementAdviceDataSource implements JRDataSource
{
    private static final int STEP = 3;

    private final List<BacsPaymentContainer> mRows;
    private final FinancePaymentSession mSession;
    private final boolean mIsGeneratePayment;
    private final Language mLanguage;
    private final boolean mNewDocumentIfGroupChanged;
    private final ProgressInterface mProgressInterface;
    private final boolean mPrintToArchive;
    private int mNext;
    private BacsPaymentContainer mGroup;
    private BacsPaymentContainer mCurrent;

    public SettlementAdviceDataSource(List<BacsPaymentContainer> rows, FinancePaymentSession session, boolean isGeneratePayment, Language language,
                                      boolean newDocumentIfGroupChanged, ProgressInterface progressInterface, boolean printToArchive)
    {
        mRows = rows;
        mSession = session;
        mIsGeneratePayment = isGeneratePayment;
        mLanguage = language;
        mNewDocumentIfGroupChanged = newDocumentIfGroupChanged;
        mProgressInterface = progressInterface;
        mPrintToArchive = printToArchive;
    }

    /** Whether lines are left; if so, the next document starts with the next line's payee. */
    public boolean hasNext()
    {
        if (mNext >= mRows.size())
            return false;
        mGroup = mRows.get(mNext);
        return true;
    }

    public boolean next()
    {
        if (mNext >= mRows.size())
            return false;
        BacsPaymentContainer row = mRows.get(mNext);
        if (mNewDocumentIfGroupChanged)
        {
            if (mGroup == null)
                mGroup = row;
            else if (!Objects.equals(mGroup.getOidPersonalAccount(), row.getOidPersonalAccount()))
                return false;
        }
        mCurrent = row;
        mNext++;
        if (mProgressInterface != null)
            mProgressInterface.updateProgress(mNext, mRows.size(), SepaPaymentReportTranslator.getPrintData(mLanguage), STEP, STEP);
        return true;
    }

    public Object getFieldValue(JRField field)
    {
        return mCurrent.getValue(field.getName());
    }

    public Map<String, Object> getParameters()
    {
        Map<String, Object> result = new HashMap<>();
        result.put("TITLE", SepaPaymentReportTranslator.getSettlementAdviceTitle(mLanguage));
        result.put("COMPANY_NAME", mSession.getAccountingCompany().getName());
        result.put("SESSION_NAME", mSession.getName());
        result.put("NOTE", mSession.getNote());
        result.put("BODY_TEXT", getBodyText());
        result.put("FOOTER_TEXT", getFooterText());
        result.put("IS_GENERATE_PAYMENT", mIsGeneratePayment);
        result.put("PRINT_TO_ARCHIVE", mPrintToArchive);
        result.put(JRParameter.REPORT_LOCALE, Locale.forLanguageTag(mLanguage.getIsoLocale()));
        return result;
    }

    /** The payee's remittance email, else its default email. */
    public String getEmail()
    {
        return StringMapper.isNullString(mGroup.getEmail()) ? mGroup.getDefaultEmail() : mGroup.getEmail();
    }

    public String getEmailCC()
    {
        return mGroup.getEmailCC();
    }

    /** The payee's remittance fax, else its default fax. */
    public String getFax()
    {
        return StringMapper.isNullString(mGroup.getFax()) ? mGroup.getDefaultFax() : mGroup.getFax();
    }

    public String getPersonalAccountCode()
    {
        return mGroup.getPersonalAccountCode();
    }

    public String getPersonalAccountShortAddress()
    {
        return mGroup.getShortAddress();
    }

    public String getSubjectText()
    {
        return SepaPaymentReportTranslator.getSettlementAdviceTitle(mLanguage) + " " + mSession.getName();
    }

    /** The text of a generate session's correspondence text; null without one. */
    public String getEmailText()
    {
        CorrespondenceText text = mSession.isGeneratePaymentSession()
            ? ((GeneratePaymentSession) mSession).getCorrespondenceText() : null;
        return text == null ? null : text.getText();
    }

    public String getBodyText()
    {
        return SepaPaymentReportTranslator.getSettlementAdviceBody(mLanguage);
    }

    public String getFooterText()
    {
        return SepaPaymentReportTranslator.getSettlementAdviceFooter(mLanguage);
    }

    /** The fax number, for the fax software. */
    public String toString()
    {
        return getFax();
    }
}
