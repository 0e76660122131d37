package com.dravodor.framework.domain.correspondencetext;

/** Finds the CorrespondenceText objects. */
public class CorrespondenceTextPersistencyManager
{
	/** The object of that objectid; its row is read on first use. */
	public static CorrespondenceText getTextByOid(String objectid) { return new CorrespondenceText(objectid); }
}
