/*
 * Carries the code and name of one row as plain public fields.
 */
package com.dravodor.accounting.persistency.reference;

import com.dravodor.base.persistency.Container;

/** A row of SEQUENCENO_T. */
public class SequencenoContainer extends Container
{
	public String code;
	public String name;
}
