package com.dravodor.accounting.ecsaleslist;

/** The kind of turnover an EC sales list entry reports. */
public enum ECSalesListTaxTypeEnum {
    /** Innergemeinschaftliche Lieferung */
    DELIVERY(0),
    /** Innergemeinschaftliches Dreiecksgeschäft */
    TRIANGULAR_TRANSACTION(1),
    /** Sonstige Leistung */
    SERVICE(3);

    private final int mValue;

    ECSalesListTaxTypeEnum(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
