/*
 * Reads, writes and deletes workflow steps through the DAO named paymentworkflowDao.
 * PaymentWorkflow calls load, save and delete on itself, and getPaymentWorkflow hands out a step
 * that is loaded lazily by objectid.
 */
package com.dravodor.framework.domain.paymentbase;

import com.dravodor.base.persistency.IDao;
import com.dravodor.common.persistency.payment.PaymentworkflowContainer;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** Reads and writes the workflow steps (PAYMENTWORKFLOW_T). */
public class PaymentWorkflowPersistencyManager
{
	private static IDao<PaymentworkflowContainer> dao()
	{
		return PersistentObjectUtils.getDao("paymentworkflowDao");
	}

	/** The step of that objectid; its row is read on first use. */
	public static PaymentWorkflow getPaymentWorkflow(String objectid) { return new PaymentWorkflow(objectid); }

	static void load(PaymentWorkflow bo)
	{
		PaymentworkflowContainer c = PersistentObjectUtils.read(dao(), bo);
		// The row's columns go in through setData, which assigns the fields without requireLoaded
		// and without a change log entry.
		bo.setData(c.ident, c.ok, c.workflowdate);
	}

	static void save(PaymentWorkflow bo)
	{
		// A freshly initialized container is filled from the step's getters, and write is given
		// both the step and the container.
		PaymentworkflowContainer c = dao().getInitializedInstance();
		c.ident = bo.getIdent();
		c.ok = bo.getOk();
		c.workflowdate = bo.getDate();
		PersistentObjectUtils.write(dao(), bo, c);
	}

	static void delete(PaymentWorkflow bo) { PersistentObjectUtils.remove(dao(), bo); }
}
