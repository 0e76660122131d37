/*
 * A stored filter read on demand through the extendedfilterDao bean. Load, save and delete each
 * pass this object to PersistentObjectUtils together with that DAO. The row that is read is kept
 * in mData.
 */
package com.dravodor.serverbase.domain.filter;

import com.dravodor.accounting.persistency.reference.ExtendedfilterContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** A stored filter (here: on analysis codes). Maintained elsewhere; a payment session refers to it (EXTENDEDFILTER_T). */
public class ExtendedFilter extends PersistentObject
{
	private ExtendedfilterContainer mData;

	public ExtendedFilter(String objectid) { super(objectid); }
	static IDao<ExtendedfilterContainer> dao() { return PersistentObjectUtils.getDao("extendedfilterDao"); }
	protected void load() { mData = PersistentObjectUtils.read(dao(), this); }
	protected void save() { PersistentObjectUtils.write(dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(dao(), this); }
	/**
	 * requireLoaded runs before mData is read, so the code comes from the row that load filled.
	 */
	public String getCode() { requireLoaded(); return mData.code; }
}
