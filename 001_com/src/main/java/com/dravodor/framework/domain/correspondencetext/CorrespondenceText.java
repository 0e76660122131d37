package com.dravodor.framework.domain.correspondencetext;

import com.dravodor.accounting.persistency.reference.CorrespondencetextContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.framework.domain.paymentbase.PaymentSessionPersistencyManager;
import com.dravodor.serverbase.persistency.PersistentObject;

/** A text printed on the remittance advice. Maintained elsewhere; a payment session refers to it (CORRESPONDENCETEXT_T). */
public class CorrespondenceText extends PersistentObject
{
	private CorrespondencetextContainer mData;

	public CorrespondenceText(String objectid) { super(objectid); }

	static IDao<CorrespondencetextContainer> dao()
	{
		return PaymentSessionPersistencyManager.getDao("correspondencetextDao");
	}

	protected void load() { mData = PaymentSessionPersistencyManager.read(dao(), this); }
	protected void save() { PaymentSessionPersistencyManager.write(dao(), this, mData); }
	protected void delete() { PaymentSessionPersistencyManager.remove(dao(), this); }
	public String getCode() { requireLoaded(); return mData.code; }
	public String getText() { requireLoaded(); return mData.text; }
}
