package com.dravodor.accounting.persistency.openitem;

import com.dravodor.base.persistency.Container;

/** A row of OPENITEM_T: an open item and the payment session that holds it for payment. */
public class OpenitemContainer extends Container
{
	public String oidcompany;
	public String documentno;
	public String oidpaymentsession;
}
