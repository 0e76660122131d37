package com.dravodor.accounting.domain.sequenceno;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;

/** The number ranges of one company's payment sessions. */
public class SequenceNoMappingManager
{
	private final AccountingCompany mCompany;

	public SequenceNoMappingManager(AccountingCompany company) { mCompany = company; }
	public AccountingCompany getAccountingCompany() { return mCompany; }
}
