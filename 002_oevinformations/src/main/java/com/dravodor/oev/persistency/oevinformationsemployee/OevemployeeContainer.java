/*
 * An employee row whose only field of its own is the company oid.
 */
package com.dravodor.oev.persistency.oevinformationsemployee;

import com.dravodor.base.persistency.Container;

/** A row of OEVEMPLOYEE_T. */
public class OevemployeeContainer extends Container
{
	public String oidpcompany;
}
