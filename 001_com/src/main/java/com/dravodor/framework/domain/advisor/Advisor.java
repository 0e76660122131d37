package com.dravodor.framework.domain.advisor;

import com.dravodor.accounting.persistency.reference.AdvisorContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** The person in charge the remittance advice names. Maintained elsewhere; a payment session refers to it (ADVISOR_T). */
public class Advisor extends PersistentObject
{
	private AdvisorContainer mData;

	public Advisor(String objectid) { super(objectid); }
	static IDao<AdvisorContainer> dao() { return PersistentObjectUtils.getDao("advisorDao"); }
	protected void load() { mData = PersistentObjectUtils.read(dao(), this); }
	protected void save() { PersistentObjectUtils.write(dao(), this, mData); }
	protected void delete() { PersistentObjectUtils.remove(dao(), this); }
	public String getCode() { requireLoaded(); return mData.code; }
}
