package com.dravodor.accounting.domain.sequenceno;

import com.dravodor.accounting.persistency.reference.SequencenoContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.framework.domain.paymentbase.PaymentSessionPersistencyManager;
import com.dravodor.serverbase.persistency.PersistentObject;

/** A number range of payment sessions. Maintained elsewhere; a payment session refers to it (SEQUENCENO_T). */
public class SequenceNo extends PersistentObject
{
	private SequencenoContainer mData;

	public SequenceNo(String objectid) { super(objectid); }
	static IDao<SequencenoContainer> dao() { return PaymentSessionPersistencyManager.getDao("sequencenoDao"); }
	protected void load() { mData = PaymentSessionPersistencyManager.read(dao(), this); }
	protected void save() { PaymentSessionPersistencyManager.write(dao(), this, mData); }
	protected void delete() { PaymentSessionPersistencyManager.remove(dao(), this); }
	public String getCode() { requireLoaded(); return mData.code; }
}
