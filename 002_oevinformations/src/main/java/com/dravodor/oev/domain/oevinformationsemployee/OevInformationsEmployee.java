package com.dravodor.oev.domain.oevinformationsemployee;

import com.dravodor.serverbase.basictypes.VDate;
import com.dravodor.serverbase.persistency.PersistentObject;

import java.util.Date;

/**
 * One entry of an employee's OEV information history, effective from a day on. The day it ends
 * is kept by the history: the day before the next entry begins, or the open end.
 */
public class OevInformationsEmployee extends PersistentObject
{
	private String mOidEmployee;
	private OevEmployee mOevEmployee;
	private String mOidPCompany;
	private String mPersonnelNumber;
	private Date mEffectiveFrom;
	private Date mEffectiveTo;
	private Date mStoredEffectiveFrom;
	// a version given by the caller is kept on load, so a stale one fails on save
	private boolean mVersionGiven;

	/** A new entry of the employee's history. */
	public OevInformationsEmployee(OevEmployee employee)
	{
		super();
		mOevEmployee = employee;
		mOidEmployee = employee.getObjectid();
		mOidPCompany = employee.getPCompany().getObjectid();
		mEffectiveTo = VDate.getDateMax();
	}

	public OevInformationsEmployee(String objectid)
	{
		super(objectid);
	}

	public OevInformationsEmployee(String objectid, int version)
	{
		super(objectid, version);
		mVersionGiven = true;
	}

	OevInformationsEmployee(boolean readOnly)
	{
		super(readOnly);
	}

	protected void load()
	{
		OevInformationsEmployeePersistencyManager.load(this);
	}

	/** Reads the stored values again, dropping the changes made since. */
	void restore()
	{
		load();
	}

	protected void save()
	{
		OevInformationsEmployeePersistencyManager.save(this);
	}

	protected void delete()
	{
		OevInformationsEmployeePersistencyManager.delete(this);
	}

	boolean isVersionGiven()
	{
		return mVersionGiven;
	}

	void setData(String oidEmployee, String oidPCompany, String personnelNumber, Date effectiveFrom, Date effectiveTo)
	{
		mOidEmployee = oidEmployee;
		mOidPCompany = oidPCompany;
		mPersonnelNumber = personnelNumber;
		mEffectiveFrom = effectiveFrom;
		mEffectiveTo = effectiveTo;
		mStoredEffectiveFrom = effectiveFrom;
	}

	public OevEmployee getOevEmployee()
	{
		requireLoaded();
		if (mOevEmployee == null && mOidEmployee != null)
		{
			mOevEmployee = new OevEmployee(mOidEmployee);
		}
		return mOevEmployee;
	}

	void setOevEmployee(OevEmployee employee)
	{
		mOevEmployee = employee;
	}

	public String getOidEmployee()
	{
		requireLoaded();
		return mOidEmployee;
	}

	public String getOidPCompany()
	{
		requireLoaded();
		return mOidPCompany;
	}

	public String getPersonnelNumber()
	{
		requireLoaded();
		return mPersonnelNumber;
	}

	public void setPersonnelNumber(String personnelNumber)
	{
		requireLoaded();
		protocol("personnelnumber", mPersonnelNumber, personnelNumber);
		mPersonnelNumber = personnelNumber;
	}

	public Date getEffectiveFrom()
	{
		requireLoaded();
		return mEffectiveFrom;
	}

	public void setEffectiveFrom(Date effectiveFrom)
	{
		requireLoaded();
		protocol("effectivefrom", mEffectiveFrom, effectiveFrom);
		mEffectiveFrom = effectiveFrom;
	}

	public Date getEffectiveTo()
	{
		requireLoaded();
		return mEffectiveTo;
	}

	void setEffectiveTo(Date effectiveTo)
	{
		requireLoaded();
		protocol("effectiveto", mEffectiveTo, effectiveTo);
		mEffectiveTo = effectiveTo;
	}

	Date getStoredEffectiveFrom()
	{
		requireLoaded();
		return mStoredEffectiveFrom;
	}

	void copyValuesTo(OevInformationsEmployee other)
	{
		other.setPersonnelNumber(getPersonnelNumber());
	}
}
