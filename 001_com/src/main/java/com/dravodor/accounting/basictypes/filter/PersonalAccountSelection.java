/*
 * Wraps a stored personal account selection in the framework's persistent object life cycle. Load,
 * save and delete all go through the DAO named "persaccselectionDao", and mData holds the row
 * between those calls.
 */
package com.dravodor.accounting.basictypes.filter;

import com.dravodor.accounting.persistency.reference.PersaccselectionContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** A stored selection of personal accounts. Maintained elsewhere; a payment session refers to it (PERSACCSELECTION_T). */
public class PersonalAccountSelection extends PersistentObject
{
	private PersaccselectionContainer mData;

	public PersonalAccountSelection(String objectid) { super(objectid); }
	static IDao<PersaccselectionContainer> dao() { return PersistentObjectUtils.getDao("persaccselectionDao"); }
	protected void load() { mData = PersistentObjectUtils.read(dao(), this); }
	protected void save() { PersistentObjectUtils.write(dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(dao(), this); }
	/**
	 * requireLoaded comes first so that mData has been filled by load before its code column is
	 * read.
	 */
	public String getCode() { requireLoaded(); return mData.code; }
}
