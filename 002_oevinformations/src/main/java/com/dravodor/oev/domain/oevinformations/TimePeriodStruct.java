package com.dravodor.oev.domain.oevinformations;

/** The period an entry is effective in, both days as "yyyy-MM-dd". */
public class TimePeriodStruct
{
	public String effectiveFrom;
	public String effectiveTo;
}
