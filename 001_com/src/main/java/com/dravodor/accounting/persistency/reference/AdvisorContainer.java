/*
 * Holds an advisor row's code and name as public fields, without behaviour.
 */
package com.dravodor.accounting.persistency.reference;

import com.dravodor.base.persistency.Container;

/** A row of ADVISOR_T. */
public class AdvisorContainer extends Container
{
	public String code;
	public String name;
}
