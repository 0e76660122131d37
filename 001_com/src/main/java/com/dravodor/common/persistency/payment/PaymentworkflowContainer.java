/*
 * Holds one workflow row as public fields: an ident, whether it is ok, and a date.
 */
package com.dravodor.common.persistency.payment;

import com.dravodor.base.persistency.Container;

import java.util.Date;

/** A row of PAYMENTWORKFLOW_T. */
public class PaymentworkflowContainer extends Container
{
	public String ident;
	public boolean ok;
	public Date workflowdate;
}
