package com.dravodor.common.persistency.payment;

import com.dravodor.base.persistency.Container;

/** A row of PAYMENTSESSIONBANKACC_T: a bank account chosen for a session and one payment type. */
public class PaymentsessionbankaccContainer extends Container
{
	public String oidsession;
	public String oidbankaccount;
	public String paymenttype;
	public boolean isposted;
}
