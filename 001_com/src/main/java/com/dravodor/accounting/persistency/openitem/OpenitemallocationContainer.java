package com.dravodor.accounting.persistency.openitem;

import com.dravodor.base.persistency.Container;

/** A row of OPENITEMALLOCATION_T: an allocation made to an open item. */
public class OpenitemallocationContainer extends Container
{
	public String oidopenitem;
}
