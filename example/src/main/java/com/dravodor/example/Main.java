/*
 * Runs one command-line request against the accounting domain services and prints the outcome on
 * standard output. main puts a session for the chosen user into the session context, builds a
 * matching authorization token, strips the command name and hands the remaining positional
 * arguments to run. run switches on the command: it reads translations, replaces purchase register
 * documents, manages employee OEV history, produces remittance advice, EC sales list files,
 * payment session steps, SEPA exports and depreciation reports. Commands that change data run
 * between beginUpdateService and an endService in finally. Business errors from any command reach
 * main and are printed as one line, while other exceptions leave main uncaught.
 */
package com.dravodor.example;

import com.dravodor.accounting.domain.batch.Batch;
import com.dravodor.accounting.domain.ecsaleslist.ECSalesList;
import com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry;
import com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrection;
import com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrectionEntry;
import com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.IFinancePaymentSessionPersistencyManager;
import com.dravodor.accounting.domain.payment.export.xml.XmlPaymentExporter;
import com.dravodor.accounting.domain.purchaseregister.PurchaseRegisterInvoice;
import com.dravodor.accounting.ecsaleslist.ECSalesListReportFrequencyEnum;
import com.dravodor.accounting.ecsaleslist.ECSalesListTaxTypeEnum;
import com.dravodor.accounting.servantimpl.paymentrun.PaymentRunSessionMapper;
import com.dravodor.accounting.servantimpl.paymentrun.SettlementAdviceFileCallbackImpl;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.depreciation.DepreciationStruct;
import com.dravodor.assetaccounting.domain.depreciation.DepreciationPrint;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialPeriod;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialPeriodPersistencyManager;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.service.ApplicationServiceAdapter;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.framework.basictypes.ReportFileStructCallback;
import com.dravodor.framework.basictypes.ReportMediaType;
import com.dravodor.framework.domain.payment.sepa.data.SepaData;
import com.dravodor.framework.domain.paymentbase.PaymentWorkflow;
import com.dravodor.framework.domain.printdocument.ReportType;
import com.dravodor.framework.domain.reports.PrintJob;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeFilterStruct;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeStruct;
import com.dravodor.oev.servantimpl.domain.oevinformations.OevInformationsEmployeeServantImpl;
import com.dravodor.serverbase.domain.resource.IResourceTranslationPersistencyManager;
import com.dravodor.serverbase.domain.resource.ResourceTranslation;
import com.dravodor.serverbase.domain.textoutput.OutputLine;
import com.dravodor.serverbase.mapper.DateMapper;
import com.dravodor.serverbase.mapper.TimestampMapper;
import com.dravodor.transfer.domain.accounting.invoicetransaction.CreditNotePurchaseRegisterReplacer;
import com.dravodor.transfer.domain.accounting.invoicetransaction.InvoicePurchaseRegisterReplacer;
import com.dravodor.transfer.domain.accounting.invoicetransaction.TransferInvoice;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import de.dravodor.accounting.domain.ecsaleslist.export.perfidia.ECSalesListDEPerfidiaLineGeneratorImpl;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The host's part: builds the context (the H2 file database the settings name), signs the user of
 * the setting example.user in, runs one command with the arguments and prints what comes back.
 */
public final class Main
{
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private Main()
    {
    }

