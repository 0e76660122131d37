/*
 * Immutable pairing of a corrected EC sales list line with the old entry it replaces.
 * ECSalesListCorrection reports it when the old entry is null, or when the country code, EU tax
 * number or tax type differ from it, or when the amounts compare unequal.
 * ECSalesListHelper.isNewAmount compares these new fields with the old entry.
 */
package com.dravodor.accounting.domain.ecsaleslistcorrection;

import com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry;
import com.dravodor.accounting.ecsaleslist.ECSalesListTaxTypeEnum;

import java.math.BigDecimal;

/** One corrected line: the new recipient, amount and tax type, and the old entry it corrects (or null). */
public class ECSalesListCorrectionEntry {

    private final ECSalesListEntry mOldECSalesListEntry;
    private final String mNewECCountryCode;
    private final String mNewEUTaxNumber;
    private final BigDecimal mNewReportedAmount;
    private final ECSalesListTaxTypeEnum mNewTaxType;

    public ECSalesListCorrectionEntry(ECSalesListEntry oldECSalesListEntry, String newECCountryCode,
            String newEUTaxNumber, BigDecimal newReportedAmount, ECSalesListTaxTypeEnum newTaxType) {
        mOldECSalesListEntry = oldECSalesListEntry;
        mNewECCountryCode = newECCountryCode;
        mNewEUTaxNumber = newEUTaxNumber;
        mNewReportedAmount = newReportedAmount;
        mNewTaxType = newTaxType;
    }

    public ECSalesListEntry getOldECSalesListEntry() {
        return mOldECSalesListEntry;
    }

    public String getNewECCountryCode() {
        return mNewECCountryCode;
    }

    public String getNewEUTaxNumber() {
        return mNewEUTaxNumber;
    }

    public BigDecimal getNewReportedAmount() {
        // Compared with compareTo against the old amount, so 100.0 and 100.00 count as equal and
        // yield no report line when recipient and tax type also match.
        return mNewReportedAmount;
    }

    public ECSalesListTaxTypeEnum getNewTaxType() {
        return mNewTaxType;
    }
}
