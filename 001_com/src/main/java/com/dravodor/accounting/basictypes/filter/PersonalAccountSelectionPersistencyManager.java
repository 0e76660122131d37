package com.dravodor.accounting.basictypes.filter;

/** Finds the PersonalAccountSelection objects. */
public class PersonalAccountSelectionPersistencyManager
{
	/** The object of that objectid; its row is read on first use. */
	public static PersonalAccountSelection getPersonalAccountSelection(String objectid)
	{
		return new PersonalAccountSelection(objectid);
	}
}