    public static void main(String[] args) throws Exception
    {
        // Without a command there is nothing to dispatch, so the usage line is printed before any
        // session or context is set up.
        if (args.length == 0)
        {
            System.out.println("usage: Main <command> [arguments]; the README lists the commands");
            return;
        }
        // When the property is absent the user is ADMIN; the same name goes into both the session
        // and the token, so the two always agree.
        String user = System.getProperty("example.user", "ADMIN");
        SessionContext.getInstance().setSession(new Session(user));
        AuthorizationToken token = new AuthorizationToken(user);
        // The returned context is discarded; the call only makes sure it is obtained before run
        // fetches beans through UtilitiesManager.
        UtilitiesManager.getContext();
        // Drops the command name: "translations de dlg" gives a = ["de", "dlg"]. With only a
        // command given, a is empty and a case that reads a[0] throws
        // ArrayIndexOutOfBoundsException, which main does not catch.
        String[] a = Arrays.copyOfRange(args, 1, args.length);
        try
        {
            run(args[0], a, token);
        }
        catch (BusinessDomainException e)
        {
            // For class 3, number 12, text "X" and an empty value this prints "error 3-12: X"; the
            // bracketed value is appended only when it is neither null nor empty.
            System.out.println("error " + e.getErrorClass() + "-" + e.getErrorNumber() + ": " + e.getErrorText()
                               + (e.getValue() == null || e.getValue().isEmpty() ? "" : " (" + e.getValue() + ")"));
        }
    }

