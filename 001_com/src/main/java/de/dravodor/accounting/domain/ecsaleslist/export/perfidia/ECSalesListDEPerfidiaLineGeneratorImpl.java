/*
 * Builds the fixed-width record lines of an EC sales list export, either for an original list or
 * for a correction of one, and hands them out through the LineGenerator getters. All work happens
 * eagerly in the constructors through init, which fills the company, period and flag fields first,
 * then builds the head line, then walks the entries to build data lines while summing amounts in
 * mAmountSum and counting lines in mCounter, and only then builds the trailing lines that read
 * those two totals. The flag mWithNewRule122025 chooses between the VOSZ/ZM1SZ/ZM2SZ/NCSZ layout
 * and the VOSZ/ZM1SZ-per-entry/ZM2SZ-sum/NCSZ layout. The field widths of every record built here
 * add up to 512 characters.
 */
package de.dravodor.accounting.domain.ecsaleslist.export.perfidia;

import ce.dravodor.accounting.domain.vatreturn.VATReturnCEExceptionMapper;

import com.dravodor.accounting.domain.ecsaleslist.ECSalesList;
import com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry;
import com.dravodor.accounting.domain.ecsaleslist.ECSalesListHelper;
import com.dravodor.accounting.domain.ecsaleslist.ECSalesListReportEntry;
import com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrection;
import com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrectionEntry;
import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.payment.PaymentHelper;
import com.dravodor.accounting.ecsaleslist.ECSalesListReportFrequencyEnum;
import com.dravodor.accounting.ecsaleslist.ECSalesListTaxTypeEnum;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.framework.basictypes.addresses.PostalAddress;
import com.dravodor.framework.domain.company.CompanyExceptionMapper;
import com.dravodor.framework.domain.company.JurisdictionType;
import com.dravodor.serverbase.domain.textoutput.BigDecimalField;
import com.dravodor.serverbase.domain.textoutput.IntegerField;
import com.dravodor.serverbase.domain.textoutput.LineGenerator;
import com.dravodor.serverbase.domain.textoutput.OutputField;
import com.dravodor.serverbase.domain.textoutput.OutputLine;
import com.dravodor.serverbase.domain.textoutput.TextField;
import com.dravodor.serverbase.mapper.DateMapper;
import com.dravodor.serverbase.mapper.StringMapper;
import com.dravodor.shared.Version;

