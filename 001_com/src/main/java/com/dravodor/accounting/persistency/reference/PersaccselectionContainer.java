/*
 * Carries a row's code and name as public fields and nothing else.
 */
package com.dravodor.accounting.persistency.reference;

import com.dravodor.base.persistency.Container;

/** A row of PERSACCSELECTION_T. */
public class PersaccselectionContainer extends Container
{
	public String code;
	public String name;
}