    private static void run(String command, String[] a, AuthorizationToken token) throws Exception
    {
        // The translation manager is fetched for every command, including those that never use it.
        IResourceTranslationPersistencyManager translations = UtilitiesManager.getBean(
            "resourceTranslationPersistencyManager", IResourceTranslationPersistencyManager.class);
        switch (command)
        {
            case "translations":
                // language dialog
                for (ResourceTranslation t : translations.getResourceTranslations(a[0], a[1]))
                    print(t);
                break;
            case "translation":
                // language module parent component
                ResourceTranslation t = new ResourceTranslation(a[0], a[1], a[2], a[3], false);
                // load fills the object built from the four key arguments in place, so the same
                // instance is then printed.
                translations.load(t);
                print(t);
                break;
            case "save-translation":
                // language module parent component caption hint
                ResourceTranslation s = new ResourceTranslation(a[0], a[1], a[2], a[3], false);
                // The caption is a[4]; the hint is a[5] only when a sixth argument exists,
                // otherwise null. The remaining settings passed are null and zero.
                s.setData(a[4], a.length > 5 ? a[5] : null, null, null, 0, 0, 0);
                translations.save(s);
                // Reloading after save makes the printed values those read back from storage
                // rather than the ones just set.
                translations.load(s);
                print(s);
                break;
            case "purchase-register-invoice":
            case "purchase-register-creditnote":
            {
                // supplier referencenumber documentdate(yyyy-MM-dd) sequencenumber
                TransferInvoice ti =
                    new TransferInvoice(
                        a[0], a[1], DateMapper.toDate(a[2]), a[3]);
                ApplicationServiceAdapter service = new ApplicationServiceAdapter();
                // The replacement runs inside an update service; the finally below ends it even
                // when replace throws, and the exception then travels on to main.
                service.beginUpdateService();
                PurchaseRegisterInvoice e;
                try
                {
                    // The suffix picks the replacer: "purchase-register-invoice" ends with
                    // "invoice" and gets the invoice replacer, "purchase-register-creditnote" gets
                    // the credit note one.
                    e = (command.endsWith("invoice")
                         ? new InvoicePurchaseRegisterReplacer(ti)
                         : new CreditNotePurchaseRegisterReplacer(ti)).replace();
                }
                finally
                {
                    service.endService();
                }
                // Printed after the service has ended, from the object replace returned.
                System.out.println(e.getObjectid() + " " + (e.isCreditNote() ? "credit note" : "invoice") + " supplier="
                                   + e.getSupplier() + " reference=" + e.getReferenceNumber() + " date="
                                   + DateMapper.toString(e.getDocumentDate()) + " sequence="
                                   + e.getSequenceNumber() + " status=" + e.getStatus() + " version=" + e.getVersion());
                break;
            }
            case "oev-create":
            case "oev-add":
            case "oev-set":
            case "oev-get":
            case "oev-active":
            case "oev-history":
            case "oev-active-effective":
            case "oev-effective":
            case "oev-delete":
            {
                // OEV information history of an employee; arguments per command in the README
                var oev = new OevInformationsEmployeeServantImpl();
                var in = new OevInformationsEmployeeStruct();
                // A null result prints "no active entry"; otherwise one line with the history
                // entry's id, version, effective range, personnel number and the root employee
                // with its company.
                Consumer<OevInformationsEmployeeStruct> out = r ->
                    System.out.println(r == null ? "no active entry" : "entry " + r.history.oidTs.objectid + " v" + r.history.oidTs.version
                                       + " " + r.history.timePeriod.effectiveFrom + ".." + r.history.timePeriod.effectiveTo
                                       + " personnelNumber=" + r.history.personnelNumber + " employee=" + r.root.oidTs.objectid
                                       + " v" + r.root.oidTs.version + " company=" + r.root.oidPCompany);
                // Stays null for the single-result commands and for delete, so the list printing
                // below is skipped for them.
                OevInformationsEmployeeStruct[] many = null;
                if (command.equals("oev-create") || command.equals("oev-add") || command.equals("oev-set"))
                {
                    // employee effectiveFrom personnelNumber [entryOid entryVersion (oev-set)]
                    in.root.oidTs.objectid = a[0];
                    in.history.timePeriod.effectiveFrom = a[1];
                    in.history.personnelNumber = a[2];
                    // Entry id and version are set only when five arguments are given; with
                    // exactly four, a[3] is ignored.
                    if (a.length > 4)
                    {
                        in.history.oidTs.objectid = a[3];
                        in.history.oidTs.version = Integer.parseInt(a[4]);
                    }
                    // create, add (called with true) and set (called with false) each return one
                    // struct, printed through out.
                    out.accept(command.equals("oev-create") ? oev.createOevInformationsEmployee(token, in)
                               : command.equals("oev-add") ? oev.addOevInformationsEmployee(token, in, true)
                               : oev.setOevInformationsEmployee(token, in, false));
                }
                else if (command.equals("oev-get"))
                    out.accept(oev.getOevInformationsEmployeeByOID(token, a[0]));
                else if (command.equals("oev-active"))
                {
                    // company [personnelNumber]
                    var f = new OevInformationsEmployeeFilterStruct();
                    f.oidPCompany = a[0];
                    f.personnelNumber = a.length > 1 ? a[1] : null;
                    // One filter is passed, holding the company and, when given, the personnel
                    // number, otherwise null.
                    many = oev.getActiveOevInformationsEmployee(token, new OevInformationsEmployeeFilterStruct[]{f});
                }
                else if (command.equals("oev-history"))
                    many = oev.getAllOevInformationsEmployeeHistory(token, a[0]);
                else if (command.equals("oev-active-effective"))
                    many = oev.getActiveEffectiveOevInformationsEmployeeHistory(token, a[0]);
                else if (command.equals("oev-effective"))
                    many = oev.getEffectiveOevInformationsEmployeeHistory(token, a[0], a[1]);
                else
                {
                    // Only oev-delete reaches this branch, since every other name in the case list
                    // is handled above; a non-numeric version throws NumberFormatException out of
                    // run.
                    oev.deleteOevInformationsEmployee(token, a[0], Integer.parseInt(a[1]));
                    System.out.println("history of " + a[0] + " deleted");
                }
                if (many != null)
                {
                    System.out.println(many.length + " entries");
                    Arrays.stream(many).forEach(out);
                }
                break;
            }
            case "remittance-advice":
                // oidLanguage oidCompany oidSession generate|advance [archive]
                ReportFileStructCallback advice = new ReportFileStructCallback()
                {
                    // Receives the produced file URLs and prints their count followed by one URL
                    // per line.
                    public void putData(String[] urls)
                    {
                        System.out.println(urls.length + " file(s)");
                        for (String url : urls)
                            System.out.println(url);
                    }

                    // Progress reports are ignored.
                    public void putProgress(int current, int total, String message, int step, int stepCount)
                    {
                    }

                    // Errors reported through the callback are printed without the value part that
                    // main adds.
                    public void putError(BusinessDomainException e)
                    {
                        System.out.println("error " + e.getErrorClass() + "-" + e.getErrorNumber() + ": " + e.getErrorText());
                    }
                };
                // a[3] counts as generate only when it is exactly "generate"; any other word, such
                // as advance, gives false. Archiving is requested only when a fifth argument
                // equals "archive". join waits for the started work, so the command returns only
                // after the callback has reported.
                new SettlementAdviceFileCallbackImpl(token, advice, a[0], a[1], a[2],
                    "generate".equals(a[3]), 0, 0, null, a.length > 4 && "archive".equals(a[4])).start().join();
                break;
            case "ecsaleslist":
            case "ecsaleslist-correction":
            {
                // company year period QUARTERLY|YEARLY|MONTHLY entry... with entry = country:vatnumber:amount:taxtype
                // (taxtype 0 delivery, 1 triangular, 3 service); a correction entry is new[=old]
                Function<String, ECSalesListEntry> entry = e -> {
                    // "DE:123:100.50:0" gives country DE, VAT number 123, amount 100.50 and the
                    // tax type whose value() is 0; a value no constant has makes orElseThrow throw
                    // NoSuchElementException, and a non-numeric amount makes BigDecimal throw
                    // NumberFormatException.
                    String[] f = e.split(":");
                    return new ECSalesListEntry(f[0], f[1], new BigDecimal(f[2]),
                        Arrays.stream(ECSalesListTaxTypeEnum.values())
                            .filter(x -> x.value() == Integer.parseInt(f[3])).findFirst().orElseThrow());
                };
                List<ECSalesListEntry> entries = new ArrayList<>();
                List<ECSalesListCorrectionEntry> corrections = new ArrayList<>();
                // Entries start at a[4], after company, year, period and frequency.
                for (String arg : Arrays.copyOfRange(a, 4, a.length))
                {
                    // "DE:1:50:0=DE:1:40:0" splits into the new entry before '=' and the old entry
                    // after it; without '=' old stays null.
                    String[] pair = arg.split("=");
                    ECSalesListEntry neu = entry.apply(pair[0]);
                    ECSalesListEntry old = pair.length > 1 ? entry.apply(pair[1]) : null;
                    // A plain list keeps the new values, a correction's base list keeps the old
                    // ones; the correction entries below are built for both commands but only used
                    // for a correction.
                    entries.add(command.equals("ecsaleslist") ? neu : old);
                    corrections.add(new ECSalesListCorrectionEntry(
                        old, neu.getEcCountryCode(), neu.getVatNumber(), neu.getAmount(), neu.getTaxType()));
                }
                // Drops the nulls left by correction arguments that had no old entry, so the base
                // list holds only previously reported lines.
                entries.removeIf(Objects::isNull);
                ECSalesList list = new ECSalesList(
                    AccountingCompanyPersistencyManager.getAccountingCompany(a[0]),
                    Integer.parseInt(a[1]), Integer.parseInt(a[2]),
                    ECSalesListReportFrequencyEnum.valueOf(a[3]), true, false,
                    entries.toArray(new ECSalesListEntry[0]));
                ECSalesListDEPerfidiaLineGeneratorImpl g = command.equals("ecsaleslist")
                    ? new ECSalesListDEPerfidiaLineGeneratorImpl(list)
                    : new ECSalesListDEPerfidiaLineGeneratorImpl(
                        new ECSalesListCorrection(list,
                            corrections.toArray(new ECSalesListCorrectionEntry[0])));
                // Headline, every data line and the end line are each ended with CRLF.
                StringBuilder text = new StringBuilder(g.getHeadline().getAsString()).append("\r\n");
                for (OutputLine line : g.getDataLines())
                    text.append(line.getAsString()).append("\r\n");
                text.append(g.getEndline().getAsString()).append("\r\n");
                // The file lands in the configured report folder as
                // command-company-year-period.txt, so running the same command and keys again
                // overwrites it.
                Path file = Paths.get(UtilitiesManager.getBean("com.infor.igf.configuration",
                    Configuration.class).getProperty("report.folder"),
                    command + "-" + a[0] + "-" + a[1] + "-" + a[2] + ".txt");
                // Creates missing parent folders and does nothing when they already exist.
                Files.createDirectories(file.getParent());
                // Written as ISO-8859-1; characters outside that charset become '?' because
                // getBytes replaces unmappable characters.
                Files.write(file, text.toString().getBytes(StandardCharsets.ISO_8859_1));
                System.out.println(file.toAbsolutePath());
                break;
            }
            case "sessions":
            {
                // company [direct]: the company's posted sessions not yet done (direct: the direct debit ones)
                FinancePaymentSession[] sessions = com.dravodor.accounting.servantimpl.paymentrun
                    .PaymentRunSessionMapper.getPersistencyManager().getSessionsFreeForPayment(a.length > 1 && "direct".equals(a[1]),
                        AccountingCompanyPersistencyManager.getAccountingCompany(a[0]), null, null, null);
                System.out.println(sessions.length + " session(s)");
                Arrays.stream(sessions).forEach(Main::printSession);
                break;
            }
            case "session":
            case "session-post":
            case "session-remittance":
            case "session-reversebills":
            case "session-whitelist":
            case "session-done":
            case "session-export":
            {
                // session: the session's state; the others run that workflow step on it and save it
                IFinancePaymentSessionPersistencyManager sessions =
                    PaymentRunSessionMapper.getPersistencyManager();
                // The first read, without a timestamp, supplies the timestamp used for the re-read
                // below and is what the plain session command prints.
                FinancePaymentSession session = sessions.getFinancePaymentSession(a[0], null);
                if (!command.equals("session"))
                {
                    ApplicationServiceAdapter service = new ApplicationServiceAdapter();
                    service.beginUpdateService();
                    try
                    {
                        // Inside the update service the session is read again, passing the first
                        // read's timestamp as a string, then made saveable before the step runs.
                        session = sessions.getFinancePaymentSession(a[0], TimestampMapper.toString(session.getTimestamp()));
                        session.makeSaveable();
                        switch (command)
                        {
                            case "session-post": session.postPayments(); break;
                            case "session-remittance": session.printRemittanceAdvice(); break;
                            case "session-reversebills": session.printReverseBills(); break;
                            case "session-whitelist": session.checkedWhitelist(); break;
                            case "session-done": session.setDone(); break;
                            // Only session-export reaches default, since "session" itself never
                            // enters this block.
                            default: session.exportPayment();
                        }
                        // Flushing before endService writes the step's changes while the update
                        // service is still open.
                        service.getContext().flush();
                    }
                    finally
                    {
                        service.endService();
                    }
                    // Reloaded after the service ended so the printed state is the stored one.
                    session = sessions.getFinancePaymentSession(a[0], null);
                }
                printSession(session);
                break;
            }
            case "payment-export":
            {
                // session: stamps its export step and writes one ISO 20022 file per SEPA data
                Map<SepaData, File> files =
                    new XmlPaymentExporter().export(a[0]);
                // One line per produced file: file name, transaction count and control sum from
                // the SEPA header, then the file path.
                files.forEach((data, file) -> System.out.println(data.getHeader().getFileName() + " count="
                    + data.getHeader().getNumberOfTransactions() + " sum=" + data.getHeader().getControlSum() + " -> "
                    + file.getAbsolutePath()));
                break;
            }
            case "depreciation":
            {
                // language company area faYear faPeriod function(0-3) flags(p=list a=post c=costing l=posting protocol) [acYear [acPeriod [caYear [caPeriod]]]]
                DepreciationStruct p = new DepreciationStruct();
                // The period is looked up only to supply the validity dates for the period
                // reference below.
                FAFinancialPeriod fp =
                    FAFinancialPeriodPersistencyManager.getFAFinancialPeriod(a[4]);
                p.oidCompany = a[1];
                p.area = new DepreciationStruct.Ref(a[2]);
                p.faFinancialYear.set(new DepreciationStruct.Ref(a[3]));
                p.faPeriod.set(new DepreciationStruct.PeriodRef(a[4],
                    DateMapper.toString(fp.getValidFrom()), DateMapper.toString(fp.getValidUntil())));
                // The digit indexes the enum's declaration order; a digit outside it throws
                // ArrayIndexOutOfBoundsException.
                p.function = DepreciationFunctionEnum.values()[Integer.parseInt(a[5])];
                // The document date is the end of the period just set.
                p.documentDate = p.faPeriod.period().period.validUntil;
                // Flags are tested with contains, so their order does not matter and other letters
                // are ignored: "pa" asks for the protocol list and the AC posting only.
                p.calcProtocoll = a[6].contains("p");
                p.postAC = a[6].contains("a");
                p.postCA = a[6].contains("c");
                p.postProtocoll = a[6].contains("l");
                // The optional references are positional, so a costing year can only be given
                // after an AC year and AC period.
                if (a.length > 7)
                    p.acFinancialYear.set(new DepreciationStruct.Ref(a[7]));
                if (a.length > 8)
                    p.acPeriod.set(new DepreciationStruct.Ref(a[8]));
                if (a.length > 9)
                    p.caFinancialYear.set(new DepreciationStruct.Ref(a[9]));
                if (a.length > 10)
                    p.caPeriod.set(new DepreciationStruct.Ref(a[10]));
                // a[0] is the language; the report is a PDF depreciation list run as an instant
                // job.
                DepreciationPrint print = new DepreciationPrint(
                    token, "DEPRECIATION", p, a[0], ReportMediaType.PDF, false,
                    ReportType.DEPRECIATIONLIST, new Date().toString(),
                    PrintJob.PrintJobType.INSTANT);
                print.execute();
                for (URL url : print.getURLs())
                    System.out.println(url);
                // the last report is the protocol
                PdfReader pdf = new PdfReader(print.getURLs().get(print.getURLs().size() - 1));
                // PdfReader numbers pages from 1, so the loop runs up to and including the page
                // count.
                for (int i = 1; i <= pdf.getNumberOfPages(); i++)
                    System.out.println(new PdfTextExtractor(pdf).getTextFromPage(i));
                break;
            }
            default:
                // An unknown command is reported and run returns normally without throwing.
                System.out.println("unknown command: " + command);
        }
    }

