/*
 * Wraps one correspondence text row identified by its object id. load fills mData from the DAO
 * named correspondencetextDao through PersistentObjectUtils.read, and save and delete go through
 * the same DAO. Each getter calls requireLoaded before touching mData.
 */
package com.dravodor.framework.domain.correspondencetext;

import com.dravodor.accounting.persistency.reference.CorrespondencetextContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** A text printed on the remittance advice. Maintained elsewhere; a payment session refers to it (CORRESPONDENCETEXT_T). */
public class CorrespondenceText extends PersistentObject
{
	private CorrespondencetextContainer mData;

	public CorrespondenceText(String objectid) { super(objectid); }

	/**
	 * The DAO is looked up by bean name on every call, not cached in a field.
	 */
	static IDao<CorrespondencetextContainer> dao()
	{
		return PersistentObjectUtils.getDao("correspondencetextDao");
	}

	protected void load() { mData = PersistentObjectUtils.read(dao(), this); }
	protected void save() { PersistentObjectUtils.write(dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(dao(), this); }
	public String getCode() { requireLoaded(); return mData.code; }
	public String getText() { requireLoaded(); return mData.text; }
}
