package com.dravodor.accounting.ecsaleslist;

/** How often an EC sales list is reported. */
public enum ECSalesListReportFrequencyEnum {
    QUARTERLY(0),
    YEARLY(1),
    MONTHLY(2);

    private final int mValue;

    ECSalesListReportFrequencyEnum(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