    private static void printSession(FinancePaymentSession s)
    {
        // A step not yet reached is null and shown as "-"; a reached one as ident/date.
        Function<PaymentWorkflow, String> step = w -> w == null ? "-"
            : w.getIdent() + "/" + DateMapper.toString(w.getDate());
        Batch b = s.getBatch();
        // The batch part is "-" without a batch, otherwise its id, open or closed, and its entry
        // count.
        System.out.println(s.getObjectid() + " " + s.getClass().getSimpleName() + " type=" + s.getPaySessionType() + " name=" + s.getName()
                           + " created=" + DateMapper.toString(s.getCreationDate()) + " payments="
                           + s.getFinancePayments().length + " free=" + step.apply(s.getFreeForPayment()) + " posted="
                           + step.apply(s.getPaymentsPosted()) + " remittance=" + step.apply(s.getRemittanceAdvice()) + " reversebills="
                           + step.apply(s.getReverseBills()) + " whitelist=" + step.apply(s.getWhiteListChecked()) + " cheques="
                           + step.apply(s.getCheques()) + " bacs=" + step.apply(s.getBacs()) + " done=" + step.apply(s.getIsDone())
                           + " batch=" + (b == null ? "-" : b.getObjectid() + (b.getIsClosed() ? " closed" : " open") + " entries=" + b.getEntryCount()));
    }

    private static void print(ResourceTranslation t)
    {
        // noflags lists the no-caption, no-hint and no-shortcut values in that order,
        // comma-separated.
        System.out.println(t.getObjectid() + " " + t.getLanguage() + "/" + t.getModule() + "/" + t.getParent() + "/"
                           + t.getComponent() + " caption=" + t.getCaption() + " hint=" + t.getHint()
                           + " noflags=" + t.getNoCaption() + "," + t.getNoHint() + "," + t.getNoShortcut());
    }
}
