/*
 * Holds the columns of one accounting company row as public fields, filled by the DAO and read by
 * AccountingCompanyPersistencyManager.load, which builds the postal address from street, postal
 * code, town and country code.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.base.persistency.Container;

/** A row of ACCOUNTINGCOMPANY_T. */
public class AccountingcompanyContainer extends Container
{
    public String code;
    public String name;
    public String note;
    public String participantnumber;
    public String ectaxnumber;
    public String uktaxnumber;
    public String cucnumber;
    public String uniquecreditorident;
    public String lettertemplate;
    public String street;
    public String postalcode;
    public String town;
    public String countrycode;
}
