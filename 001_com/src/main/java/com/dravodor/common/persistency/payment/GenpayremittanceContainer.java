package com.dravodor.common.persistency.payment;

import com.dravodor.base.persistency.Container;

import java.math.BigDecimal;
import java.util.Date;

/** A row of GENPAYREMITTANCE_T: one payment of a session, for an open item or a reverse factoring allocation. */
public class GenpayremittanceContainer extends Container
{
	public String oidsession;
	public String oidopenitem;
	public String oidrevfactalloc;
	public BigDecimal amount;
	public String currency;
	public int typeofpayment;
	public String referencenumber;
	public boolean urgentpayment;
	public String swift;
	public String bankaccountnumber;
	public String banksortingcode;
	public String iban;
	public String bankcountry;
	public String sepamandate;
	public Date sepamandatedate;
	public int sepaddtype;
	public String oidpersonalacc;
	public String deviatingowner;
}
