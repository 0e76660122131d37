package com.dravodor.oev.domain.oevinformations;

/** The employee whose history an entry belongs to. */
public class OevInformationsEmployeeRootStruct
{
	public OidTsStruct oidTs = new OidTsStruct();
	public String oidPCompany;
}
