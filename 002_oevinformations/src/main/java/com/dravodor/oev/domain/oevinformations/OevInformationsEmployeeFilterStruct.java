package com.dravodor.oev.domain.oevinformations;

/** Selects entries; a field left empty does not restrict. */
public class OevInformationsEmployeeFilterStruct
{
	public String oidPCompany;
	public String oidEmployee;
	public String personnelNumber;
}
