package com.dravodor.serverbase.domain.filter;

import com.dravodor.accounting.persistency.reference.ExtendedfilterContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.framework.domain.paymentbase.PaymentSessionPersistencyManager;
import com.dravodor.serverbase.persistency.PersistentObject;

/** A stored filter (here: on analysis codes). Maintained elsewhere; a payment session refers to it (EXTENDEDFILTER_T). */
public class ExtendedFilter extends PersistentObject
{
	private ExtendedfilterContainer mData;

	public ExtendedFilter(String objectid) { super(objectid); }
	static IDao<ExtendedfilterContainer> dao() { return PaymentSessionPersistencyManager.getDao("extendedfilterDao"); }
	protected void load() { mData = PaymentSessionPersistencyManager.read(dao(), this); }
	protected void save() { PaymentSessionPersistencyManager.write(dao(), this, mData); }
	protected void delete() { PaymentSessionPersistencyManager.remove(dao(), this); }
	public String getCode() { requireLoaded(); return mData.code; }
}
