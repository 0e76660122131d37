package com.dravodor.accounting.persistency.batch;

import com.dravodor.base.persistency.Container;

import java.util.Date;

/** A row of BATCH_T: a batch of postings. */
public class BatchContainer extends Container
{
	public String oidcompany;
	public Date batchdate;
	public String text;
	public boolean isclosed;
}
