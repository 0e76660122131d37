/*
 * Holds the code, name and text of a correspondence text as public fields.
 */
package com.dravodor.accounting.persistency.reference;

import com.dravodor.base.persistency.Container;

/** A row of CORRESPONDENCETEXT_T. */
public class CorrespondencetextContainer extends Container
{
	public String code;
	public String name;
	public String text;
}
