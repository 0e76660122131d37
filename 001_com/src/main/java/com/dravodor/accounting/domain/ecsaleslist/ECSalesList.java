package com.dravodor.accounting.domain.ecsaleslist;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.ecsaleslist.ECSalesListReportFrequencyEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The EC sales list (Zusammenfassende Meldung) of a company for one period: a quarter, a month
 * or the calendar year, as the report frequency says.
 */
public class ECSalesList {

    private final AccountingCompany mAccountingCompany;
    private final int mCalendarYear;
    private final int mPeriod;
    private final ECSalesListReportFrequencyEnum mReportFrequency;
    private final boolean mRoundAmounts;
    private final boolean mAvoidance;
    private final List<ECSalesListEntry> mEntries;

    /**
     * @param period the quarter (1-4) when quarterly, the month (1-12) when monthly; ignored when yearly
     * @param avoidance the list is reported under the avoidance rule (Vermeidung)
     */
    public ECSalesList(AccountingCompany accountingCompany, int calendarYear, int period,
            ECSalesListReportFrequencyEnum reportFrequency, boolean roundAmounts, boolean avoidance,
            ECSalesListEntry[] entries) {
        mAccountingCompany = accountingCompany;
        mCalendarYear = calendarYear;
        mPeriod = period;
        mReportFrequency = reportFrequency;
        mRoundAmounts = roundAmounts;
        mAvoidance = avoidance;
        mEntries = new ArrayList<ECSalesListEntry>(Arrays.asList(entries));
    }

    public AccountingCompany getAccountingCompany() {
        return mAccountingCompany;
    }

    public int getCalendarYear() {
        return mCalendarYear;
    }

    public ECSalesListReportFrequencyEnum getReportFrequency() {
        return mReportFrequency;
    }

    public boolean getRoundAmounts() {
        return mRoundAmounts;
    }

    public boolean getAvoidance() {
        return mAvoidance;
    }

    /** The quarter of the period (for a monthly list, the quarter its month is in). */
    public int getQuarter() {
        if (mReportFrequency == ECSalesListReportFrequencyEnum.MONTHLY) {
            return (mPeriod + 2) / 3;
        }
        return mReportFrequency == ECSalesListReportFrequencyEnum.QUARTERLY ? mPeriod : 0;
    }

    /** The month of a monthly list, else 0. */
    public int getMonth() {
        return mReportFrequency == ECSalesListReportFrequencyEnum.MONTHLY ? mPeriod : 0;
    }

    /** The period as shown to the user: "05/2025" (month), "Q3/2025" (quarter) or "2025" (year). */
    public String getPeriodAsString() {
        switch (mReportFrequency) {
            case MONTHLY:
                return String.format("%02d/%d", mPeriod, mCalendarYear);
            case QUARTERLY:
                return "Q" + mPeriod + "/" + mCalendarYear;
            default:
                return String.valueOf(mCalendarYear);
        }
    }

    /**
     * The lines to report: the entries summed per recipient (country and VAT number) and tax
     * type, in the order they first appear.
     */
    public List<ECSalesListReportEntry> getReportEntries() {
        Map<String, ECSalesListReportEntry> result = new LinkedHashMap<String, ECSalesListReportEntry>();
        for (ECSalesListEntry entry : mEntries) {
            String key = entry.getEcCountryCode() + "|" + entry.getVatNumber() + "|" + entry.getTaxType();
            ECSalesListReportEntry reportEntry = result.get(key);
            if (reportEntry == null) {
                reportEntry = new ECSalesListReportEntry(entry.getEcCountryCode(), entry.getVatNumber(),
                        entry.getTaxType());
                result.put(key, reportEntry);
            }
            reportEntry.add(entry.getAmount());
        }
        return new ArrayList<ECSalesListReportEntry>(result.values());
    }
}
