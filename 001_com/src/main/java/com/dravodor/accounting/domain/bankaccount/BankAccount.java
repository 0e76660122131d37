/*
 * Exposes a company bank account's stored row through getters that each go through getData, so the
 * row is loaded before any column is read. Currency and country are wrapped in new value objects
 * on each call, and null when the column is null. Bank details come from a separate BANKDATA_T row
 * owned by this account's objectid if one exists. Otherwise they are assembled from the account's
 * own IBAN, SWIFT and country columns.
 */
package com.dravodor.accounting.domain.bankaccount;

import com.dravodor.accounting.persistency.bankaccount.BankaccountContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.common.persistency.bankaccount.BankdataContainer;
import com.dravodor.framework.domain.country.Country;
import com.dravodor.framework.domain.country.ICountry;
import com.dravodor.interfaces.Currency;
import com.dravodor.interfaces.ICurrency;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** A bank account of a company, the one payments go out from. Maintained elsewhere; read here. */
public class BankAccount extends PersistentObject
{
	private BankaccountContainer mData;

	public BankAccount(String objectid) { super(objectid); }
	static IDao<BankaccountContainer> dao() { return PersistentObjectUtils.getDao("bankaccountDao"); }
	protected void load() { mData = PersistentObjectUtils.read(dao(), this); }
	protected void save() { PersistentObjectUtils.write(dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(dao(), this); }

	/** The stored row: the columns the getters read. */
	protected BankaccountContainer getData() { requireLoaded(); return mData; }
	public String getCode() { return getData().code; }
	public String getNote() { return getData().note; }
	/**
	 * A new Currency is built on every call; a null column gives null rather than an empty
	 * currency object.
	 */
	public ICurrency getCurrency() { return getData().currency == null ? null : new Currency(getData().currency); }
	public ICountry getCountry() { return getData().countrycode == null ? null : new Country(getData().countrycode); }
	public String getBankAccountNumber() { return getData().bankaccountnumber; }
	public String getDeviatingOwner() { return getData().deviatingowner; }
	public String getReferenceReceiverBACS() { return getData().referencereceiverbacs; }

	/**
	 * The bank details: the BANKDATA_T row of this account; without one its IBAN, BIC and country.
	 */
	public IBankData getBankData()
	{
		BankData bankData = BankData.getBankData(getObjectid());
		if (bankData != null)
			return bankData;
		// Fallback when no BANKDATA_T row names this account as owner. The IBAN goes into
		// otherreference, which IBankData reads as the IBAN; bank name, sorting code, ABA number
		// and address fields stay unset.
		BankdataContainer own = new BankdataContainer();
		own.otherreference = getData().iban;
		own.swift = getData().swift;
		own.countrycode = getData().countrycode;
		return new BankData(own);
	}

	public String getSepaServiceID() { return getData().sepaserviceid; }
}
