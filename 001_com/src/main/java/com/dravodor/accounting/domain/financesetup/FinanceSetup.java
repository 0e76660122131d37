package com.dravodor.accounting.domain.financesetup;

import com.dravodor.accounting.persistency.reference.FinancesetupContainer;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** The finance settings of a company. Maintained elsewhere; read here. */
public class FinanceSetup extends PersistentObject
{
	private FinancesetupContainer mData;

	FinanceSetup(FinancesetupContainer row)
	{
		super(true);
		mData = row;
		PersistentObjectUtils.copyIdentity(row, this);
	}

	protected void load() { mData = PersistentObjectUtils.read(FinanceSetupPersistencyManager.dao(), this); }
	protected void save() { PersistentObjectUtils.write(FinanceSetupPersistencyManager.dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(FinanceSetupPersistencyManager.dao(), this); }

	/** Whether one SEPA file may collect the payments of several creditors. */
	public boolean getSepaMultiCollector() { return mData.sepamulticollector; }
}
