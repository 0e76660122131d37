package com.dravodor.oev.domain.oevinformations;

/** One entry of an employee's OEV information history. */
public class OevInformationsEmployeeHistoryStruct
{
	public OidTsStruct oidTs = new OidTsStruct();
	public TimePeriodStruct timePeriod = new TimePeriodStruct();
	public String personnelNumber;
}
