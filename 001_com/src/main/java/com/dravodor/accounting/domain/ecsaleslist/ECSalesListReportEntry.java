/*
 * Accumulates the reported amount for one recipient and tax type of an EC sales list. Only code in
 * this package can create it and add to it. The amount starts at zero and each add replaces it
 * with the new sum, so getReportAmount gives the total so far.
 */
package com.dravodor.accounting.domain.ecsaleslist;

import com.dravodor.accounting.ecsaleslist.ECSalesListTaxTypeEnum;

import java.math.BigDecimal;

/** One reported line of an EC sales list: the sum of its entries of one recipient and tax type. */
public class ECSalesListReportEntry {

    private final String mEcCountryCode;
    private final String mVatNumber;
    private final ECSalesListTaxTypeEnum mTaxType;
    private BigDecimal mReportAmount = BigDecimal.ZERO;

    ECSalesListReportEntry(String ecCountryCode, String vatNumber, ECSalesListTaxTypeEnum taxType) {
        mEcCountryCode = ecCountryCode;
        mVatNumber = vatNumber;
        mTaxType = taxType;
    }

    void add(BigDecimal amount) {
        mReportAmount = mReportAmount.add(amount);
    }

    public String getEcCountryCode() {
        return mEcCountryCode;
    }

    public String getVatNumber() {
        return mVatNumber;
    }

    public BigDecimal getReportAmount() {
        return mReportAmount;
    }

    public ECSalesListTaxTypeEnum getTaxType() {
        return mTaxType;
    }
}
