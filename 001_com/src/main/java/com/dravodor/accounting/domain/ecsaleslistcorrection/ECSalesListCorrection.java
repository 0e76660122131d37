package com.dravodor.accounting.domain.ecsaleslistcorrection;

import com.dravodor.accounting.domain.ecsaleslist.ECSalesList;
import com.dravodor.accounting.domain.ecsaleslist.ECSalesListEntry;
import com.dravodor.accounting.domain.ecsaleslist.ECSalesListHelper;

import java.util.ArrayList;
import java.util.List;

/** A correction of a reported EC sales list. */
public class ECSalesListCorrection {

    private final ECSalesList mECSalesList;
    private final ECSalesListCorrectionEntry[] mEntries;

    public ECSalesListCorrection(ECSalesList salesList, ECSalesListCorrectionEntry[] entries) {
        mECSalesList = salesList;
        mEntries = entries;
    }

    public ECSalesList getECSalesList() {
        return mECSalesList;
    }

    /**
     * The entries to report: those without an old entry and those that change the old entry's
     * recipient, tax type or amount.
     */
    public ECSalesListCorrectionEntry[] getReportedCorrectionEntries() {
        List<ECSalesListCorrectionEntry> result = new ArrayList<ECSalesListCorrectionEntry>();
        for (ECSalesListCorrectionEntry entry : mEntries) {
            ECSalesListEntry old = entry.getOldECSalesListEntry();
            if (old == null || !ECSalesListHelper.isNewAmount(old, entry)
                    || old.getAmount().compareTo(entry.getNewReportedAmount()) != 0) {
                result.add(entry);
            }
        }
        return result.toArray(new ECSalesListCorrectionEntry[0]);
    }
}
