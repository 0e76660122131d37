package com.dravodor.oev.domain.oevinformationsemployee;

import com.dravodor.base.types.date.DateHelper;
import com.dravodor.serverbase.basictypes.VDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The entries of one employee, ordered by their first day. Each entry ends the day before the
 * next one begins; the last one is open-ended.
 */
public class OevInformationsEmployeeHistory
{
	private final List<OevInformationsEmployee> mEntries;

	OevInformationsEmployeeHistory(OevInformationsEmployee[] entries)
	{
		mEntries = new ArrayList<OevInformationsEmployee>(Arrays.asList(entries));
		sort();
	}

	/** Every entry, the earliest first. */
	public List<OevInformationsEmployee> getAll()
	{
		return new ArrayList<OevInformationsEmployee>(mEntries);
	}

	/**
	 * The entries stored by the day knownAt (unsaved ones included) whose period overlaps the
	 * days from - to; a null from leaves that side open.
	 */
	public List<OevInformationsEmployee> getPeriods(Date knownAt, Date from, Date to)
	{
		List<OevInformationsEmployee> periods = new ArrayList<OevInformationsEmployee>();
		for (OevInformationsEmployee entry : mEntries)
		{
			if (entry.isDestroyed()
				|| (entry.getTimestamp() != null && DateHelper.after(entry.getTimestamp(), knownAt))
				|| DateHelper.after(entry.getEffectiveFrom(), to)
				|| (from != null && DateHelper.before(entry.getEffectiveTo(), from)))
			{
				continue;
			}
			periods.add(entry);
		}
		return periods;
	}

	void add(OevInformationsEmployee entry, boolean removeNewer)
	{
		if (entry.getEffectiveFrom() == null)
		{
			entry.setEffectiveFrom(new VDate().getDate());
		}
		Date from = entry.getEffectiveFrom();
		for (Iterator<OevInformationsEmployee> it = mEntries.iterator(); it.hasNext();)
		{
			OevInformationsEmployee other = it.next();
			if (other.getObjectid().equals(entry.getObjectid()) || other.isDestroyed())
			{
				it.remove();
			}
			else if (DateHelper.equal(other.getEffectiveFrom(), from)
				|| (removeNewer && DateHelper.after(other.getEffectiveFrom(), from)))
			{
				other.destroy();
				it.remove();
			}
		}
		mEntries.add(entry);
		sort();
		adjustPeriods();
	}

	void set(OevInformationsEmployee entry, boolean removeNewer, Date from)
	{
		if (from == null)
		{
			from = new VDate().getDate();
		}
		Date storedFrom = entry.isNew() ? null : entry.getStoredEffectiveFrom();
		if (storedFrom != null && DateHelper.after(from, storedFrom))
		{
			OevInformationsEmployee part = new OevInformationsEmployee(entry.getOevEmployee());
			entry.copyValuesTo(part);
			part.setEffectiveFrom(from);
			entry.restore();
			mEntries.removeIf(e -> e.getObjectid().equals(entry.getObjectid()));
			mEntries.add(entry);
			sort();
			add(part, removeNewer);
		}
		else
		{
			entry.setEffectiveFrom(from);
			entry.makeSaveable();
			add(entry, removeNewer);
		}
	}

	private void sort()
	{
		mEntries.sort(Comparator.comparing(OevInformationsEmployee::getEffectiveFrom));
	}

	/** Ends each entry the day before the next one begins; saves those whose end changed. */
	private void adjustPeriods()
	{
		for (int i = 0; i < mEntries.size(); i++)
		{
			OevInformationsEmployee entry = mEntries.get(i);
			Date to = i + 1 < mEntries.size() ? dayBefore(mEntries.get(i + 1).getEffectiveFrom()) : VDate.getDateMax();
			if (entry.getEffectiveTo() == null || !DateHelper.equal(entry.getEffectiveTo(), to))
			{
				entry.setEffectiveTo(to);
				entry.makeSaveable();
			}
		}
	}

	private static Date dayBefore(Date day)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return calendar.getTime();
	}
}
