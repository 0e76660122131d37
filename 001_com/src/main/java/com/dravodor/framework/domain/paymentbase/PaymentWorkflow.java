package com.dravodor.framework.domain.paymentbase;

import com.dravodor.serverbase.persistency.PersistentObject;

import java.util.Date;

/** One step of a payment session's workflow: who did it, whether it went ok, and when. */
public class PaymentWorkflow extends PersistentObject
{
	private String mIdent;
	private boolean mOk;
	private Date mDate;

	public PaymentWorkflow() { super(); }
	public PaymentWorkflow(String objectid) { super(objectid); }
	protected void load() { PaymentWorkflowPersistencyManager.load(this); }
	protected void save() { PaymentWorkflowPersistencyManager.save(this); }
	protected void delete() { PaymentWorkflowPersistencyManager.delete(this); }

	void setData(String ident, boolean ok, Date date)
	{
		mIdent = ident;
		mOk = ok;
		mDate = date;
	}

	public String getIdent() { requireLoaded(); return mIdent; }
	public void setIdent(String ident) { setIdent(ident, false); }

	/** With protocolChange the change is written to the change log. */
	public void setIdent(String ident, boolean protocolChange)
	{
		requireLoaded();
		if (protocolChange)
			protocol("ident", mIdent, ident);
		mIdent = ident;
	}

	public boolean getOk() { requireLoaded(); return mOk; }
	public void setOk(boolean ok) { requireLoaded(); mOk = ok; }
	public Date getDate() { requireLoaded(); return mDate; }
	public void setDate(Date date) { setDate(date, false); }

	/** With protocolChange the change is written to the change log. */
	public void setDate(Date date, boolean protocolChange)
	{
		requireLoaded();
		if (protocolChange)
			protocol("date", mDate, date);
		mDate = date;
	}
}
