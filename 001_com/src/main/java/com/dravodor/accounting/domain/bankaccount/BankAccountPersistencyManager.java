package com.dravodor.accounting.domain.bankaccount;

/** Finds the bank accounts (BANKACCOUNT_T). */
public class BankAccountPersistencyManager
{
	/** The bank account of that objectid; its row is read on first use. */
	public static BankAccount getBankAccount(String objectid) { return new BankAccount(objectid); }
}
