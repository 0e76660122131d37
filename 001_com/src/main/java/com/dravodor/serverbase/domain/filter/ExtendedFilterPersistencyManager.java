package com.dravodor.serverbase.domain.filter;

/** Finds the stored filters (EXTENDEDFILTER_T); the bean extendedFilterPersistencyManager. */
public class ExtendedFilterPersistencyManager implements IExtendedFilterPersistencyManager
{
	/** The filter of that objectid; its row is read on first use. */
	public ExtendedFilter getExtendedFilter(String objectid) { return new ExtendedFilter(objectid); }
}
