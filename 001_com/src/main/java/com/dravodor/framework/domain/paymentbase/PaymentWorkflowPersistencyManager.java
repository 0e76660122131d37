package com.dravodor.framework.domain.paymentbase;

import com.dravodor.base.persistency.IDao;
import com.dravodor.common.persistency.payment.PaymentworkflowContainer;

/** Reads and writes the workflow steps (PAYMENTWORKFLOW_T). */
public class PaymentWorkflowPersistencyManager
{
	private static IDao<PaymentworkflowContainer> dao()
	{
		return PaymentSessionPersistencyManager.getDao("paymentworkflowDao");
	}

	/** The step of that objectid; its row is read on first use. */
	public static PaymentWorkflow getPaymentWorkflow(String objectid) { return new PaymentWorkflow(objectid); }

	static void load(PaymentWorkflow bo)
	{
		PaymentworkflowContainer c = PaymentSessionPersistencyManager.read(dao(), bo);
		bo.setData(c.ident, c.ok, c.workflowdate);
	}

	static void save(PaymentWorkflow bo)
	{
		PaymentworkflowContainer c = dao().getInitializedInstance();
		c.ident = bo.getIdent();
		c.ok = bo.getOk();
		c.workflowdate = bo.getDate();
		PaymentSessionPersistencyManager.write(dao(), bo, c);
	}

	static void delete(PaymentWorkflow bo) { PaymentSessionPersistencyManager.remove(dao(), bo); }
}
