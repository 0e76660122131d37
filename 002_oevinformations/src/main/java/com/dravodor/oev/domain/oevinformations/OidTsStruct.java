package com.dravodor.oev.domain.oevinformations;

/** Identity of a persistent object as the interface passes it: objectid and version. */
public class OidTsStruct
{
	public String objectid;
	public int version;
}
