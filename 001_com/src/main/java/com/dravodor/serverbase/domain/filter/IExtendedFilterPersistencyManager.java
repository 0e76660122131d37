package com.dravodor.serverbase.domain.filter;

/** Finds the stored filters. */
public interface IExtendedFilterPersistencyManager
{
	ExtendedFilter getExtendedFilter(String objectid);
}
