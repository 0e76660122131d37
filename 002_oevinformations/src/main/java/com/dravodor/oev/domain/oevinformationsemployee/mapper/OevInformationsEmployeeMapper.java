/*
 * Copies between history entries and the interface structs. fillOevInformationsEmployee takes a
 * struct's values into an entry, and toIdl builds structs carrying both the employee's and the
 * entry's oid and version, with days turned into strings through DateMapper.
 */
package com.dravodor.oev.domain.oevinformationsemployee.mapper;

import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeHistoryStruct;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeStruct;
import com.dravodor.oev.domain.oevinformationsemployee.OevEmployee;
import com.dravodor.oev.domain.oevinformationsemployee.OevInformationsEmployee;
import com.dravodor.serverbase.mapper.DateMapper;

/** Between the history entries and their structs. */
public final class OevInformationsEmployeeMapper
{
	private OevInformationsEmployeeMapper()
	{
	}

	/** Takes the values and the first day of the struct; the end of the period is the history's. */
	public static void fillOevInformationsEmployee(OevInformationsEmployee entry, OevInformationsEmployeeHistoryStruct struct)
	{
		entry.setPersonnelNumber(struct.personnelNumber);
		// A missing timePeriod leaves effectiveFrom null, which the history's add then replaces
		// with today.
		entry.setEffectiveFrom(struct.timePeriod == null ? null : DateMapper.toDate(struct.timePeriod.effectiveFrom));
	}

	/** Null gives null. */
	public static OevInformationsEmployeeStruct toIdl(OevInformationsEmployee entry)
	{
		if (entry == null)
		{
			return null;
		}
		OevInformationsEmployeeStruct struct = new OevInformationsEmployeeStruct();
		OevEmployee employee = entry.getOevEmployee();
		// Makes sure the employee is loaded, so the version it reports is the stored one or the
		// one the caller gave.
		employee.requireLoaded();
		struct.root.oidTs.objectid = employee.getObjectid();
		// The root carries the employee's version and the history part carries the entry's, so
		// both travel back to the caller.
		struct.root.oidTs.version = employee.getVersion();
		struct.root.oidPCompany = entry.getOidPCompany();
		struct.history.oidTs.objectid = entry.getObjectid();
		struct.history.oidTs.version = entry.getVersion();
		struct.history.timePeriod.effectiveFrom = DateMapper.toString(entry.getEffectiveFrom());
		// The open end, VDate's maximum date, comes out as "9999-12-31", as the test expects.
		struct.history.timePeriod.effectiveTo = DateMapper.toString(entry.getEffectiveTo());
		struct.history.personnelNumber = entry.getPersonnelNumber();
		return struct;
	}

	public static OevInformationsEmployeeStruct[] toIdl(OevInformationsEmployee[] entries)
	{
		// The result has the same length as the input; null entries give null structs.
		OevInformationsEmployeeStruct[] structs = new OevInformationsEmployeeStruct[entries.length];
		for (int i = 0; i < entries.length; i++)
		{
			structs[i] = toIdl(entries[i]);
		}
		return structs;
	}
}
