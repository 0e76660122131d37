package com.dravodor.accounting.domain.invoiceallocation;

import com.dravodor.accounting.persistency.openitem.OpenitemallocationContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.framework.domain.paymentbase.PaymentSessionPersistencyManager;
import com.dravodor.serverbase.persistency.PersistentObject;

/** An allocation to an open item (reverse factoring pays these). */
public class OpenItemAllocation extends PersistentObject
{
	private OpenitemallocationContainer mData;

	public OpenItemAllocation(String objectid) { super(objectid); }

	private static IDao<OpenitemallocationContainer> dao()
	{
		return PaymentSessionPersistencyManager.getDao("openitemallocationDao");
	}

	protected void load() { mData = PaymentSessionPersistencyManager.read(dao(), this); }
	protected void save() { PaymentSessionPersistencyManager.write(dao(), this, mData); }
	protected void delete() { PaymentSessionPersistencyManager.remove(dao(), this); }
	public String getOidOpenItem() { requireLoaded(); return mData.oidopenitem; }
}
