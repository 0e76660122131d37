/*
 * Reads history entries and employees through two DAO beans fetched by name, turning each row
 * container into a domain object through fill or the employee branch of load, and writes entries
 * back through save and delete. The domain objects call load, save and delete on themselves.
 * queryAll hands out read-only entries, while getOevInformationsEmployeeHistory hands out
 * changeable ones tied to the given employee. The session's user code goes with each insert,
 * update and delete.
 */
package com.dravodor.oev.domain.oevinformationsemployee;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Junction;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.session.SessionContext;
import com.dravodor.oev.persistency.oevinformationsemployee.IOevemployeeDao;
import com.dravodor.oev.persistency.oevinformationsemployee.IOevinformationsemployeeDao;
import com.dravodor.oev.persistency.oevinformationsemployee.OevemployeeContainer;
import com.dravodor.oev.persistency.oevinformationsemployee.OevinformationsemployeeContainer;
import com.dravodor.serverbase.basictypes.VDate;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/** Reads and writes the employees and their history entries. */
public final class OevInformationsEmployeePersistencyManager
{
	private OevInformationsEmployeePersistencyManager()
	{
	}

	/**
	 * The bean is looked up on each call, so no DAO reference is kept in static state.
	 */
	private static IOevinformationsemployeeDao getDao()
	{
		return UtilitiesManager.getBean("oevinformationsemployeeDao", IOevinformationsemployeeDao.class);
	}

	private static IOevemployeeDao getEmployeeDao()
	{
		return UtilitiesManager.getBean("oevemployeeDao", IOevemployeeDao.class);
	}

	/**
	 * Read from the current session each time a row is written or deleted.
	 */
	private static String getUser()
	{
		return SessionContext.getInstance().getSession().getUserCode();
	}

	/** The entries the criterion selects, read-only; with onlyActive those effective today. */
	public static OevInformationsEmployee[] queryAll(Order[] order, Criterion criterion, boolean onlyActive)
	{
		// The caller's criterion and today's bounds are ANDed; with neither, the empty conjunction
		// is passed on as it is.
		Junction all = Restrictions.conjunction();
		if (criterion != null)
		{
			all.add(criterion);
		}
		if (onlyActive)
		{
			// Both bounds are inclusive, so an entry whose effectiveto is today is still returned
			// as active.
			all.add(Restrictions.le("effectivefrom", new VDate().getDate()));
			all.add(Restrictions.ge("effectiveto", new VDate().getDate()));
		}
		OevinformationsemployeeContainer[] containers = getDao().getRows(order, all);
		OevInformationsEmployee[] result = new OevInformationsEmployee[containers.length];
		for (int i = 0; i < containers.length; i++)
		{
			// Built through the read-only constructor, unlike the changeable entries of
			// getOevInformationsEmployeeHistory.
			result[i] = new OevInformationsEmployee(true);
			fill(result[i], containers[i]);
		}
		return result;
	}

	/** The history entries of an employee, changeable. */
	static OevInformationsEmployee[] getOevInformationsEmployeeHistory(OevEmployee employee)
	{
		// Ordered by first day here; the history sorts again when it is constructed.
		OevinformationsemployeeContainer[] containers = getDao().getRows(new Order[]{Order.asc("effectivefrom")},
			Restrictions.eq("oidemployee", employee.getObjectid()));
		OevInformationsEmployee[] result = new OevInformationsEmployee[containers.length];
		for (int i = 0; i < containers.length; i++)
		{
			result[i] = new OevInformationsEmployee(false);
			fill(result[i], containers[i]);
			// Points each entry at the caller's employee object, so all entries share that
			// instance instead of each building its own from the stored oid.
			result[i].setOevEmployee(employee);
		}
		return result;
	}

	static void load(OevInformationsEmployee entry)
	{
		OevinformationsemployeeContainer container = getDao().getRowByObjectID(entry.getObjectid());
		// A missing row becomes a data-not-found exception that carries the objectid.
		if (container == null)
		{
			throw ExceptionMapper.makeDataNotFoundPersistencyException(entry.getObjectid());
		}
		fill(entry, container);
	}

	private static void fill(OevInformationsEmployee entry, OevinformationsemployeeContainer container)
	{
		entry.setObjectid(container.getObjectid());
		// A version set by the caller through the (objectid, version) constructor survives
		// loading, so save sends that version instead of the stored one.
		if (!entry.isVersionGiven())
		{
			entry.setVersion(container.getVersion());
		}
		entry.setTimestamp(container.getObjectTS());
		entry.setLastuser(container.getLastUserid());
		// setData keeps effectivefrom both as the current and as the stored first day; set
		// compares a new day with the stored one.
		entry.setData(container.oidemployee, container.oidpcompany, container.personnelnumber,
			container.effectivefrom, container.effectiveto);
	}

	static void save(OevInformationsEmployee entry)
	{
		OevinformationsemployeeContainer container = getDao().getInitializedInstance();
		container.setObjectid(entry.getObjectid());
		container.setVersion(entry.getVersion());
		container.oidemployee = entry.getOidEmployee();
		container.oidpcompany = entry.getOidPCompany();
		container.personnelnumber = entry.getPersonnelNumber();
		container.effectivefrom = entry.getEffectiveFrom();
		container.effectiveto = entry.getEffectiveTo();
		// New entries are inserted, others updated, both under the session user.
		container = entry.isNew() ? getDao().insert(getUser(), container) : getDao().update(getUser(), container);
		// The returned version, timestamp and user are copied back, so a later save of the same
		// entry sends the current version.
		entry.setVersion(container.getVersion());
		entry.setTimestamp(container.getObjectTS());
		entry.setLastuser(container.getLastUserid());
	}

	static void delete(OevInformationsEmployee entry)
	{
		// Deletes by objectid together with the entry's version.
		getDao().delete(getUser(), entry.getObjectid(), entry.getVersion());
	}

	static void load(OevEmployee employee)
	{
		OevemployeeContainer container = getEmployeeDao().getRowByObjectID(employee.getObjectid());
		if (container == null)
		{
			throw ExceptionMapper.makeDataNotFoundPersistencyException(employee.getObjectid());
		}
		// Same rule as for entries: a version given by the caller is kept. Employee rows carry
		// only the company oid beyond the base fields.
		if (!employee.isVersionGiven())
		{
			employee.setVersion(container.getVersion());
		}
		employee.setTimestamp(container.getObjectTS());
		employee.setLastuser(container.getLastUserid());
		employee.setData(container.oidpcompany);
	}
}
