package com.dravodor.framework.domain.advisor;

/** Finds the Advisor objects. */
public class AdvisorPersistencyManager
{
	/** The object of that objectid; its row is read on first use. */
	public static Advisor getAdvisor(String objectid) { return new Advisor(objectid); }
}
