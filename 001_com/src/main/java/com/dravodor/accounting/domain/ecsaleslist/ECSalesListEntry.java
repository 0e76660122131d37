package com.dravodor.accounting.domain.ecsaleslist;

import com.dravodor.accounting.ecsaleslist.ECSalesListTaxTypeEnum;

import java.math.BigDecimal;

/** One turnover of an EC sales list: a recipient (country and VAT number), an amount and its tax type. */
public class ECSalesListEntry {

    private final String mEcCountryCode;
    private final String mVatNumber;
    private final BigDecimal mAmount;
    private final ECSalesListTaxTypeEnum mTaxType;

    public ECSalesListEntry(String ecCountryCode, String vatNumber, BigDecimal amount,
            ECSalesListTaxTypeEnum taxType) {
        mEcCountryCode = ecCountryCode;
        mVatNumber = vatNumber;
        mAmount = amount;
        mTaxType = taxType;
    }

    public String getEcCountryCode() {
        return mEcCountryCode;
    }

    public String getVatNumber() {
        return mVatNumber;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public ECSalesListTaxTypeEnum getTaxType() {
        return mTaxType;
    }
}
