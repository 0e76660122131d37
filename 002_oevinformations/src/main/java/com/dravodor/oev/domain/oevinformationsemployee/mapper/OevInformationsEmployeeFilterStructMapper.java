/*
 * Builds a query criterion from the interface's filter array, of the kind queryAll accepts. For
 * example, the filters {oidPCompany C, oidEmployee E} and {personnelNumber P} give (oidpcompany =
 * C and oidemployee = E) or personnelnumber = P.
 */
package com.dravodor.oev.domain.oevinformationsemployee.mapper;

import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Junction;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeFilterStruct;
import com.dravodor.serverbase.mapper.StringMapper;

/** Turns filter structs into a criterion: the fields of one filter all apply, any filter may match. */
public final class OevInformationsEmployeeFilterStructMapper
{
	private OevInformationsEmployeeFilterStructMapper()
	{
	}

	public static Criterion toFilter(OevInformationsEmployeeFilterStruct[] filter)
	{
		Junction any = Restrictions.disjunction();
		for (OevInformationsEmployeeFilterStruct f : filter)
		{
			Junction all = Restrictions.conjunction();
			// Fields that StringMapper counts as null strings add no restriction to this filter.
			if (!StringMapper.isNullString(f.oidPCompany))
			{
				all.add(Restrictions.eq("oidpcompany", f.oidPCompany));
			}
			if (!StringMapper.isNullString(f.oidEmployee))
			{
				all.add(Restrictions.eq("oidemployee", f.oidEmployee));
			}
			if (!StringMapper.isNullString(f.personnelNumber))
			{
				all.add(Restrictions.eq("personnelnumber", f.personnelNumber));
			}
			any.add(all);
		}
		return any;
	}
}
