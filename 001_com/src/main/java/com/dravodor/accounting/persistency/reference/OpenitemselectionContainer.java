/*
 * Carries one row's code and name as public fields, without behaviour.
 */
package com.dravodor.accounting.persistency.reference;

import com.dravodor.base.persistency.Container;

/** A row of OPENITEMSELECTION_T. */
public class OpenitemselectionContainer extends Container
{
	public String code;
	public String name;
}
