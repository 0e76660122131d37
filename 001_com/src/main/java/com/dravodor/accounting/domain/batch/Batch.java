/*
 * A posting batch whose entries are collected in memory and written only when the batch is saved.
 * A new batch is built for a company, dated today; an existing one is loaded by objectid. save
 * writes the batch row first and then inserts the pending entries under its objectid. delete
 * removes all stored entries before the batch row.
 */
package com.dravodor.accounting.domain.batch;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.persistency.batch.BatchContainer;
import com.dravodor.accounting.persistency.batch.BatchentryContainer;
import com.dravodor.base.session.SessionContext;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.framework.domain.paymentbase.Payment;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.util.ArrayList;
import java.util.List;

/** A batch of postings of a company. Entries are added while it is open; closing ends that. */
public class Batch extends PersistentObject
{
	private BatchContainer mData;
	/**
	 * Entries added since the last save; they carry no oidbatch until save sets it.
	 */
	private final List<BatchentryContainer> mNewEntries = new ArrayList<>();

	/** A new open batch of the company, dated today. */
	public Batch(AccountingCompany company, String text)
	{
		super();
		mData = new BatchContainer();
		mData.oidcompany = company.getObjectid();
		mData.batchdate = DateHelper.today();
		mData.text = text;
	}

	public Batch(String objectid) { super(objectid); }
	protected void load() { mData = PersistentObjectUtils.read(BatchPersistencyManager.dao(), this); }

	protected void save()
	{
		PersistentObjectUtils.write(BatchPersistencyManager.dao(), this, mData);
		for (BatchentryContainer entry : mNewEntries)
		{
			// The batch row is written before this loop, so each entry takes the objectid the
			// batch holds after its write.
			entry.oidbatch = getObjectid();
			BatchPersistencyManager.entryDao().insert(SessionContext.getInstance().getSession().getUserCode(), entry);
		}
		// Clearing stops a later save from inserting the same entries a second time.
		mNewEntries.clear();
	}

	protected void delete()
	{
		// Entries are removed first, while the batch row they name still exists.
		BatchPersistencyManager.deleteEntries(this);
		PersistentObjectUtils.remove(BatchPersistencyManager.dao(), this);
	}

	/** Posts the payment's amount against the bank account. */
	public void addEntry(BankAccount bankAccount, Payment payment)
	{
		requireLoaded();
		BatchentryContainer entry = new BatchentryContainer();
		entry.oidbankaccount = bankAccount.getObjectid();
		entry.oidpayment = payment.getObjectid();
		entry.amount = payment.getAmount();
		entry.currency = payment.getCurrency() == null ? null : payment.getCurrency().getCode();
		mNewEntries.add(entry);
	}

	public int getEntryCount()
	{
		requireLoaded();
		// Pending entries plus stored ones; a new batch has nothing stored, so the count query is
		// skipped. Example: 3 stored and 2 added gives 5.
		return mNewEntries.size() + (isNew() ? 0 : (int) BatchPersistencyManager.countEntries(this));
	}

	public boolean isEmpty() { return getEntryCount() == 0; }
	public boolean getIsClosed() { requireLoaded(); return mData.isclosed; }

	public void close()
	{
		requireLoaded();
		protocol("isclosed", mData.isclosed, true);
		mData.isclosed = true;
	}
}
