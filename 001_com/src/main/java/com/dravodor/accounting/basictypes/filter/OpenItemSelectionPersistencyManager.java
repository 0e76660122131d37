package com.dravodor.accounting.basictypes.filter;

/** Finds the OpenItemSelection objects. */
public class OpenItemSelectionPersistencyManager
{
	/** The object of that objectid; its row is read on first use. */
	public static OpenItemSelection getOpenItemSelection(String objectid) { return new OpenItemSelection(objectid); }
}
