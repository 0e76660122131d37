/*
 * Loads one accounting company row through the bean named accountingcompanyDao and copies it into
 * an AccountingCompany. getAccountingCompany builds a company with the flag true, sets its
 * objectid and hands it to load. load fetches the row by that objectid, so the objectid must be
 * set before load is called. Besides the data, the row's version, timestamp and last user are
 * copied onto the company.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.framework.basictypes.addresses.PostalAddress;
import com.dravodor.framework.domain.country.Country;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.mapper.StringMapper;

/** Reads the accounting companies. */
public final class AccountingCompanyPersistencyManager
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private AccountingCompanyPersistencyManager()
    {
    }

    /** The company, read-only; a missing row raises a data-not-found exception. */
    public static AccountingCompany getAccountingCompany(String objectid)
    {
        AccountingCompany company = new AccountingCompany(true);
        company.setObjectid(objectid);
        load(company);
        return company;
    }

    static void load(AccountingCompany company)
    {
        AccountingcompanyContainer c = UtilitiesManager.getBean("accountingcompanyDao", IAccountingcompanyDao.class)
            .getRowByObjectID(company.getObjectid());
        // A null row means no row has this objectid, and the exception carries that objectid.
        if (c == null)
            throw ExceptionMapper.makeDataNotFoundPersistencyException(company.getObjectid());
        // The company name also goes into the address. A country code that StringMapper counts as
        // a null string gives a null country instead of a Country.
        PostalAddress address = new PostalAddress(c.name, c.street, c.postalcode, c.town,
                                                  StringMapper.isNullString(c.countrycode) ? null : new Country(c.countrycode));
        company.setData(c.code, c.name, c.note, c.participantnumber, c.ectaxnumber, c.uktaxnumber, c.cucnumber,
                        c.uniquecreditorident, c.lettertemplate, address);
        company.setVersion(c.getVersion());
        company.setTimestamp(c.getObjectTS());
        company.setLastuser(c.getLastUserid());
    }
}
