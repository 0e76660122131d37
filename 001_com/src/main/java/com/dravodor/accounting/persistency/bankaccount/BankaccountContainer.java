package com.dravodor.accounting.persistency.bankaccount;

import com.dravodor.base.persistency.Container;

/** A row of BANKACCOUNT_T: a bank account of a company. */
public class BankaccountContainer extends Container
{
	public String oidcompany;
	public String code;
	public String name;
	public String note;
	public String currency;
	public String countrycode;
	public String bankaccountnumber;
	public String iban;
	public String swift;
	public String deviatingowner;
	public String referencereceiverbacs;
	public String sepaserviceid;
}
