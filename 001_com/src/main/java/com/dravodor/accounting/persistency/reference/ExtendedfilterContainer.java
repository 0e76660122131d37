/*
 * Carries one row's code and name as public fields, with no logic.
 */
package com.dravodor.accounting.persistency.reference;

import com.dravodor.base.persistency.Container;

/** A row of EXTENDEDFILTER_T. */
public class ExtendedfilterContainer extends Container
{
	public String code;
	public String name;
}
