package com.dravodor.accounting.persistency.reference;

import com.dravodor.base.persistency.Container;

/** A row of FINANCESETUP_T: the finance settings of a company. */
public class FinancesetupContainer extends Container
{
	public String oidcompany;
	public boolean sepamulticollector;
}
