package com.dravodor.accounting.domain.ecsaleslist;

import com.dravodor.accounting.domain.ecsaleslistcorrection.ECSalesListCorrectionEntry;
import com.dravodor.accounting.ecsaleslist.ECSalesListReportFrequencyEnum;
import com.dravodor.framework.domain.company.JurisdictionType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

/** Rules shared by the EC sales list exports. */
public class ECSalesListHelper {

    /** A monthly list is reported under the month rule (Monatsregelung). */
    public static boolean isMonthArrangement(ECSalesList salesList) {
        return salesList.getReportFrequency() == ECSalesListReportFrequencyEnum.MONTHLY;
    }

    public static boolean isAvoidance(ECSalesList salesList) {
        return salesList.getAvoidance();
    }

    /**
     * True when the correction entry reports the same recipient and tax type as the old entry, so
     * its new amount replaces the old one; otherwise the old entry must be reported with zero.
     */
    public static boolean isNewAmount(ECSalesListEntry oldEntry, ECSalesListCorrectionEntry corrEntry) {
        return Objects.equals(oldEntry.getEcCountryCode(), corrEntry.getNewECCountryCode())
                && Objects.equals(oldEntry.getVatNumber(), corrEntry.getNewEUTaxNumber())
                && oldEntry.getTaxType() == corrEntry.getNewTaxType();
    }

    /**
     * The amount as the jurisdiction reports it. Germany reports whole euros: rounded half up,
     * or with the cents cut off when the list does not round.
     */
    public static BigDecimal formatAmount(JurisdictionType jurisdiction, BigDecimal amount, boolean roundAmounts) {
        BigDecimal value = amount == null ? BigDecimal.ZERO : amount;
        if (jurisdiction == JurisdictionType.DE) {
            return value.setScale(0, roundAmounts ? RoundingMode.HALF_UP : RoundingMode.DOWN);
        }
        return value.setScale(2, RoundingMode.HALF_UP);
    }
}
