package com.dravodor.oev.domain.oevinformations;

/** An entry of the OEV information history together with its employee. */
public class OevInformationsEmployeeStruct
{
	public OevInformationsEmployeeRootStruct root = new OevInformationsEmployeeRootStruct();
	public OevInformationsEmployeeHistoryStruct history = new OevInformationsEmployeeHistoryStruct();
}
