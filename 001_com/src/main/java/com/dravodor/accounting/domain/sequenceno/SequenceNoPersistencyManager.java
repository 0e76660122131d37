package com.dravodor.accounting.domain.sequenceno;

/** Finds the SequenceNo objects. */
public class SequenceNoPersistencyManager
{
	/** The object of that objectid; its row is read on first use. */
	public static SequenceNo getSequenceNo(String objectid) { return new SequenceNo(objectid); }
}