import de.dravodor.accounting.domain.perfidia.PerfidiaCharacterConverter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ECSalesListDEPerfidiaLineGeneratorImpl implements LineGenerator {

    private AccountingCompany mCompany;
    private PostalAddress mCompanyAddress;
    private OutputLine mHeadLine;
    private OutputLine mHeadLine2;
    private OutputLine mEndLine;
    /**
     * Holds every line between head and end line, in output order, and is filled once in init.
     */
    private OutputLine[] mDataLines;
    /**
     * Starts at 1 and is incremented once per data line written, so after init it equals the data
     * line count plus one; the end lines read it.
     */
    private int mCounter = 1;
    /**
     * Running total of the formatted amounts written to data lines; zero-amount lines in a
     * correction add nothing.
     */
    private BigDecimal mAmountSum;
    /**
     * EC country code of the company's current address followed by the company's EC tax number;
     * written into an 11-wide field.
     */
    private String mCompanyEcTaxNumber;
    /**
     * Two-character period code computed by getPeriodCode and written into the record lines that
     * carry the reporting period.
     */
    private String mPeriodCode;
    private int mCalendarYear;
    private String mPeriodAsString;
    /**
     * True only when the generator was built from an ECSalesListCorrection; selects "11" instead
     * of "10" as the report kind.
     */
    private boolean mIsCorrection;
    /**
     * When true, the old data line carries two extra two-character flags and a shorter filler;
     * init sets it to false.
     */
    private boolean mWithNewRule072010;
    /**
     * Set in init from ECSalesListHelper; ZM1SZ gives it precedence over mIsAvoidance.
     */
    boolean mIsMonthArrangement = false;
    boolean mIsAvoidance = false;
    // Schalter zwischen altem und neuem Verfahren
    private boolean mWithNewRule122025;

    // Regex für den Suchausdruck BENUTZERKONTO-ID und 10 Zeichen anschließend bis #
    private static final Pattern BENUTZERKONTO_ID_PATTERN = Pattern.compile("#BENUTZERKONTO-ID=([A-Za-z0-9]{10})#", Pattern.CASE_INSENSITIVE);

    /**
     * Generator for an original sales list; all lines are ready once this returns.
     */
    public ECSalesListDEPerfidiaLineGeneratorImpl(ECSalesList salesList) throws BusinessDomainException {
        init(salesList, null);
    }

    /**
     * Generator for a correction; company, period and rounding come from the sales list the
     * correction belongs to.
     */
    public ECSalesListDEPerfidiaLineGeneratorImpl(ECSalesListCorrection salesListCorrection) throws BusinessDomainException {
        init(salesListCorrection.getECSalesList(), salesListCorrection);
    }

    /**
     * Steps must stay in this order: the data lists update mCounter and mAmountSum, so the end
     * lines can only be built after them, and every builder reads the company and period fields
     * set at the top.
     */
    private void init(ECSalesList salesList, ECSalesListCorrection salesListCorrection)
            throws BusinessDomainException {

        mIsCorrection = salesListCorrection != null;
        mCompany = salesList.getAccountingCompany();
        mCompanyAddress = mCompany.getCurrentAddress().getPostalAddress();
        mCompanyEcTaxNumber = mCompanyAddress.getCountry().getECCountryCode() + mCompany.getECTax().getTaxNumber();
        mPeriodCode = getPeriodCode(salesList);
        mAmountSum = BigDecimal.ZERO;
        mCalendarYear = salesList.getCalendarYear();
        mPeriodAsString = salesList.getPeriodAsString();
        mWithNewRule072010 = false;
        // With this set to true the first branch runs; the head lines are built before the data,
        // and throw if address or account ID are incomplete, so no data is processed then.
        mWithNewRule122025 = true;

        mIsMonthArrangement = ECSalesListHelper.isMonthArrangement(salesList);
        mIsAvoidance = ECSalesListHelper.isAvoidance(salesList);

        if(mWithNewRule122025) {
            mHeadLine = createHeadLineVOSZ();
            mHeadLine2 = createHeadLineZM1SZ();
            List<OutputLine> dataList = null;
            if (mIsCorrection) {
                dataList = getDataList(salesListCorrection, mWithNewRule122025);
            } else {
                dataList = getDataList(salesList, mWithNewRule122025);
            }
            // ZM1SZ-Kopfzeile steht vor den Datenzeilen
            dataList.add(0, mHeadLine2);

            mDataLines = new OutputLine[dataList.size()];
            dataList.toArray(mDataLines);
            // The NCSZ count equals mCounter, which at this point equals mDataLines.length: for n
            // data lines mCounter is n+1 and the array holds the ZM1SZ line plus those n lines.
            mEndLine = createEndLine2Nachlaufsatz();
        } else { // ALTES Verfahren
            mHeadLine = createHeadLine();
            // prüfen, welche Datenzeilen gefragt sind (original oder Korrektur)
            List<OutputLine> dataList = null;
            if (mIsCorrection) {
                dataList = getDataList(salesListCorrection, mWithNewRule122025);
            } else {
                dataList = getDataList(salesList, mWithNewRule122025);
            }

            // The ZM2SZ summary line goes after the data lines and reads mAmountSum and mCounter,
            // so it must be created after getDataList.
            dataList.add(createEndLine1());
            mDataLines = new OutputLine[dataList.size()];
            dataList.toArray(mDataLines);
            // Here too mCounter equals the array length, since the array holds n data lines plus
            // the summary line and mCounter is n+1.
            mEndLine = createEndLine2();
        }
    }

    /**
     * Callers pass the field mWithNewRule122025 as the Boolean parameter. A null value would fail
     * on unboxing.
     */
    private List<OutputLine> getDataList(ECSalesListCorrection salesListCorrection,
            Boolean withNewRule122025) throws BusinessDomainException {
        // Each correction entry yields one or two lines, and mCounter is incremented once per line
        // written.
        List<OutputLine> dataList = new LinkedList<OutputLine>();
        List<OutputLine> subList = null;

        // The rounding setting belongs to the corrected sales list, not to the correction.
        boolean roundAmounts = salesListCorrection.getECSalesList().getRoundAmounts();

        ECSalesListCorrectionEntry[] entries =
                salesListCorrection.getReportedCorrectionEntries();
        // An empty entry array leaves the list empty, so only header, counter and end lines are
        // written.
        for (int i = 0; i < entries.length; i++) {
            ECSalesListCorrectionEntry corrEntry = entries[i];
            ECSalesListEntry entry =
                    entries[i].getOldECSalesListEntry();
            // wenn ein alter Datensatz noch nicht durch einen neuen Datensatz ersetzt wurde,
            // muss der alte auf Null gestellt werden
            if (entry != null && !ECSalesListHelper.isNewAmount(entry, corrEntry)) {
                // Nullbetragsmeldungen
                if (withNewRule122025) {
                    subList = createDataLineZM2SZ(
                            entry.getEcCountryCode(),
                            entry.getVatNumber(),
                            BigDecimal.ZERO,
                            entry.getTaxType());
                } else {
                    subList = createDataLine(
                            entry.getEcCountryCode(),
                            entry.getVatNumber(),
                            BigDecimal.ZERO,
                            entry.getTaxType());
                }
                // The zero line counts as a record, so mCounter rises, but it contributes nothing
                // to mAmountSum.
                dataList.addAll(subList);
                mCounter++;
            }

            if (withNewRule122025) {
                // neue Daten
                subList = createDataLineZM2SZ(
                        corrEntry.getNewECCountryCode(),
                        corrEntry.getNewEUTaxNumber(),
                        ECSalesListHelper.
                        formatAmount(JurisdictionType.DE, corrEntry.getNewReportedAmount(), roundAmounts),
                        corrEntry.getNewTaxType());
            } else {
                // neue Daten
                subList = createDataLine(
                        corrEntry.getNewECCountryCode(),
                        corrEntry.getNewEUTaxNumber(),
                        ECSalesListHelper.formatAmount(JurisdictionType.DE, corrEntry.getNewReportedAmount(), roundAmounts),
                        corrEntry.getNewTaxType());
            }
            dataList.addAll(subList);
            // formatAmount is applied again so the sum uses exactly the value written into the
            // line.
            mAmountSum = mAmountSum.add(ECSalesListHelper.formatAmount(JurisdictionType.DE, corrEntry.getNewReportedAmount(), roundAmounts));
            mCounter++;
        }
        return dataList;
    }

    /**
     * One line per report entry; amounts are formatted with the list's rounding setting before
     * being both written and summed.
     */
    private List<OutputLine> getDataList(ECSalesList salesList, Boolean withNewRule122025) {
        List<OutputLine> dataList = new LinkedList<OutputLine>();

        List<ECSalesListReportEntry> entries = salesList.getReportEntries();
        for(ECSalesListReportEntry entry: entries) {
            BigDecimal amount =
                    ECSalesListHelper.formatAmount(JurisdictionType.DE, entry.getReportAmount(), salesList.getRoundAmounts());
            if (withNewRule122025) {
                dataList.addAll(createDataLineZM2SZ(
                    entry.getEcCountryCode(),
                    entry.getVatNumber(),
                    amount,
                    entry.getTaxType()));
            } else {
                dataList.addAll(createDataLine(
                    entry.getEcCountryCode(),
                    entry.getVatNumber(),
                    amount,
                    entry.getTaxType()));
            }
            // Example: entries 100.00 and -30.00 leave mAmountSum at 70.00 and mCounter at 3.
            mAmountSum = mAmountSum.add(amount);
            mCounter++;
        }
        return dataList;
    }

    /**
     * Frequencies other than quarterly and monthly keep "05"; enum values are compared through
     * value().
     */
    private String getPeriodCode(ECSalesList salesList) {
        String result = "05";
        if (salesList.getReportFrequency().value() == ECSalesListReportFrequencyEnum.QUARTERLY.value()) {
            // Quarter 3 gives "03".
            result = new IntegerField(2, '0', false, salesList.getQuarter()).getAsString();
        } else if (salesList.getReportFrequency().value() == ECSalesListReportFrequencyEnum.MONTHLY.value()) {
            // The month is offset by 21, so a month value of 5 gives "26".
            result = new IntegerField(2, '0', false, salesList.getMonth() + 21).getAsString();
        }
        return result;
    }

    private OutputLine createHeadLine() throws BusinessDomainException {
        List<OutputField> fieldList = new LinkedList<OutputField>();

        // Name, street, postal code and town must all be non-empty, otherwise the
        // address-incomplete exception is thrown and no line is produced.
        if (!StringMapper.isNullString(mCompanyAddress.getName()) &&
                !StringMapper.isNullString(mCompanyAddress.getStreet()) &&
                !StringMapper.isNullString(mCompanyAddress.getPostalCode()) &&
                !StringMapper.isNullString(mCompanyAddress.getTown())) {
            fieldList.add(new TextField(4, ' ', false, 0, "VOSZ"));
            fieldList.add(new IntegerField(2, '0', false, 1));
            fieldList.add(new IntegerField(2, '0', false, 1));
            fieldList.add(new IntegerField(1, '0', false, 0));
            // Sonderzeichen im Firmennamen werden für Perfidia umgewandelt
            String s = PerfidiaCharacterConverter.convertString(mCompanyAddress.getName());
            // The cut keeps the name plus a space and the period inside the 30-wide field; a
            // 7-character period fills it exactly, 22 + 1 + 7 = 30.
            if (s.length() > 22) { // maximal 22 Zeichen für die Firmenbezeichnung
                s = s.substring(0, 22);
            }
            // maximal 22 Zeichen für die Firmenbezeichnung + " 05/2025" für die Auswahl
            fieldList.add(new TextField(30, ' ', true, 0, s + " " + mPeriodAsString));
            fieldList.add(new TextField(50, ' ', true, 0, "Dravodor Finanzbuchfuehrung"));
            fieldList.add(new TextField(50, ' ', true, 0, Version.getVersion()));
            // Teilnehmernummer
            fieldList.add(new TextField(6, ' ', true, 0, mCompany.getParticipantNumber()));
            // Bezeichnung
            fieldList.add(new TextField(45, ' ', true, 0, PerfidiaCharacterConverter.convertString(mCompanyAddress.getName())));
            fieldList.add(new TextField(25, ' ', true, 0, PerfidiaCharacterConverter.convertString(mCompanyAddress.getStreet())));
            fieldList.add(new TextField(5, ' ', false, 0, PerfidiaCharacterConverter.convertString(mCompanyAddress.getPostalCode())));
            fieldList.add(new TextField(25, ' ', true, 0, PerfidiaCharacterConverter.convertString(mCompanyAddress.getTown())));
            // This filler brings the record to 512 characters.
            fieldList.add(new TextField(267, ' ', true, 0, ""));
            return PaymentHelper.getOutputLine(fieldList);
        } else {
            throw VATReturnCEExceptionMapper.makeAddressNotCompleteDomainException();
        }
    }

    /**
     * Old-layout data line for one entry; returns a one-element list so callers can addAll it like
     * the other builder.
     */
    private List<OutputLine> createDataLine(String eCCountryCode, String eCTaxNumber,
            BigDecimal amount, ECSalesListTaxTypeEnum salesListTaxTypeEnum) {

        List<OutputField> fieldList = new LinkedList<OutputField>();
        fieldList.add(new TextField(5, ' ', true, 0, "ZM1SZ"));
        fieldList.add(new IntegerField(2, '0', false, 1));
        fieldList.add(new TextField(11, ' ', true, 0, mCompanyEcTaxNumber));
        if (mIsCorrection) {
            fieldList.add(new TextField(2, ' ', true, 0, "11"));
        } else {
            fieldList.add(new TextField(2, ' ', true, 0, "10"));
        }
        fieldList.add(new TextField(2, ' ', true, 0, mPeriodCode));
        fieldList.add(new IntegerField(4, '0', true, mCalendarYear));
        // Country code and VAT number are joined into a single 14-wide field here, unlike the
        // split fields of ZM2SZ.
        fieldList.add(new TextField(14, ' ', true, 0, eCCountryCode + eCTaxNumber));
        // Vorzeichen
        String sign = "0";
        // The sign goes in its own one-character field as "0" or "-", and the amount field gets
        // the absolute value, so -250.00 becomes "-" followed by 250.00 with a comma separator.
        if (amount.signum() < 0) {
            sign = "-";
        }
        fieldList.add(new TextField(sign));
        BigDecimalField bdf = new BigDecimalField(11, '0', false, 0, ',', amount.abs());
        fieldList.add(bdf);
        // Sachverhalt
        String s = "";
        // Triangular transactions are marked "D" and services "S"; any other tax type leaves the
        // field blank.
        if (salesListTaxTypeEnum.value() == ECSalesListTaxTypeEnum.TRIANGULAR_TRANSACTION.value()) {
            s = "D";
        } else if (salesListTaxTypeEnum.value() == ECSalesListTaxTypeEnum.SERVICE.value()) {
            s = "S";
        }
        fieldList.add(new TextField(1, ' ', true, 0, s));

        // Both branches end at 512 characters: 2 + 2 + 455 equals 459.
        if (mWithNewRule072010) {
            // Monatsregelung
            s = "10";

            if (mIsMonthArrangement) {
                s = "11";
            }
            fieldList.add(new TextField(2, ' ', true, 0, s));

            // Vermeidung
            s = "10";
            if (mIsAvoidance) {
                s = "11";
            }
            fieldList.add(new TextField(2, ' ', true, 0, s));
            fieldList.add(new TextField(455, ' ', true, 0, ""));
        } else {
            fieldList.add(new TextField(459, ' ', true, 0, ""));
        }

        OutputLine outputLine = PaymentHelper.getOutputLine(fieldList);
        List<OutputLine> subList = new LinkedList<OutputLine>();
        subList.add(outputLine);

        return subList;
    }

    /**
     * Summary line of the old layout: the total of all written amounts and, in a 5-wide field, the
     * number of data lines, which is mCounter minus one.
     */
    private OutputLine createEndLine1() {
        List<OutputField> fieldList = new LinkedList<OutputField>();
        fieldList.add(new TextField(5, ' ', true, 0, "ZM2SZ"));
        fieldList.add(new IntegerField(2, '0', false, 1));
        fieldList.add(new TextField(11, ' ', true, 0, mCompanyEcTaxNumber));
        fieldList.add(new TextField(2, ' ', true, 0, mPeriodCode));
        fieldList.add(new IntegerField(4, '0', true, mCalendarYear));
        // Vorzeichen
        String sign = "0";
        if (mAmountSum.signum() < 0) {
            sign = "-";
        }
        fieldList.add(new TextField(sign));
        // The sum field is 13 wide, two more than the per-entry amount fields.
        BigDecimalField bdf = new BigDecimalField(13, '0', false, 0, ',', mAmountSum.abs());
        fieldList.add(bdf);
        fieldList.add(new IntegerField(5, '0', false, mCounter - 1));
        fieldList.add(new TextField(469, ' ', true, 0, ""));
        return PaymentHelper.getOutputLine(fieldList);
    }

    /**
     * Trailer line whose 6-wide count is mCounter, which init arranges to equal the number of
     * lines in mDataLines.
     */
    private OutputLine createEndLine2() {
        List<OutputField> fieldList = new LinkedList<OutputField>();
        fieldList.add(new TextField(4, ' ', true, 0, "NCSZ"));
        fieldList.add(new IntegerField(2, '0', false, 1));
        fieldList.add(new IntegerField(6, '0', false, mCounter));
        fieldList.add(new TextField(500, ' ', true, 0, ""));
        return PaymentHelper.getOutputLine(fieldList);
    }

    /**
     * Head record of the current layout with record version 2; unlike createHeadLine it does not
     * require a postal code.
     */
    private OutputLine createHeadLineVOSZ() throws BusinessDomainException {
        List<OutputField> fieldList = new LinkedList<OutputField>();
        if (!StringMapper.isNullString(mCompanyAddress.getName()) &&
                !StringMapper.isNullString(mCompanyAddress.getStreet()) &&
                !StringMapper.isNullString(mCompanyAddress.getTown())) {
            // Unternehmerkopfzeile VOSZ
            fieldList.add(new TextField(4, ' ', false, 0, "VOSZ"));
            fieldList.add(new IntegerField(2, '0', false, 2));
            fieldList.add(new IntegerField(2, '0', false, 1));
            fieldList.add(new IntegerField(1, '0', false, 0));
            // Sonderzeichen im Firmennamen werden für Perfidia umgewandelt
            String s = PerfidiaCharacterConverter.convertString(mCompanyAddress.getName());

            if (s.length() > 22) { // maximal 22 Zeichen für die Firmenbezeichnung
                s = s.substring(0, 22);
            }
            // maximal 22 Zeichen für die Firmenbezeichnung + " 05/2025" für die Auswahl
            fieldList.add(new TextField(30, ' ', true, 0, s + " " + mPeriodAsString));
            fieldList.add(new TextField(50, ' ', true, 0, "Dravodor Finanzbuchfuehrung"));
            fieldList.add(new TextField(50, ' ', true, 0, Version.getVersion()));
            // ID fest, 10 Stellen
            String id = extractBenutzerkontoId(mCompany.getNote());
            // A note without a matching account ID stops the whole export with a domain exception
            // before any data line is built.
            if (StringMapper.isNullString(id)) {
                throw CompanyExceptionMapper.makeECSalesListCompanyNumberForPefidiaIsMissingDomainException();
            } else {
                fieldList.add(new TextField(10, ' ', true, 0, id));
            }
            // UUID, 36 Stellen
            UUID uuid = UUID.randomUUID();
            fieldList.add(new TextField(36, ' ', true, 0, uuid.toString()));
            // eigene Steuernummer
            fieldList.add(new TextField(11, ' ', true, 0, mCompanyEcTaxNumber));
            // Date and time fields come from the same Date instance, so they describe one instant
            // even if the clock passes midnight between the two calls.
            Date today = new Date();
            // Erstellungsdatum
            fieldList.add(new TextField(8, ' ', true, 0, DateMapper.toYYYYMMDDString(today)));
            String uhrzeit = createUhrzeit(today);
            fieldList.add(new TextField(6, ' ', true, 0, uhrzeit));
            fieldList.add(new TextField(1, ' ', true, 0, "L"));
            fieldList.add(new TextField(7, ' ', true, 0, "1111111"));
            // Bezeichnung
            fieldList.add(new TextField(100, ' ', true, 0, PerfidiaCharacterConverter.convertString(mCompanyAddress.getName())));
            // Bezeichnung Fortsetzung 1
            fieldList.add(new TextField(40, ' ', true, 0, ""));
            // Straße
            fieldList.add(new TextField(30, ' ', true, 0, PerfidiaCharacterConverter.convertString(mCompanyAddress.getStreet())));
            // Straße Fortsetzung 1
            fieldList.add(new TextField(10, ' ', true, 0, ""));
            // Straße Fortsetzung 2
            fieldList.add(new TextField(10, ' ', true, 0, ""));
            // Postleitzahl
            fieldList.add(new TextField(10, ' ', false, 0, PerfidiaCharacterConverter.convertString(mCompanyAddress.getPostalCode())));
            // Ort
            fieldList.add(new TextField(30, ' ', true, 0, PerfidiaCharacterConverter.convertString(mCompanyAddress.getTown())));
            // Land
            fieldList.add(new TextField(2, ' ', true, 0, "DE"));
            // Postfach
            fieldList.add(new TextField(20, ' ', true, 0, ""));
            // frei
            fieldList.add(new TextField(42, ' ', true, 0, ""));
            // The widths in this record add up to 512 characters.
            return PaymentHelper.getOutputLine(fieldList);

        } else {
            throw VATReturnCEExceptionMapper.makeAddressNotCompleteDomainException();
        }
    }

    /**
     * Second header placed before the data lines; it carries its own random UUID, the report kind,
     * period code, year and a one-character arrangement code.
     */
    private OutputLine createHeadLineZM1SZ() {
        List<OutputField> outputLine = new LinkedList<OutputField>();
        // Erkennungsmerkmal
        outputLine.add(new TextField(5, ' ', true, 0, "ZM1SZ"));
        // Version
        outputLine.add(new IntegerField(2, '0', false, 2));
        // UUID, 36 Stellen
        UUID uuid = UUID.randomUUID();
        outputLine.add(new TextField(36, ' ', true, 0, uuid.toString()));
        // Erstmeldung = 10, Korrektur = 11
        if (mIsCorrection) {
            outputLine.add(new TextField(2, ' ', true, 0, "11"));
        } else {
            outputLine.add(new TextField(2, ' ', true, 0, "10"));
        }
        // Berichtszeitraum
        outputLine.add(new TextField(2, ' ', true, 0, mPeriodCode));
        // Jahrgang
        outputLine.add(new IntegerField(4, '0', true, mCalendarYear));
        // 0 = Standard, 1 = Monatsregelung, 2 = Vermeidung
        String s = "0";
        // If both flags are set, month arrangement wins and "1" is written.
        if(mIsMonthArrangement) {
            s = "1";
        } else if (mIsAvoidance) {
            s = "2";
        }
        outputLine.add(new TextField(1, ' ', true, 0, s));
        // frei
        outputLine.add(new TextField(460, ' ', true, 0, ""));
        return PaymentHelper.getOutputLine(outputLine);
    }

    /**
     * Current-layout data line; each call draws a fresh random UUID, so two generators for the
     * same list produce different lines.
     */
    private List<OutputLine> createDataLineZM2SZ(String eCCountryCode, String eCTaxNumber,
            BigDecimal amount, ECSalesListTaxTypeEnum salesListTaxTypeEnum) {

        List<OutputField> fieldList = new LinkedList<OutputField>();
        fieldList.add(new TextField(5, ' ', true, 0, "ZM2SZ"));
        fieldList.add(new IntegerField(2, '0', false, 2));
        // UUID, 36 Stellen
        UUID uuid = UUID.randomUUID();
        fieldList.add(new TextField(36, ' ', true, 0, uuid.toString()));
        fieldList.add(new TextField(2, ' ', true, 0, eCCountryCode));
        // Country code and VAT number go into separate 2- and 12-wide fields.
        fieldList.add(new TextField(12, ' ', true, 0, eCTaxNumber));
        // S = sonstige Leistung, L= Lieferung, D = Dreiecksgeschäft
        String s = "";
        // A null tax type makes the enum switch throw NullPointerException; a constant not listed
        // leaves the field blank.
        switch (salesListTaxTypeEnum) {
            case SERVICE:
                s = "S";
                break;
            case TRIANGULAR_TRANSACTION:
                s = "D";
                break;
            case DELIVERY:
                s = "L";
                break;
        }
        fieldList.add(new TextField(1, ' ', true, 0, s));
        // Vorzeichen
        String sign = "0";
        if (amount.signum() < 0) {
            sign = "-";
        }
        fieldList.add(new TextField(sign));
        // Betrag
        BigDecimalField bdf = new BigDecimalField(11, '0', false, 0, ',', amount.abs());
        fieldList.add(bdf);
        // frei
        fieldList.add(new TextField(442, ' ', true, 0, ""));
        // Returned as a one-element list so both getDataList methods can addAll it like the old
        // builder.
        OutputLine outputLine = PaymentHelper.getOutputLine(fieldList);
        List<OutputLine> subList = new LinkedList<OutputLine>();
        subList.add(outputLine);
        return subList;
    }

    /**
     * Builds the same NCSZ trailer as createEndLine2, with mCounter as its count.
     */
    private OutputLine createEndLine2Nachlaufsatz() {
        List<OutputField> fieldList = new LinkedList<OutputField>();
        fieldList.add(new TextField(4, ' ', true, 0, "NCSZ"));
        fieldList.add(new IntegerField(2, '0', false, 1));
        fieldList.add(new IntegerField(6, '0', false, mCounter));
        fieldList.add(new TextField(500, ' ', true, 0, ""));
        return PaymentHelper.getOutputLine(fieldList);
    }

    /**
     * Uses the JVM default time zone; 14:05:09 gives "140509". A new SimpleDateFormat per call
     * keeps the instance unshared between threads.
     */
    private String createUhrzeit(Date today) {
        // Hours HH (large) = 24 Hour Format and hours (small) = 12 Hour format
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        return formatter.format(today);
    }

    /**
     * Benutzerkonto-ID aus der Notiz extrahieren.
     *
     * @param note Die Notiz des AccountingCompanys, kann {@code null} sein.
     * @return Die 10-stellige Benutzerkonto-ID oder {@code null}, wenn nicht gefunden.
     */
    public static String extractBenutzerkontoId(String note) {
        // Umgang mit null-Notizen
        if (note == null) {
            return null;
        }

        // Matcher für die Notiz erzeugen
        Matcher matcher = BENUTZERKONTO_ID_PATTERN.matcher(note);

        // find() sucht nach dem nächsten Vorkommen des Musters im String.
        if (matcher.find()) {
            // Gruppe 1 enthält die reine ID (ohne die Suchbegriffe).
            return matcher.group(1);
        }

        // The ID must be exactly ten letters or digits closed by "#", matched case-insensitively;
        // a note holding "#benutzerkonto-id=AB12CD34EF#" yields "AB12CD34EF", while nine or eleven
        // characters give null.
        return null;
    }

    /**
     * Returns the VOSZ line or the old head line built in init; it does not change between calls.
     */
    public OutputLine getHeadline() {
        return mHeadLine;
    }

    /**
     * Returns the same array instance on every call, so changes to it by a caller affect later
     * calls.
     */
    public OutputLine[] getDataLines() {
        return mDataLines;
    }

    /**
     * Returns the NCSZ trailer built last in init.
     */
    public OutputLine getEndline() {
        return mEndLine;
    }


}
