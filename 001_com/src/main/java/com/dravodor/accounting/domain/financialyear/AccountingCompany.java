/*
 * Read-only view of an accounting company. load hands this object to
 * AccountingCompanyPersistencyManager, which fills the fields through setData; save and delete
 * always throw. The getters return the fields as set and do not trigger a load, so every value is
 * null until setData has run. The EC tax number can be read as kept or in its electronic form, and
 * the finance settings are fetched again by the company's objectid on each call.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.framework.basictypes.addresses.PostalAddress;
import com.dravodor.serverbase.persistency.PersistentObject;

import java.util.Date;

/** A company that keeps accounts: its identifiers, tax numbers and address. */
public class AccountingCompany extends PersistentObject
{
    private String mCode;
    private String mName;
    private String mNote;
    private String mParticipantNumber;
    private String mECTaxNumber;
    private String mUKTaxNumber;
    private String mCUCNumber;
    private String mUniqueCreditorIdent;
    private String mLetterTemplate;
    private CompanyAddress mAddress;

    /**
     * Only code in this package creates companies; the flag is passed straight on to the
     * persistent object base.
     */
    AccountingCompany(boolean readOnly)
    {
        super(readOnly);
    }

    void setData(String code, String name, String note, String participantNumber, String ecTaxNumber,
                 String ukTaxNumber, String cucNumber, String uniqueCreditorIdent, String letterTemplate,
                 PostalAddress address)
    {
        mCode = code;
        mName = name;
        mNote = note;
        mParticipantNumber = participantNumber;
        mECTaxNumber = ecTaxNumber;
        mUKTaxNumber = ukTaxNumber;
        mCUCNumber = cucNumber;
        mUniqueCreditorIdent = uniqueCreditorIdent;
        mLetterTemplate = letterTemplate;
        // The PostalAddress is wrapped in a new CompanyAddress at each setData call.
        mAddress = new CompanyAddress(address);
    }

    protected void load()
    {
        AccountingCompanyPersistencyManager.load(this);
    }

    protected void save()
    {
        throw new UnsupportedOperationException("companies are not written here");
    }

    protected void delete()
    {
        throw new UnsupportedOperationException("companies are not written here");
    }

    public String getCode()
    {
        return mCode;
    }

    public String getName()
    {
        return mName;
    }

    public String getNote()
    {
        return mNote;
    }

    public String getParticipantNumber()
    {
        return mParticipantNumber;
    }

    public String getECTaxNumber()
    {
        return mECTaxNumber;
    }

    /**
     * @param formatted true for the number as kept; false for its electronic form (no spaces, upper case)
     */
    public String getECTaxNumber(boolean formatted)
    {
        // Example: "de 123 456 789" with formatted false gives "DE123456789"; a null number stays
        // null either way.
        return formatted || mECTaxNumber == null ? mECTaxNumber : mECTaxNumber.replace(" ", "").toUpperCase();
    }

    public ECTax getECTax()
    {
        return new ECTax(mECTaxNumber);
    }

    public String getUKTaxNumber()
    {
        return mUKTaxNumber;
    }

    public String getCUCNumber()
    {
        return mCUCNumber;
    }

    public String getUniqueCreditorIdent()
    {
        return mUniqueCreditorIdent;
    }

    /** The name of the letter template that printed letters are laid on. */
    public String getLetterTemplate()
    {
        return mLetterTemplate;
    }

    public CompanyAddress getCurrentAddress()
    {
        return mAddress;
    }

    /** The address valid at the date; a company keeps one address. */
    public CompanyAddress getAddress(Date date)
    {
        // The date is not used; every date gives the same address as getCurrentAddress.
        return mAddress;
    }

    /** The finance settings of the company. */
    public com.dravodor.accounting.domain.financesetup.FinanceSetup getFinanceSetup()
    {
        // Not cached: each call queries FINANCESETUP_T and returns null when the company has no
        // settings row.
        return com.dravodor.accounting.domain.financesetup.FinanceSetupPersistencyManager.getFinanceSetup(getObjectid());
    }
}
