/*
 * Builds settlement advices for the suppliers in a payment session and sends each advice by
 * letter, fax or e-mail. `execute` reads the session's payment rows and sorts each row into one of
 * four channel lists. The sorting follows the send-type flags of a generate-payment session, or
 * the contact data when no flag is set. It then renders one combined letter PDF, one fax file per
 * advice and one mailed file per advice. When mail was sent, it also prints a mail protocol. The
 * mail helpers share the sender, protocol and mail-manager fields that `initMailProtocol` fills,
 * so that method must run before `exportMail` and `printMailProtocol`. The collected file URLs are
 * handed back through the callback.
 */
package com.dravodor.accounting.servantimpl.paymentrun;

import com.dravodor.accounting.domain.accountingcheck.AccountingCheckHelper;
import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager;
import com.dravodor.accounting.domain.payment.AdvancePaymentSession;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.GeneratePaymentSession;
import com.dravodor.accounting.domain.payment.export.PaymentExporterFactory;
import com.dravodor.accounting.domain.payment.report.PaymentReportHelper;
import com.dravodor.accounting.domain.payment.report.SepaPaymentReportTranslator;
import com.dravodor.accounting.domain.payment.report.bacspaymentrunlist.BacsPaymentContainer;
import com.dravodor.accounting.domain.payment.report.settlementadvice.SettlementAdviceDataSource;
import com.dravodor.accounting.domain.personalaccount.RemittanceType;
import com.dravodor.accounting.persistency.genpayremitoi.GenpayremitoiContainer;
import com.dravodor.accounting.persistency.genpayremitoi.IGenpayremitoiDao;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.callback.AbstractAsynchronousPrintCommand;
import com.dravodor.base.callback.TransactionMode;
import com.dravodor.base.configuration.Configuration;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.mail.EmailAddress;
import com.dravodor.base.mail.EmailAddressFactory;
import com.dravodor.base.mail.MailException;
import com.dravodor.base.mail.MailManager;
import com.dravodor.base.persistency.criterion.Junction;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.session.SessionContext;
import com.dravodor.common.persistency.payment.PaymentContainer;
import com.dravodor.framework.basictypes.ReportFileStructCallback;
import com.dravodor.framework.domain.isoftware.ISoftware;
import com.dravodor.framework.domain.mail.MailChecker;
import com.dravodor.framework.domain.mail.MailExceptionMapper;
import com.dravodor.framework.domain.mailprotocol.MailProtocol;
import com.dravodor.framework.domain.mailprotocol.MailProtocolEntry;
import com.dravodor.framework.domain.mailprotocol.MailProtocolProgramEnum;
import com.dravodor.framework.domain.mailprotocol.MailProtocolReportDataSource;
import com.dravodor.framework.domain.printservice.PrintProgress;
import com.dravodor.framework.domain.printservice.ProgressInterface;
import com.dravodor.framework.domain.reports.JasperReportCompiler;
import com.dravodor.framework.domain.reports.JasperReportManager;
import com.dravodor.framework.domain.reports.ReportExceptionMapper;
import com.dravodor.framework.domain.systemoptions.SystemOptionsPersistencyManager;
import com.dravodor.serverbase.domain.language.Language;
import com.dravodor.serverbase.domain.language.LanguageManager;
import com.dravodor.serverbase.domain.user.IUserPersistencyManager;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.mapper.StringMapper;
import com.dravodor.serverbase.persistency.SelectGenerator;
import com.dravodor.serverbase.persistency.SelectGeneratorDataSet;
import com.dravodor.serverbase.query.PutDataException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettlementAdviceFileCallbackImpl extends AbstractAsynchronousPrintCommand<ReportFileStructCallback> {
    /**
     * Reads the remittance rows that `lessThanEntryLimit` counts against a session's entry limit.
     * It is shared by all instances.
     */
    private static IGenpayremitoiDao daoGenPayRemitOi = UtilitiesManager.getBean("genpayremitoiDao", IGenpayremitoiDao.class);
    private static final IUserPersistencyManager userPersistencyManager = UtilitiesManager.getBean("userPersistencyManager", IUserPersistencyManager.class);
    /**
     * Supplies the optional alternative report path that `getReportDefinition` checks.
     */
    private final Configuration configuration = UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class);
    private static Logger LOGGER = LoggerFactory.getLogger(SettlementAdviceFileCallbackImpl.class.getName());
    private static final String PDFFILE_PREFIX = "BSA";
    public static final String PROPKEY_ALTERNATIVEBACSPAYMENTSUPPLIERADVICE = "com.dravodor.reports.AlternativeBACSPaymentSupplierAdviceXML";
    public static final String ADVICE_DEFAULT_XML = "com/dravodor/accounting/jasperreport/payment/settlementadvice/BACSPaymentSupplierAdvice.jrxml";
    public static final String ADVICE_DEFAULT_CSV = "com/dravodor/accounting/jasperreport/payment/settlementadvice/BACSPaymentSupplierAdvice_Ascii.jrxml";
    public static final String ADVICE_XML_WITH_NOTE = "com/dravodor/accounting/jasperreport/payment/settlementadvice/BACSPaymentSupplierAdvice_WithNote.jrxml";
    /**
     * Total number of progress steps. Step 1 is data preparation and step 2 is the per-row
     * calculation.
     */
    private static int STEP_COUNT = 3;
    /**
     * Prefix put in front of a CC address in mail protocol entries, so CC recipients can be told
     * apart from the main recipient.
     */
    private static final String EMAIL_CC_MARKER = "cc";
    private final String mOidLanguage;
    private final String mOidCompany;
    private final String mOidSession;
    private final boolean mIsGeneratePayment;
    private final int mLeftMargin;
    private final int mTopMargin;
    private final String oidReport;
    /**
     * Created in `execute` and handed to every data source, so the rendering steps report into the
     * same progress bar.
     */
    private ProgressInterface mProgressInterface;
    private final boolean mPrintToArchive;
    /**
     * The fields from here down are set only by `initMailProtocol` and stay null until it runs.
     * `mFromEmailAddress` can also stay null when the checked sender address is unusable.
     */
    private JasperReport mJasperReportMailProtocol;
    private MailProtocol mMailProtocol;
    private EmailAddress mFromEmailAddress;
    private MailManager mMailManager;
    private String mEmailBCC;

    /**
     * Only stores the arguments; all lookups and rendering wait for `execute`. `isGeneratePayment`
     * decides which row type `execute` casts the dataset rows to, and `printToArchive` limits
     * output to letters.
     */
    public SettlementAdviceFileCallbackImpl(AuthorizationToken token, ReportFileStructCallback callback,
                                            String oidLanguage, String oidCompany, String oidSession, boolean isGeneratePayment, int leftMargin, int topMargin, String oidReport, boolean printToArchive) {
        super(token, callback, TransactionMode.UPDATE);
        this.mOidLanguage = oidLanguage;
        this.mOidCompany = oidCompany;
        this.mOidSession = oidSession;
        this.mIsGeneratePayment = isGeneratePayment;
        this.mLeftMargin = leftMargin;
        this.mTopMargin = topMargin;
        this.oidReport = oidReport;
        this.mPrintToArchive = printToArchive;
    }

    public void execute() throws BusinessDomainException, PutDataException {
        String messageMakeData;
        String messageCalculateData;
        AccountingCompany company = AccountingCompanyPersistencyManager.getAccountingCompany(this.mOidCompany);
        Language language = LanguageManager.getInstance().getLanguage(this.mOidLanguage);
        FinancePaymentSession session = PaymentRunSessionMapper.getFinancePaymentSession(this.mOidSession);
        // The row count for the progress bar comes from a select without sort order, because
        // ordering does not change a count. The dataset that is iterated is then built again with
        // the sort order applied.
        SelectGenerator select = this.getSelectGenerator(session, false);
        int rowCount = select.getRowCount();
        select = this.getSelectGenerator(session, true);
        SelectGeneratorDataSet dataset = select.makeDataset();
        this.mProgressInterface = new PrintProgress(this.getCallback());
        messageMakeData = SepaPaymentReportTranslator.getMakeData(language);
        messageCalculateData = SepaPaymentReportTranslator.getCalculateData(language);
        int stepForProgressbar = 1;
        int rowNo = 0;
        // Reports step 1 of `STEP_COUNT` before the data is checked, so the client sees progress
        // even when the run ends with a no-data error.
        this.mProgressInterface.updateProgress(1, 1, messageMakeData, 1, STEP_COUNT);
        if (dataset == null || !dataset.hasNext()) {
            throw ReportExceptionMapper.makeNoDataDomainException();
        }
        // Advance sessions keep this value, which is taken from the "#AvisePerBrief#" marker in
        // the session note. For generate sessions it is overwritten by the session's own flag a
        // few lines below.
        boolean sendTypeAllLetter = session.getNote().indexOf("#AvisePerBrief#") > -1;
        boolean sendTypeFax = false;
        boolean sendTypeFaxLetter = false;
        boolean sendTypeMail = false;
        boolean sendTypeMailLetter = false;
        boolean sendTypeLetter = false;
        // Defaults that apply to advance sessions, which have no send-type settings. There every
        // flag except the note-based letter flag stays false, so rows fall through to the
        // contact-based choice at the end of the loop.
        RemittanceType defaultSendType = RemittanceType.EMAIL;
        String advisorMail = "";
        GeneratePaymentSession gpSession = null;
        AdvancePaymentSession apSession = null;
        if (session.isGeneratePaymentSession()) {
            gpSession = (GeneratePaymentSession) session;
            sendTypeAllLetter = gpSession.getSendTypeAllLetter();
            sendTypeMail = gpSession.getSendTypeMail();
            sendTypeMailLetter = gpSession.getSendTypeMailLetter();
            sendTypeFax = gpSession.getSendTypeFax();
            sendTypeFaxLetter = gpSession.getSendTypeFaxLetter();
            sendTypeLetter = gpSession.getSendTypeLetter();
            defaultSendType = gpSession.getDefaultSendType();
            if (!StringMapper.isNullString(gpSession.getAdvisorMail())) {
                advisorMail = gpSession.getAdvisorMail();
            }
        } else {
            apSession = (AdvancePaymentSession) session;
        }
        BacsPaymentContainer tmpContainer = null;
        RemittanceType remittanceType = RemittanceType.NOREMITTANCE;
        // Progress is reported only every `stepForProgressbar` rows. With a step of 10 and 35
        // rows, updates go out at rows 10, 20 and 30.
        stepForProgressbar = AccountingCheckHelper.getStepForProgressbar(rowCount);
        List<BacsPaymentContainer> listAdviseLetter = new LinkedList<BacsPaymentContainer>();
        List<BacsPaymentContainer> listAdviseEmail = new LinkedList<BacsPaymentContainer>();
        List<BacsPaymentContainer> listAdviseEmailAsCSV = new LinkedList<BacsPaymentContainer>();
        List<BacsPaymentContainer> listAdviseFax = new LinkedList<BacsPaymentContainer>();
        while (dataset.hasNext()) {
            Object[] row = dataset.getNext();
            // Generate-payment rows hold a remittance container and may be filtered by the entry
            // limit. Advance rows hold a payment container and are never filtered.
            if (this.mIsGeneratePayment) {
                tmpContainer = new BacsPaymentContainer(gpSession, (GenpayremitoiContainer) row[0], null, "", PaymentExporterFactory.PaymentExporterType.VIA_PAYMENT_FORMAT);
                // With a positive entry limit, the row is dropped unless this personal account
                // has at least that many matching entries. With limit 5, an account with 3 entries
                // is dropped and one with 5 is kept; with limit 0, every row is kept.
                if (this.lessThanEntryLimit(gpSession, (GenpayremitoiContainer) row[0])) {
                    tmpContainer = null;
                }
            } else {
                tmpContainer = new BacsPaymentContainer(apSession, (PaymentContainer) row[0], null, "");
            }
            // The row counter advances before the skip below, so rows dropped by the entry limit
            // still move the progress bar.
            ++rowNo;
            if (rowNo % stepForProgressbar == 0) {
                this.mProgressInterface.updateProgress(rowNo, rowCount, messageCalculateData, 2, STEP_COUNT);
            }
            if (tmpContainer == null) continue;
            // The all-letter option adds a letter for every kept row. The electronic channels
            // below can still add the same row to their own lists.
            if (sendTypeAllLetter) {
                listAdviseLetter.add(tmpContainer);
            }
            remittanceType = tmpContainer.getRemittanceType();
            if (sendTypeMail) {
                // A row without a remittance type is routed through `checkDefaultSendType`. That
                // method returns a single type, so such a row lands in either the email or the fax
                // list, never both. Rows marked EMAIL or ASCII are used only if they carry an
                // e-mail address.
                switch (remittanceType) {
                    case NOREMITTANCE: {
                        if (this.checkDefaultSendType(defaultSendType, tmpContainer, sendTypeMail, sendTypeFax) != RemittanceType.EMAIL) break;
                        listAdviseEmail.add(tmpContainer);
                        if (!sendTypeMailLetter) break;
                        listAdviseLetter.add(tmpContainer);
                        break;
                    }
                    case EMAIL: {
                        if (StringMapper.isNullString(tmpContainer.getEmail())) break;
                        listAdviseEmail.add(tmpContainer);
                        if (!sendTypeMailLetter) break;
                        listAdviseLetter.add(tmpContainer);
                        break;
                    }
                    case ASCII: {
                        if (StringMapper.isNullString(tmpContainer.getEmail())) break;
                        listAdviseEmailAsCSV.add(tmpContainer);
                        if (!sendTypeMailLetter) break;
                        listAdviseLetter.add(tmpContainer);
                    }
                }
            }
            // The fax branch mirrors the mail branch. It takes no-remittance rows only when the
            // default-type check picks FAX, and FAX rows only when a fax number is present.
            if (sendTypeFax) {
                switch (remittanceType) {
                    case NOREMITTANCE: {
                        if (this.checkDefaultSendType(defaultSendType, tmpContainer, sendTypeMail, sendTypeFax) != RemittanceType.FAX) break;
                        listAdviseFax.add(tmpContainer);
                        if (!sendTypeFaxLetter) break;
                        listAdviseLetter.add(tmpContainer);
                        break;
                    }
                    case FAX: {
                        if (StringMapper.isNullString(tmpContainer.getFax())) break;
                        listAdviseFax.add(tmpContainer);
                        if (!sendTypeFaxLetter) break;
                        listAdviseLetter.add(tmpContainer);
                    }
                }
            }
            // A letter is added for rows explicitly marked LETTER. It is also added as a fallback
            // for any row that neither electronic branch placed, for example an EMAIL row with no
            // address.
            if (sendTypeLetter && (remittanceType == RemittanceType.LETTER||(!listAdviseEmail.contains(tmpContainer) && !listAdviseEmailAsCSV.contains(tmpContainer) && !listAdviseFax.contains(tmpContainer)))) {
                listAdviseLetter.add(tmpContainer);
            }
            // no send type chosen: pick the channel from the contact data of the container
            if (!sendTypeAllLetter && !sendTypeMail && !sendTypeFax && !sendTypeLetter) {
                // Inside this branch, a row with an e-mail address is used only if its remittance
                // type is EMAIL or ASCII. A FAX-type row that has an e-mail address hits the
                // `continue` and is placed in no list, even if it also has a fax number.
                if (!StringMapper.isNullString(tmpContainer.getEmail())) {
                    if (remittanceType == RemittanceType.EMAIL) {
                        listAdviseEmail.add(tmpContainer);
                        continue;
                    }
                    if (remittanceType != RemittanceType.ASCII) continue;
                    listAdviseEmailAsCSV.add(tmpContainer);
                    continue;
                }
                if (!StringMapper.isNullString(tmpContainer.getFax())) {
                    listAdviseFax.add(tmpContainer);
                    continue;
                }
                listAdviseLetter.add(tmpContainer);
            }
        }
        // Rows can survive the dataset check yet land in no list, for example when all of them are
        // dropped by the entry limit. This second check stops the run before any report is
        // compiled.
        if (listAdviseEmail.isEmpty() && listAdviseEmailAsCSV.isEmpty() && listAdviseFax.isEmpty() && listAdviseLetter.isEmpty()) {
            throw ReportExceptionMapper.makeNoDataDomainException();
        }
        ArrayList<String> resultList = new ArrayList<String>();
        // The main report serves letters, faxes and PDF mails. The ASCII variant is compiled every
        // time but is used only for the CSV mail list.
        JasperReport jasperReport = JasperReportCompiler.compileReport(this.oidReport, this.getReportDefinition(session.getPaySessionType()));
        JasperReport jasperReportCSV = JasperReportCompiler.compileReport(ADVICE_DEFAULT_CSV);
        if (!listAdviseLetter.isEmpty()) {
            resultList.addAll(this.exportLetter(listAdviseLetter, company, session, language, jasperReport));
        }
        // In archive mode only the letter file is produced. Fax and mail are skipped entirely, and
        // so is the mail protocol.
        if (!listAdviseFax.isEmpty() && !this.mPrintToArchive) {
            resultList.addAll(this.exportFax(listAdviseFax, company, session, language, jasperReport));
        }
        if ((!listAdviseEmail.isEmpty() || !listAdviseEmailAsCSV.isEmpty()) && !this.mPrintToArchive) {
            // Must run before `exportMail`, which reads the sender, BCC, protocol and mail manager
            // set here. The protocol is printed after both mail exports, so it covers PDF and CSV
            // mails together.
            this.initMailProtocol(advisorMail, session, language);
            try {
                if (!listAdviseEmail.isEmpty()) {
                    resultList.addAll(this.exportMail(listAdviseEmail, company, session, language, jasperReport, false));
                }
                if (!listAdviseEmailAsCSV.isEmpty()) {
                    resultList.addAll(this.exportMail(listAdviseEmailAsCSV, company, session, language, jasperReportCSV, true));
                }
                resultList.addAll(this.printMailProtocol(company, language, sendTypeMailLetter));
            }
            catch (Exception e) {
                // Any failure during mailing or protocol printing, including `JRException` from
                // `exportMail`, is rethrown as an application exception, so the result array is
                // never delivered in that case.
                throw ExceptionMapper.makeApplicationException(e);
            }
        }
        String[] resultArray = new String[resultList.size()];
        resultList.toArray(resultArray);
        // A failure to hand the URLs back is only printed and not rethrown, so `execute` still
        // returns normally.
        try {
            this.getCallback().putData(resultArray);
        }
        catch (Exception e) {
            ExceptionMapper.printException(e);
        }
    }

    /**
     * Each check below can override the earlier ones, so the last matching rule wins. The order
     * is: default; the with-note layout when the first `ISoftware` check holds; a configured
     * alternative path with "bacs" swapped for "payment/settlementadvice"; and finally a reset to
     * the default when the second `ISoftware` check holds and the session type is not 2.
     */
    private String getReportDefinition(int paySessionType) {
        String result = ADVICE_DEFAULT_XML;
        if (ISoftware.isSchmitzwerke()) {
            result = ADVICE_XML_WITH_NOTE;
        }
        String alternativeReport = this.configuration.getString(PROPKEY_ALTERNATIVEBACSPAYMENTSUPPLIERADVICE);
        if (!StringMapper.isNullString(alternativeReport)) {
            result = StringMapper.replaceSubString(alternativeReport, "bacs", "payment/settlementadvice");
        }
        if (ISoftware.useAlternativePaymentAVISForRaiffeisenCH() && paySessionType != 2) {
            result = ADVICE_DEFAULT_XML;
        }
        return result;
    }

    /**
     * Renders the protocol PDF only if any entries were recorded. It mails the PDF from the sender
     * to the sender. The file URL is returned to the client when letter copies were requested,
     * when there is no sender, or when that mail failed, so in those cases the protocol still
     * reaches the user.
     */
    private List<String> printMailProtocol(AccountingCompany company, Language language, boolean sendTypeMailLetter) throws BusinessDomainException {
        ArrayList<String> resultList = new ArrayList<String>();
        String result = "";
        File file = null;
        if (this.mMailProtocol.hasDataToPrint()) {
            MailProtocolReportDataSource mailProtocolReportDataSource = new MailProtocolReportDataSource(language, this.mMailProtocol, company.getCurrentAddress());
            file = JasperReportManager.runReportToPdf(this.getToken().getUserId(), this.mJasperReportMailProtocol, mailProtocolReportDataSource.getParameters(), mailProtocolReportDataSource, "MAILPROT");
            boolean sendingMailFailed = false;
            if (this.mFromEmailAddress != null) {
                try {
                    // The protocol's sender and recipient are both `mFromEmailAddress`.
                    this.mMailManager.send(null, this.mFromEmailAddress, this.mFromEmailAddress, this.mMailProtocol.getSubjectText(), this.mMailProtocol.getMessageText(), file);
                    this.mMailManager.waitAfterMail();
                }
                catch (MailException e) {
                    sendingMailFailed = true;
                    // A failed protocol mail is only reported and flagged. The flag then makes the
                    // PDF URL part of the result.
                    ExceptionMapper.printException(MailExceptionMapper.makeMailFailedDomainException(e));
                }
            }
            if (sendTypeMailLetter || this.mFromEmailAddress == null || sendingMailFailed) {
                result = JasperReportManager.getUrl(file);
                resultList.add(result);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("File name: {}", result);
                }
            }
        }
        return resultList;
    }

    /**
     * The sender is the current user's e-mail, replaced by the session's advisor address when one
     * is set. The checked address may come back null; `exportMail` and `printMailProtocol` test
     * for that instead of failing here.
     */
    private void initMailProtocol(String advisorMail, FinancePaymentSession session, Language language) {
        String fromEmail = userPersistencyManager.query(SessionContext.getInstance().getSession().getUserCode()).getEmail();
        if (!StringMapper.isNullString(advisorMail)) {
            fromEmail = advisorMail;
        }
        this.mFromEmailAddress = MailChecker.getCheckedEmailAddress(fromEmail);
        this.mJasperReportMailProtocol = MailProtocol.getReport();
        this.mMailProtocol = new MailProtocol(MailProtocolProgramEnum.PRINT_AVISE, session.getName(), language, this.mFromEmailAddress);
        // The BCC address taken from the protocol is added to every advice mail sent by
        // `exportMail`.
        this.mEmailBCC = this.mMailProtocol.getEmailBCC();
        this.mMailManager = UtilitiesManager.getBean("emailManager", MailManager.class);
    }

    /**
     * Renders every letter container into one document, because the data source is built without a
     * new document per group. The method returns that single file URL.
     */
    private List<String> exportLetter(List<BacsPaymentContainer> listAdviseLetter, AccountingCompany company, FinancePaymentSession session, Language language, JasperReport jasperReport) throws BusinessDomainException {
        LOGGER.debug("Druck Avise - PDF");
        ArrayList<String> resultList = new ArrayList<String>();
        String result = "";
        File file = null;
        SettlementAdviceDataSource adviseLetterDataSource = this.getDataSource(listAdviseLetter, session, language, false, this.mProgressInterface, this.mPrintToArchive);
        // Archive mode renders through the archive runner. Otherwise a PDF is produced for the
        // current user. Both use the company letter template and the configured margins.
        if (this.mPrintToArchive) {
            file = JasperReportManager.runReportToArchive(jasperReport, adviseLetterDataSource.getParameters(), adviseLetterDataSource, PDFFILE_PREFIX, company.getLetterTemplate(), false, this.mLeftMargin, this.mTopMargin, 0, 0);
        } else {
            file = JasperReportManager.runReportToPdf(this.getToken().getUserId(), jasperReport, adviseLetterDataSource.getParameters(), adviseLetterDataSource, PDFFILE_PREFIX, company.getLetterTemplate(), true, this.mLeftMargin, this.mTopMargin, 0, 0);
        }
        result = JasperReportManager.getUrl(file);
        resultList.add(JasperReportManager.getUrl(file));
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("File name: {}", result);
        }
        return resultList;
    }

    /**
     * Produces one file per pass while the data source reports more data, then mails it.
     * `makeCSVFile` selects an ASCII file instead of a PDF. The data source is built with a new
     * document on each group change. Successful and failed mails are recorded only in the mail
     * protocol; no file URL is added to the returned list.
     */
    private List<String> exportMail(List<BacsPaymentContainer> listAdviseEmail, AccountingCompany company, FinancePaymentSession session, Language language, JasperReport jasperReport, boolean makeCSVFile) throws BusinessDomainException, JRException {
        LOGGER.debug("Druck Avise - EMAIL");
        ArrayList<String> resultList = new ArrayList<String>();
        String result = "";
        File file = null;
        SettlementAdviceDataSource adviseEmailDataSource = this.getDataSource(listAdviseEmail, session, language, true, this.mProgressInterface, this.mPrintToArchive);
        while (adviseEmailDataSource.hasNext()) {
            if (makeCSVFile) {
                file = JasperReportManager.runReportToAsciiFile(jasperReport, adviseEmailDataSource.getParameters(), adviseEmailDataSource, PDFFILE_PREFIX);
            } else {
                file = JasperReportManager.runReportToPdf(this.getToken().getUserId(), jasperReport, adviseEmailDataSource.getParameters(), adviseEmailDataSource, PDFFILE_PREFIX, company.getLetterTemplate(), true, this.mLeftMargin, this.mTopMargin, 0, 0);
            }
            result = JasperReportManager.getUrl(file);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("File name: {}", result);
            }
            // Recipient, CC, account code and texts are read after the report run, for the
            // document just produced.
            String toEmail = adviseEmailDataSource.getEmail();
            LOGGER.debug("toEmail: {}", toEmail);
            String toEmailCC = adviseEmailDataSource.getEmailCC();
            LOGGER.debug("toEmail CC: {}", toEmailCC);
            String paCode = adviseEmailDataSource.getPersonalAccountCode();
            String paShortAddress = adviseEmailDataSource.getPersonalAccountShortAddress();
            // The subject prefix is the personal account code when the first `ISoftware` check
            // holds, and the account's short address otherwise.
            String subject = ISoftware.isSchmitzwerke() ? paCode + " - " + adviseEmailDataSource.getSubjectText() : paShortAddress + " - " + adviseEmailDataSource.getSubjectText();
            LOGGER.debug("subject: {}", subject);
            String messageText = adviseEmailDataSource.getEmailText();
            // When no dedicated e-mail text is set, the body is built from the body text and
            // footer text joined by a newline.
            if (StringMapper.isNullString(messageText)) {
                messageText = StringMapper.toString(adviseEmailDataSource.getBodyText()) + "\n" + StringMapper.toString(adviseEmailDataSource.getFooterText());
            }
            LOGGER.debug("messageText: {}", messageText);
            // The checks run in a fixed order: missing sender, then a bad main address, then any
            // bad CC address. The first failing check records a failed protocol entry and skips
            // sending this advice.
            if (this.mFromEmailAddress == null) {
                ExceptionMapper.printException(MailExceptionMapper.makeNoFromDomainException());
                this.mMailProtocol.addFailedList(new MailProtocolEntry(toEmail, paCode, subject, "", false));
                continue;
            }
            if (MailChecker.wrongEmailAddress(toEmail)) {
                ExceptionMapper.printException(MailExceptionMapper.makeNoToDomainException());
                this.mMailProtocol.addFailedList(new MailProtocolEntry(toEmail, paCode, subject, this.mMailProtocol.getWrongMailToText(), false));
                continue;
            }
            if (MailChecker.hasWrongEmailAddresses(toEmailCC)) {
                ExceptionMapper.printException(MailExceptionMapper.makeNoCCDomainException());
                // Each bad CC address gets its own failed entry, prefixed with the CC marker. The
                // whole mail, main recipient included, is then skipped.
                MailChecker.getWrongEmailAddresses(toEmailCC).forEach(address -> this.mMailProtocol.addFailedList(new MailProtocolEntry(EMAIL_CC_MARKER + " " + address.asInternetAddress().getAddress(), paCode, subject, this.mMailProtocol.getWrongMailToText(), false)));
                continue;
            }
            try {
                this.mMailManager.send(null, this.mFromEmailAddress, EmailAddressFactory.create(toEmail), EmailAddressFactory.create(toEmailCC), EmailAddressFactory.create(this.mEmailBCC), subject, messageText, file);
                // After a successful send, the main recipient and each CC address are logged as
                // successful, each CC entry carrying the marker prefix.
                this.mMailProtocol.addSuccessfulList(new MailProtocolEntry(toEmail, paCode, subject, "", true));
                List<EmailAddress> ccAddresses = EmailAddressFactory.create(toEmailCC);
                ccAddresses.forEach(ccAddress -> this.mMailProtocol.addSuccessfulList(new MailProtocolEntry(EMAIL_CC_MARKER + " " + ccAddress.asInternetAddress().getAddress(), paCode, subject, "", true)));
                this.mMailManager.waitAfterMail();
            }
            catch (MailException e) {
                ExceptionMapper.printException(MailExceptionMapper.makeMailFailedDomainException(e));
                // A send failure for one advice is recorded and the loop moves on to the next
                // document instead of stopping the run.
                this.mMailProtocol.addFailedList(new MailProtocolEntry(toEmail, paCode, subject, this.mMailProtocol.getMailFailedText(), false));
                continue;
            }
        }
        return resultList;
    }

    private List<String> exportFax(List<BacsPaymentContainer> listAdviseFax, AccountingCompany company, FinancePaymentSession session, Language language, JasperReport jasperReport) throws BusinessDomainException {
        LOGGER.debug("Druck Avise - FAX");
        ArrayList<String> resultList = new ArrayList<String>();
        String result = "";
        File file = null;
        // The code of the configured fax software is put into every fax file prefix, as
        // "BSA_<code>_".
        String fromFax = SystemOptionsPersistencyManager.query().getFaxSoftware().getCode();
        LOGGER.debug("fax: {}", fromFax);
        SettlementAdviceDataSource adviseFaxDataSource = this.getDataSource(listAdviseFax, session, language, true, this.mProgressInterface, this.mPrintToArchive);
        while (adviseFaxDataSource.hasNext()) {
            // The data source is passed both as report data and as the last argument of the fax
            // runner. One fax file is produced per pass; its URL is only logged.
            file = JasperReportManager.runReportToFax(jasperReport, adviseFaxDataSource.getParameters(), adviseFaxDataSource, "BSA_" + fromFax + "_", company.getLetterTemplate(), false, this.mLeftMargin, this.mTopMargin, 0, 0, adviseFaxDataSource);
            result = JasperReportManager.getUrl(file);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("File name: {}", result);
            }
        }
        return resultList;
    }

    /**
     * Builds the select for the session type. With `withOrderBy` false, `order` stays null, which
     * is what `execute` uses for the row count. Advance sessions combine the personal-account
     * filter with the settlement-advice filter in one conjunction.
     */
    private SelectGenerator getSelectGenerator(FinancePaymentSession session, boolean withOrderBy) {
        Order[] order = null;
        Junction advFilter = null;
        SelectGenerator select = null;
        if (session.isGeneratePaymentSession()) {
            if (withOrderBy) {
                order = PaymentReportHelper.getSortSettlementAdviceGeneratePayment((GeneratePaymentSession) session);
            }
            select = new SelectGenerator(PaymentReportHelper.getViewDescriptionGeneratePayment(), order, PaymentReportHelper.getFilterGeneratePayment((GeneratePaymentSession) session, new ArrayList<>(), null), null, false);
        } else {
            if (withOrderBy) {
                order = PaymentReportHelper.getSortSettlementAdviceAdvancePayment();
            }
            advFilter = Restrictions.conjunction().add(PaymentReportHelper.getFilterAdvancePaymentPersAcc((AdvancePaymentSession) session, new ArrayList<>())).add(PaymentReportHelper.getFilterAdvanceSettlementAdvise());
            select = new SelectGenerator(PaymentReportHelper.getViewDescriptionAdvancePaymentPersAcc(), order, advFilter, null, false);
        }
        return select;
    }

    /**
     * Decides the channel for a row without a remittance type, using the default address fields
     * and only the channels that are enabled. Example: mail and fax both enabled and both
     * addresses present gives EMAIL when the default is EMAIL, and FAX for any other default. With
     * only an e-mail address the result is EMAIL. With neither address it is LETTER.
     */
    private RemittanceType checkDefaultSendType(RemittanceType defaultSendType, BacsPaymentContainer tmpContainer, boolean sendTypeMail, boolean sendTypeFax) {
        RemittanceType result = RemittanceType.LETTER;
        boolean hasMail = sendTypeMail && !StringMapper.isNullString(tmpContainer.getDefaultEmail());
        boolean hasFax = sendTypeFax && !StringMapper.isNullString(tmpContainer.getDefaultFax());
        if (hasMail && hasFax) {
            if (defaultSendType == RemittanceType.EMAIL) {
                result = RemittanceType.EMAIL;
            } else {
                result = RemittanceType.FAX;
            }
        } else if (hasMail) {
            result = RemittanceType.EMAIL;
        } else if (hasFax) {
            result = RemittanceType.FAX;
        }
        return result;
    }

    /**
     * Counts this personal account's remittance rows through the DAO, filtered by session, account
     * and the row's object id. It returns true only when the limit is positive and the count is
     * below it, which drops the row in `execute`.
     */
    private boolean lessThanEntryLimit(GeneratePaymentSession session, GenpayremitoiContainer genpayremitoiContainer) {
        boolean result = true;
        int entryLimit = session.getEntryLimit();
        String oidPA = genpayremitoiContainer.oidpersonalacc;
        GenpayremitoiContainer[] genRows = daoGenPayRemitOi.getRows(null, PaymentReportHelper.getEntryLimitFilter(session, oidPA, genpayremitoiContainer.p_objectid));
        if (entryLimit <= 0 || genRows.length >= entryLimit) {
            result = false;
        }
        return result;
    }

    /**
     * `newDocumentIfGroupChanged` is false for letters, which gives one combined document. It is
     * true for mail and fax, which gives one document per group.
     */
    private SettlementAdviceDataSource getDataSource(List<BacsPaymentContainer> containerList, FinancePaymentSession session, Language language, boolean newDocumentIfGroupChanged, ProgressInterface progressInterface, boolean printToArchive) {
        return new SettlementAdviceDataSource(containerList, session, this.mIsGeneratePayment, language, newDocumentIfGroupChanged, progressInterface, printToArchive);
    }
}
