package com.dravodor.accounting.domain.financialyear;

/** The EC tax registration of a company. */
public class ECTax
{
    private final String mTaxNumber;

    public ECTax(String taxNumber)
    {
        mTaxNumber = taxNumber;
    }

    public String getTaxNumber()
    {
        return mTaxNumber;
    }
}
