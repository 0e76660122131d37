package com.dravodor.accounting.basictypes.filter;

import com.dravodor.accounting.persistency.reference.OpenitemselectionContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.framework.domain.paymentbase.PaymentSessionPersistencyManager;
import com.dravodor.serverbase.persistency.PersistentObject;

/** A stored selection of open items. Maintained elsewhere; a payment session refers to it (OPENITEMSELECTION_T). */
public class OpenItemSelection extends PersistentObject
{
	private OpenitemselectionContainer mData;

	public OpenItemSelection(String objectid) { super(objectid); }

	static IDao<OpenitemselectionContainer> dao()
	{
		return PaymentSessionPersistencyManager.getDao("openitemselectionDao");
	}

	protected void load() { mData = PaymentSessionPersistencyManager.read(dao(), this); }
	protected void save() { PaymentSessionPersistencyManager.write(dao(), this, mData); }
	protected void delete() { PaymentSessionPersistencyManager.remove(dao(), this); }
	public String getCode() { requireLoaded(); return mData.code; }
}
