package com.dravodor.accounting.domain.payment;

import com.dravodor.base.persistency.IDao;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.common.persistency.payment.GenpayremittanceContainer;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.util.ArrayList;
import java.util.List;

/** Reads the payments of the finance payment sessions (GENPAYREMITTANCE_T). */
public class FinancePaymentPersistencyManager
{
	static IDao<GenpayremittanceContainer> dao() { return PersistentObjectUtils.getDao("genpayremittanceDao"); }

	/** The stored payments of the session, in the order they were made. */
	public static List<FinancePayment> getFinancePayments(FinancePaymentSession session)
	{
		List<FinancePayment> result = new ArrayList<>();
		for (GenpayremittanceContainer row : dao().getRows(new Order[]{Order.asc("objectts"), Order.asc("objectid")},
				Restrictions.eq("oidsession", session.getObjectid())))
		{
			result.add(session.isAdvancePaymentSession() ? new AdvancePayment(row) : new FinancePayment(row));
		}
		return result;
	}
}
