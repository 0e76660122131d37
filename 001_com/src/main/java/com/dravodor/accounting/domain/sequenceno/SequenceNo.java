/*
 * The row is kept in mData: load reads it through the sequencenoDao, save writes mData back and
 * delete removes the object, all via PersistentObjectUtils.
 */
package com.dravodor.accounting.domain.sequenceno;

import com.dravodor.accounting.persistency.reference.SequencenoContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** A number range of payment sessions. Maintained elsewhere; a payment session refers to it (SEQUENCENO_T). */
public class SequenceNo extends PersistentObject
{
	private SequencenoContainer mData;

	public SequenceNo(String objectid) { super(objectid); }
	static IDao<SequencenoContainer> dao() { return PersistentObjectUtils.getDao("sequencenoDao"); }
	protected void load() { mData = PersistentObjectUtils.read(dao(), this); }
	protected void save() { PersistentObjectUtils.write(dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(dao(), this); }
	/**
	 * mData is null until load has run, so the code is read only after requireLoaded.
	 */
	public String getCode() { requireLoaded(); return mData.code; }
}
