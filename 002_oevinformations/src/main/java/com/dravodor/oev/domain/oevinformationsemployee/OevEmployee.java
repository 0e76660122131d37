package com.dravodor.oev.domain.oevinformationsemployee;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager;
import com.dravodor.serverbase.basictypes.VDate;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.persistency.PersistentObject;

import java.util.Date;
import java.util.List;

/** An employee of a company with its OEV information history, read on first use. */
public class OevEmployee extends PersistentObject
{
	private String mOidPCompany;
	private AccountingCompany mPCompany;
	private OevInformationsEmployeeHistory mOevInformationsEmployeeHistory;
	// a version given by the caller is kept when the row is loaded
	private boolean mVersionGiven;

	public OevEmployee(String objectid)
	{
		super(objectid);
	}

	public OevEmployee(String objectid, int version)
	{
		super(objectid, version);
		mVersionGiven = true;
	}

	protected void load()
	{
		OevInformationsEmployeePersistencyManager.load(this);
	}

	/** The employee is kept by the personnel administration; here only its history changes. */
	protected void save()
	{
		throw ExceptionMapper.makeApplicationException("employee is read-only here: " + getObjectid());
	}

	protected void delete()
	{
		throw ExceptionMapper.makeApplicationException("employee is read-only here: " + getObjectid());
	}

	boolean isVersionGiven()
	{
		return mVersionGiven;
	}

	void setData(String oidPCompany)
	{
		mOidPCompany = oidPCompany;
		mPCompany = null;
	}

	/** The company the employee works for. */
	public AccountingCompany getPCompany()
	{
		requireLoaded();
		if (mPCompany == null && mOidPCompany != null)
		{
			mPCompany = AccountingCompanyPersistencyManager.getAccountingCompany(mOidPCompany);
		}
		return mPCompany;
	}

	public OevInformationsEmployeeHistory getOevInformationsEmployeeHistory()
	{
		requireLoaded();
		if (mOevInformationsEmployeeHistory == null)
		{
			mOevInformationsEmployeeHistory = new OevInformationsEmployeeHistory(
				OevInformationsEmployeePersistencyManager.getOevInformationsEmployeeHistory(this));
		}
		return mOevInformationsEmployeeHistory;
	}

	/**
	 * Adds an entry effective from its first day on (today when it has none). An entry of the
	 * same first day is replaced; with removeNewer the entries beginning later are removed too.
	 */
	public void addOevInformationsEmployeeHistory(OevInformationsEmployee entry, boolean removeNewer)
	{
		entry.setOevEmployee(this);
		getOevInformationsEmployeeHistory().add(entry, removeNewer);
	}

	/**
	 * Gives an entry of the history its values from the day on. When the day lies after the
	 * entry's stored first day, the entry keeps its stored values up to the day before and a new
	 * entry carries the given values from the day on; otherwise the entry itself is changed.
	 */
	public void setOevInformationsEmployeeHistory(OevInformationsEmployee entry, boolean removeNewer, Date from)
	{
		entry.setOevEmployee(this);
		getOevInformationsEmployeeHistory().set(entry, removeNewer, from);
	}

	/** The entry effective today, or null. */
	public OevInformationsEmployee getActiveOevInformationsEmployee()
	{
		Date today = new VDate().getDate();
		List<OevInformationsEmployee> active = getOevInformationsEmployeeHistory().getPeriods(VDate.getDateMax(), today, today);
		return active.isEmpty() ? null : active.get(0);
	}

	/** The entries effective on the day or later, the one effective on the day first. */
	public OevInformationsEmployee[] getEffectiveOevInformationsEmployeeHistory(Date destinationTimePoint)
	{
		return toArray(getOevInformationsEmployeeHistory().getPeriods(VDate.getDateMax(), destinationTimePoint, VDate.getDateMax()));
	}

	/** The entry effective today and the ones following it. */
	public OevInformationsEmployee[] getActiveEffectiveOevInformationsEmployeeHistory()
	{
		return getEffectiveOevInformationsEmployeeHistory(new VDate().getDate());
	}

	/** Every entry of the history, the earliest first. */
	public OevInformationsEmployee[] getEEOevInformationsEmployeeHistory()
	{
		return toArray(getOevInformationsEmployeeHistory().getPeriods(VDate.getDateMax(), null, VDate.getDateMax()));
	}

	private static OevInformationsEmployee[] toArray(List<OevInformationsEmployee> entries)
	{
		return entries.toArray(new OevInformationsEmployee[entries.size()]);
	}
}
