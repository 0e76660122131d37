/*
 * Persists one open item allocation row through the bean named openitemallocationDao. load reads
 * the row into mData, save writes mData back and delete removes the row, each through
 * PersistentObjectUtils with this object as the identity. getOidOpenItem calls requireLoaded
 * before it touches mData.
 */
package com.dravodor.accounting.domain.invoiceallocation;

import com.dravodor.accounting.persistency.openitem.OpenitemallocationContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** An allocation to an open item (reverse factoring pays these). */
public class OpenItemAllocation extends PersistentObject
{
	private OpenitemallocationContainer mData;

	public OpenItemAllocation(String objectid) { super(objectid); }

	private static IDao<OpenitemallocationContainer> dao()
	{
		return PersistentObjectUtils.getDao("openitemallocationDao");
	}

	protected void load() { mData = PersistentObjectUtils.read(dao(), this); }
	protected void save() { PersistentObjectUtils.write(dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(dao(), this); }
	public String getOidOpenItem() { requireLoaded(); return mData.oidopenitem; }
}
