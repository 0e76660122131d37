/*
 * Persists one open item row through the DAO that OpenItemPersistencyManager.dao supplies, the
 * same one freePaymentSession updates. load, save and delete pass this object and mData to
 * PersistentObjectUtils, and both getters call requireLoaded first. getOidPaymentSession names the
 * session that holds the item, which freePaymentSession clears.
 */
package com.dravodor.accounting.domain.openitem;

import com.dravodor.accounting.persistency.openitem.OpenitemContainer;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** An open item of a company; a generate payment session holds it while it pays it. */
public class OpenItem extends PersistentObject
{
	private OpenitemContainer mData;

	public OpenItem(String objectid) { super(objectid); }
	protected void load() { mData = PersistentObjectUtils.read(OpenItemPersistencyManager.dao(), this); }
	protected void save() { PersistentObjectUtils.write(OpenItemPersistencyManager.dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(OpenItemPersistencyManager.dao(), this); }
	public String getDocumentNo() { requireLoaded(); return mData.documentno; }
	public String getOidPaymentSession() { requireLoaded(); return mData.oidpaymentsession; }
}
