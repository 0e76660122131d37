package com.dravodor.accounting.domain.financesetup;

import com.dravodor.accounting.persistency.reference.FinancesetupContainer;
import com.dravodor.framework.domain.paymentbase.PaymentSessionPersistencyManager;
import com.dravodor.serverbase.persistency.PersistentObject;

/** The finance settings of a company. Maintained elsewhere; read here. */
public class FinanceSetup extends PersistentObject
{
	private FinancesetupContainer mData;

	FinanceSetup(FinancesetupContainer row)
	{
		super(true);
		mData = row;
		PaymentSessionPersistencyManager.copyIdentity(row, this);
	}

	protected void load() { mData = PaymentSessionPersistencyManager.read(FinanceSetupPersistencyManager.dao(), this); }
	protected void save() { PaymentSessionPersistencyManager.write(FinanceSetupPersistencyManager.dao(), this, mData); }
	protected void delete() { PaymentSessionPersistencyManager.remove(FinanceSetupPersistencyManager.dao(), this); }

	/** Whether one SEPA file may collect the payments of several creditors. */
	public boolean getSepaMultiCollector() { return mData.sepamulticollector; }
}
