package com.dravodor.accounting.persistency.batch;

import com.dravodor.base.persistency.Container;

import java.math.BigDecimal;

/** A row of BATCHENTRY_T: one posting of a batch, an amount against a bank account. */
public class BatchentryContainer extends Container
{
	public String oidbatch;
	public String oidbankaccount;
	public String oidpayment;
	public BigDecimal amount;
	public String currency;
}
