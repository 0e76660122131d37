/*
 * Checks the fixed-width export of EC sales lists and their corrections. The generator is built
 * from an ECSalesList or ECSalesListCorrection whose company list() loads from the rows inserted
 * by rows(). It offers a headline, data lines and an end line, each 512 characters long. rows()
 * inserts three companies once: one complete and two that the constructor rejects. The tests cut
 * fixed substrings out of the records and compare them with expected fields, so any change of
 * column layout shows up here.
 */
package de.dravodor.accounting.domain.ecsaleslist.export.perfidia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravodor.accounting.domain.ecsaleslist.ECSalesList;
import com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry;
import com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrection;
import com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrectionEntry;
import com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager;
import com.dravodor.accounting.ecsaleslist.ECSalesListReportFrequencyEnum;
import com.dravodor.accounting.ecsaleslist.ECSalesListTaxTypeEnum;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.domain.textoutput.OutputLine;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class ECSalesListDEPerfidiaLineGeneratorImplTest {

    /**
     * Short aliases for the tax types keep entry lists compact; the records carry them as the
     * letters L and S.
     */
    private static final ECSalesListTaxTypeEnum L = ECSalesListTaxTypeEnum.DELIVERY;
    private static final ECSalesListTaxTypeEnum S = ECSalesListTaxTypeEnum.SERVICE;

    @BeforeAll
    static void rows() {
        SessionContext.getInstance().setSession(new Session("ADMIN"));
        JdbcTemplate jdbc = UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class);
        // All companies share the same tax and address data; only name, note and street vary.
        String sql = "INSERT INTO ACCOUNTINGCOMPANY_T (OBJECTID, VERSION, CODE, NAME, NOTE, PARTICIPANTNUMBER, ECTAXNUMBER,"
                + " STREET, POSTALCODE, TOWN, COUNTRYCODE) VALUES (?, 0, ?, ?, ?, '4711', '123456789', ?, '80331', 'M\u00fcnchen', 'DE')";
        // The note embeds a ten-character account id between markers, which the headline carries
        // at positions 139 to 149.
        jdbc.update(sql, "ECSL-OK", "ZM1", "M\u00fcller Handels GmbH", "Hinweis #BENUTZERKONTO-ID=AB12345678# Ende", "Hauptstr. 1");
        // Same marker but a nine-character id; the generator fails for this company with error
        // 527.
        jdbc.update(sql, "ECSL-NOID", "ZM2", "Ohne Id GmbH", "#BENUTZERKONTO-ID=AB1234567#", "Hauptstr. 1");
        // A lower-case marker and a null street.
        jdbc.update(sql, "ECSL-NOSTREET", "ZM3", "Ohne Strasse GmbH", "#benutzerkonto-id=AB12345678#", null);
    }

    /**
     * The year is fixed at 2025; entries may be empty, as in the error and period-code tests.
     */
    private static ECSalesList list(String oidCompany, int period, ECSalesListReportFrequencyEnum frequency,
            boolean round, boolean avoidance, ECSalesListEntry... entries) {
        return new ECSalesList(AccountingCompanyPersistencyManager.getAccountingCompany(oidCompany), 2025, period,
                frequency, round, avoidance, entries);
    }

    private static ECSalesListEntry entry(String country, String vat, String amount, ECSalesListTaxTypeEnum type) {
        return new ECSalesListEntry(country, vat, new BigDecimal(amount), type);
    }

    private static void assertRecords(ECSalesListDEPerfidiaLineGeneratorImpl generator) {
        // Every record, including each data line, must be exactly 512 characters.
        assertEquals(512, generator.getHeadline().getAsString().length());
        for (OutputLine line : generator.getDataLines()) {
            assertEquals(512, line.getAsString().length());
        }
        assertEquals(512, generator.getEndline().getAsString().length());
    }

    @Test
    void salesList() {
        ECSalesListDEPerfidiaLineGeneratorImpl generator = new ECSalesListDEPerfidiaLineGeneratorImpl(
                list("ECSL-OK", 3, ECSalesListReportFrequencyEnum.QUARTERLY, true, false,
                        entry("FR", "12345678901", "1000.60", L), entry("AT", "U12345678", "-50.40", S),
                        entry("FR", "12345678901", "200.00", L)));
        assertRecords(generator);
        String head = generator.getHeadline().getAsString();
        // The ü of the stored name comes out as ue, and quarterly period 3 appears as Q3/2025.
        assertEquals("VOSZ02010Mueller Handels GmbH Q3/2025", head.substring(0, 39).trim());
        assertEquals("AB12345678", head.substring(139, 149));
        // The EC tax number is written with the prefix DE.
        assertEquals("DE123456789", head.substring(185, 196));
        OutputLine[] data = generator.getDataLines();
        // One leading line plus one per recipient and tax type: the two FR deliveries merge and
        // the AT service stays separate.
        assertEquals(3, data.length);
        // Characters 43 to 52 of the first data line hold 10, period code 03, year 2025 and kind
        // 0.
        assertEquals("10032025" + "0", data[0].getAsString().substring(43, 52));
        // entries of one recipient and tax type are summed, the sum is rounded, the sign stands apart
        assertEquals("FR12345678901 L000000001201", data[1].getAsString().substring(43, 70));
        // -50.40 rounds to -50, and the minus takes the first of the twelve amount positions.
        assertEquals("ATU12345678   S-00000000050", data[2].getAsString().substring(43, 70));
        // The end line carries the data-line count: 000003 here and 000004 in the correction.
        assertEquals("NCSZ01000003", generator.getEndline().getAsString().substring(0, 12));
    }

    @Test
    void correction() {
        ECSalesListEntry changedAmount = entry("FR", "111", "100", L);
        ECSalesListEntry changedVatNumber = entry("IT", "222", "300", S);
        ECSalesListEntry unchanged = entry("AT", "333", "10", L);
        ECSalesList salesList = list("ECSL-OK", 5, ECSalesListReportFrequencyEnum.MONTHLY, false, false,
                changedAmount, changedVatNumber, unchanged);
        ECSalesListDEPerfidiaLineGeneratorImpl generator = new ECSalesListDEPerfidiaLineGeneratorImpl(
                new ECSalesListCorrection(salesList, new ECSalesListCorrectionEntry[] {
                    new ECSalesListCorrectionEntry(changedAmount, "FR", "111", new BigDecimal("150.99"), L),
                    new ECSalesListCorrectionEntry(changedVatNumber, "IT", "223", new BigDecimal("300"), S),
                    new ECSalesListCorrectionEntry(unchanged, "AT", "333", new BigDecimal("10"), L)}));
        assertRecords(generator);
        OutputLine[] data = generator.getDataLines();
        // The unchanged AT entry yields no record, so three correction entries give the leading
        // line plus three.
        assertEquals(4, data.length);
        // A correction writes 11 where the sales list writes 10; monthly period 5 becomes code 26,
        // and the kind digit is 1.
        assertEquals("11262025" + "1", data[0].getAsString().substring(43, 52));
        // without rounding the cents are cut off
        assertEquals("FR111         L000000000150", data[1].getAsString().substring(43, 70));
        // the old VAT number is reported with zero before the new one
        assertEquals("IT222         S000000000000", data[2].getAsString().substring(43, 70));
        // The new VAT number follows with the corrected amount 300.
        assertEquals("IT223         S000000000300", data[3].getAsString().substring(43, 70));
        assertEquals("NCSZ01000004", generator.getEndline().getAsString().substring(0, 12));
    }

    @Test
    void errors() {
        BusinessDomainException noId = assertThrows(BusinessDomainException.class,
                () -> new ECSalesListDEPerfidiaLineGeneratorImpl(
                        list("ECSL-NOID", 1, ECSalesListReportFrequencyEnum.QUARTERLY, true, false)));
        // A malformed account id is reported as company error 527.
        assertEquals(ExceptionMapper.CLASS_COMPANY, noId.getErrorClass());
        assertEquals(527, noId.getErrorNumber());
        BusinessDomainException noStreet = assertThrows(BusinessDomainException.class,
                () -> new ECSalesListDEPerfidiaLineGeneratorImpl(
                        list("ECSL-NOSTREET", 1, ECSalesListReportFrequencyEnum.QUARTERLY, true, false)));
        // The company without a street is rejected under the VAT return error class.
        assertEquals(ExceptionMapper.CLASS_VATRETURN, noStreet.getErrorClass());
    }

    @Test
    void periodCode() {
        // period code and ZM1SZ kind: 0 standard, 1 month rule, 2 avoidance
        assertEquals("0520250", zm1sz(list("ECSL-OK", 0, ECSalesListReportFrequencyEnum.YEARLY, true, false)));
        // Monthly December gives code 33 and yearly gives 05. Avoidance yields kind 1 for monthly
        // but 2 for quarterly, and the monthly correction without avoidance also shows 1.
        assertEquals("3320251", zm1sz(list("ECSL-OK", 12, ECSalesListReportFrequencyEnum.MONTHLY, true, true)));
        assertEquals("0120252", zm1sz(list("ECSL-OK", 1, ECSalesListReportFrequencyEnum.QUARTERLY, true, true)));
    }

    private static String zm1sz(ECSalesList salesList) {
        // Characters 45 to 52 of the first data line hold the two-digit period code, the year and
        // the kind digit; this line exists even without entries.
        return new ECSalesListDEPerfidiaLineGeneratorImpl(salesList).getDataLines()[0].getAsString().substring(45, 52);
    }
}
