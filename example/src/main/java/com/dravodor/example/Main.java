package com.dravodor.example;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.domain.resource.IResourceTranslationPersistencyManager;
import com.dravodor.serverbase.domain.resource.ResourceTranslation;

import java.util.Arrays;

/**
 * The host's part: builds the context (the H2 file database the settings name), signs the user of
 * the setting example.user in, runs one job's command with the arguments and prints what comes back.
 */
public final class Main
{
    private Main()
    {
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length == 0)
        {
            System.out.println("usage: Main <command> [arguments]; the README lists the commands");
            return;
        }
        String user = System.getProperty("example.user", "ADMIN");
        SessionContext.getInstance().setSession(new Session(user));
        AuthorizationToken token = new AuthorizationToken(user);
        UtilitiesManager.getContext();
        String[] a = Arrays.copyOfRange(args, 1, args.length);
        try
        {
            run(args[0], a, token);
        }
        catch (BusinessDomainException e)
        {
            System.out.println("error " + e.getErrorClass() + "-" + e.getErrorNumber() + ": " + e.getErrorText()
                               + (e.getValue() == null || e.getValue().isEmpty() ? "" : " (" + e.getValue() + ")"));
        }
    }

    private static void run(String command, String[] a, AuthorizationToken token) throws Exception
    {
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
                translations.load(t);
                print(t);
                break;
            case "save-translation":
                // language module parent component caption hint
                ResourceTranslation s = new ResourceTranslation(a[0], a[1], a[2], a[3], false);
                s.setData(a[4], a.length > 5 ? a[5] : null, null, null, 0, 0, 0);
                translations.save(s);
                translations.load(s);
                print(s);
                break;
            case "purchase-register-invoice":
            case "purchase-register-creditnote":
            {
                // supplier referencenumber documentdate(yyyy-MM-dd) sequencenumber
                com.dravodor.transfer.domain.accounting.invoicetransaction.TransferInvoice ti =
                    new com.dravodor.transfer.domain.accounting.invoicetransaction.TransferInvoice(
                        a[0], a[1], com.dravodor.serverbase.mapper.DateMapper.toDate(a[2]), a[3]);
                com.dravodor.base.service.ApplicationServiceAdapter service = new com.dravodor.base.service.ApplicationServiceAdapter();
                service.beginUpdateService();
                com.dravodor.accounting.domain.purchaseregister.PurchaseRegisterInvoice e;
                try
                {
                    e = (command.endsWith("invoice")
                         ? new com.dravodor.transfer.domain.accounting.invoicetransaction.InvoicePurchaseRegisterReplacer(ti)
                         : new com.dravodor.transfer.domain.accounting.invoicetransaction.CreditNotePurchaseRegisterReplacer(ti)).replace();
                }
                finally
                {
                    service.endService();
                }
                System.out.println(e.getObjectid() + " " + (e.isCreditNote() ? "credit note" : "invoice") + " supplier="
                                   + e.getSupplier() + " reference=" + e.getReferenceNumber() + " date="
                                   + com.dravodor.serverbase.mapper.DateMapper.toString(e.getDocumentDate()) + " sequence="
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
                var oev = new com.dravodor.oev.servantimpl.domain.oevinformations.OevInformationsEmployeeServantImpl();
                var in = new com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeStruct();
                java.util.function.Consumer<com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeStruct> out = r ->
                    System.out.println(r == null ? "no active entry" : "entry " + r.history.oidTs.objectid + " v" + r.history.oidTs.version
                                       + " " + r.history.timePeriod.effectiveFrom + ".." + r.history.timePeriod.effectiveTo
                                       + " personnelNumber=" + r.history.personnelNumber + " employee=" + r.root.oidTs.objectid
                                       + " v" + r.root.oidTs.version + " company=" + r.root.oidPCompany);
                com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeStruct[] many = null;
                if (command.equals("oev-create") || command.equals("oev-add") || command.equals("oev-set"))
                {
                    // employee effectiveFrom personnelNumber [entryOid entryVersion (oev-set)]
                    in.root.oidTs.objectid = a[0];
                    in.history.timePeriod.effectiveFrom = a[1];
                    in.history.personnelNumber = a[2];
                    if (a.length > 4)
                    {
                        in.history.oidTs.objectid = a[3];
                        in.history.oidTs.version = Integer.parseInt(a[4]);
                    }
                    out.accept(command.equals("oev-create") ? oev.createOevInformationsEmployee(token, in)
                               : command.equals("oev-add") ? oev.addOevInformationsEmployee(token, in, true)
                               : oev.setOevInformationsEmployee(token, in, false));
                }
                else if (command.equals("oev-get"))
                    out.accept(oev.getOevInformationsEmployeeByOID(token, a[0]));
                else if (command.equals("oev-active"))
                {
                    // company [personnelNumber]
                    var f = new com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeFilterStruct();
                    f.oidPCompany = a[0];
                    f.personnelNumber = a.length > 1 ? a[1] : null;
                    many = oev.getActiveOevInformationsEmployee(token, new com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeFilterStruct[]{f});
                }
                else if (command.equals("oev-history"))
                    many = oev.getAllOevInformationsEmployeeHistory(token, a[0]);
                else if (command.equals("oev-active-effective"))
                    many = oev.getActiveEffectiveOevInformationsEmployeeHistory(token, a[0]);
                else if (command.equals("oev-effective"))
                    many = oev.getEffectiveOevInformationsEmployeeHistory(token, a[0], a[1]);
                else
                {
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
                com.dravodor.framework.basictypes.ReportFileStructCallback advice = new com.dravodor.framework.basictypes.ReportFileStructCallback()
                {
                    public void putData(String[] urls)
                    {
                        System.out.println(urls.length + " file(s)");
                        for (String url : urls)
                            System.out.println(url);
                    }

                    public void putProgress(int current, int total, String message, int step, int stepCount)
                    {
                    }

                    public void putError(BusinessDomainException e)
                    {
                        System.out.println("error " + e.getErrorClass() + "-" + e.getErrorNumber() + ": " + e.getErrorText());
                    }
                };
                new com.dravodor.accounting.servantimpl.paymentrun.SettlementAdviceFileCallbackImpl(token, advice, a[0], a[1], a[2],
                    "generate".equals(a[3]), 0, 0, null, a.length > 4 && "archive".equals(a[4])).start().join();
                break;
            case "ecsaleslist":
            case "ecsaleslist-correction":
            {
                // company year period QUARTERLY|YEARLY|MONTHLY entry... with entry = country:vatnumber:amount:taxtype
                // (taxtype 0 delivery, 1 triangular, 3 service); a correction entry is new[=old]
                java.util.function.Function<String, com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry> entry = e -> {
                    String[] f = e.split(":");
                    return new com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry(f[0], f[1], new java.math.BigDecimal(f[2]),
                        Arrays.stream(com.dravodor.accounting.ecsaleslist.ECSalesListTaxTypeEnum.values())
                            .filter(x -> x.value() == Integer.parseInt(f[3])).findFirst().orElseThrow());
                };
                java.util.List<com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry> entries = new java.util.ArrayList<>();
                java.util.List<com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrectionEntry> corrections = new java.util.ArrayList<>();
                for (String arg : Arrays.copyOfRange(a, 4, a.length))
                {
                    String[] pair = arg.split("=");
                    com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry neu = entry.apply(pair[0]);
                    com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry old = pair.length > 1 ? entry.apply(pair[1]) : null;
                    entries.add(command.equals("ecsaleslist") ? neu : old);
                    corrections.add(new com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrectionEntry(
                        old, neu.getEcCountryCode(), neu.getVatNumber(), neu.getAmount(), neu.getTaxType()));
                }
                entries.removeIf(java.util.Objects::isNull);
                com.dravodor.accounting.domain.ecsaleslist.ECSalesList list = new com.dravodor.accounting.domain.ecsaleslist.ECSalesList(
                    com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager.getAccountingCompany(a[0]),
                    Integer.parseInt(a[1]), Integer.parseInt(a[2]),
                    com.dravodor.accounting.ecsaleslist.ECSalesListReportFrequencyEnum.valueOf(a[3]), true, false,
                    entries.toArray(new com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry[0]));
                de.dravodor.accounting.domain.ecsaleslist.export.perfidia.ECSalesListDEPerfidiaLineGeneratorImpl g = command.equals("ecsaleslist")
                    ? new de.dravodor.accounting.domain.ecsaleslist.export.perfidia.ECSalesListDEPerfidiaLineGeneratorImpl(list)
                    : new de.dravodor.accounting.domain.ecsaleslist.export.perfidia.ECSalesListDEPerfidiaLineGeneratorImpl(
                        new com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrection(list,
                            corrections.toArray(new com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrectionEntry[0])));
                StringBuilder text = new StringBuilder(g.getHeadline().getAsString()).append("\r\n");
                for (com.dravodor.serverbase.domain.textoutput.OutputLine line : g.getDataLines())
                    text.append(line.getAsString()).append("\r\n");
                text.append(g.getEndline().getAsString()).append("\r\n");
                java.nio.file.Path file = java.nio.file.Paths.get(UtilitiesManager.getBean("com.infor.igf.configuration",
                    com.dravodor.base.configuration.Configuration.class).getProperty("report.folder"),
                    command + "-" + a[0] + "-" + a[1] + "-" + a[2] + ".txt");
                java.nio.file.Files.createDirectories(file.getParent());
                java.nio.file.Files.write(file, text.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                System.out.println(file.toAbsolutePath());
                break;
            }
            case "sessions":
            {
                // company [direct]: the company's posted sessions not yet done (direct: the direct debit ones)
                com.dravodor.accounting.domain.payment.FinancePaymentSession[] sessions = com.dravodor.accounting.servantimpl.paymentrun
                    .PaymentRunSessionMapper.getPersistencyManager().getSessionsFreeForPayment(a.length > 1 && "direct".equals(a[1]),
                        com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager.getAccountingCompany(a[0]), null, null, null);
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
                com.dravodor.accounting.domain.payment.IFinancePaymentSessionPersistencyManager sessions =
                    com.dravodor.accounting.servantimpl.paymentrun.PaymentRunSessionMapper.getPersistencyManager();
                com.dravodor.accounting.domain.payment.FinancePaymentSession session = sessions.getFinancePaymentSession(a[0], null);
                if (!command.equals("session"))
                {
                    com.dravodor.base.service.ApplicationServiceAdapter service = new com.dravodor.base.service.ApplicationServiceAdapter();
                    service.beginUpdateService();
                    try
                    {
                        session = sessions.getFinancePaymentSession(a[0], com.dravodor.serverbase.mapper.TimestampMapper.toString(session.getTimestamp()));
                        session.makeSaveable();
                        switch (command)
                        {
                            case "session-post": session.postPayments(); break;
                            case "session-remittance": session.printRemittanceAdvice(); break;
                            case "session-reversebills": session.printReverseBills(); break;
                            case "session-whitelist": session.checkedWhitelist(); break;
                            case "session-done": session.setDone(); break;
                            default: session.exportPayment();
                        }
                        service.getContext().flush();
                    }
                    finally
                    {
                        service.endService();
                    }
                    session = sessions.getFinancePaymentSession(a[0], null);
                }
                printSession(session);
                break;
            }
            case "payment-export":
            {
                // session: stamps its export step and writes one ISO 20022 file per SEPA data
                java.util.Map<com.dravodor.framework.domain.payment.sepa.data.SepaData, java.io.File> files =
                    new com.dravodor.accounting.domain.payment.export.xml.XmlPaymentExporter().export(a[0]);
                files.forEach((data, file) -> System.out.println(data.getHeader().getFileName() + " count="
                    + data.getHeader().getNumberOfTransactions() + " sum=" + data.getHeader().getControlSum() + " -> "
                    + file.getAbsolutePath()));
                break;
            }
            // job commands end
            default:
                System.out.println("unknown command: " + command);
        }
    }

    private static void printSession(com.dravodor.accounting.domain.payment.FinancePaymentSession s)
    {
        java.util.function.Function<com.dravodor.framework.domain.paymentbase.PaymentWorkflow, String> step = w -> w == null ? "-"
            : w.getIdent() + "/" + com.dravodor.serverbase.mapper.DateMapper.toString(w.getDate());
        com.dravodor.accounting.domain.batch.Batch b = s.getBatch();
        System.out.println(s.getObjectid() + " " + s.getClass().getSimpleName() + " type=" + s.getPaySessionType() + " name=" + s.getName()
                           + " created=" + com.dravodor.serverbase.mapper.DateMapper.toString(s.getCreationDate()) + " payments="
                           + s.getFinancePayments().length + " free=" + step.apply(s.getFreeForPayment()) + " posted="
                           + step.apply(s.getPaymentsPosted()) + " remittance=" + step.apply(s.getRemittanceAdvice()) + " reversebills="
                           + step.apply(s.getReverseBills()) + " whitelist=" + step.apply(s.getWhiteListChecked()) + " cheques="
                           + step.apply(s.getCheques()) + " bacs=" + step.apply(s.getBacs()) + " done=" + step.apply(s.getIsDone())
                           + " batch=" + (b == null ? "-" : b.getObjectid() + (b.getIsClosed() ? " closed" : " open") + " entries=" + b.getEntryCount()));
    }

    private static void print(ResourceTranslation t)
    {
        System.out.println(t.getObjectid() + " " + t.getLanguage() + "/" + t.getModule() + "/" + t.getParent() + "/"
                           + t.getComponent() + " caption=" + t.getCaption() + " hint=" + t.getHint()
                           + " noflags=" + t.getNoCaption() + "," + t.getNoHint() + "," + t.getNoShortcut());
    }
}
