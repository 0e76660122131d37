package com.dravodor.accounting.basictypes.filter;

import com.dravodor.accounting.persistency.reference.PersaccselectionContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.framework.domain.paymentbase.PaymentSessionPersistencyManager;
import com.dravodor.serverbase.persistency.PersistentObject;

/** A stored selection of personal accounts. Maintained elsewhere; a payment session refers to it (PERSACCSELECTION_T). */
public class PersonalAccountSelection extends PersistentObject
{
	private PersaccselectionContainer mData;

	public PersonalAccountSelection(String objectid) { super(objectid); }
	static IDao<PersaccselectionContainer> dao() { return PaymentSessionPersistencyManager.getDao("persaccselectionDao"); }
	protected void load() { mData = PaymentSessionPersistencyManager.read(dao(), this); }
	protected void save() { PaymentSessionPersistencyManager.write(dao(), this, mData); }
	protected void delete() { PaymentSessionPersistencyManager.remove(dao(), this); }
	public String getCode() { requireLoaded(); return mData.code; }
}
