package com.dravodor.accounting.domain.payment;

import com.dravodor.base.persistency.IDao;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.session.SessionContext;
import com.dravodor.common.persistency.payment.PaymentsessionbankaccContainer;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** Reads and deletes the bank accounts chosen for the sessions (PAYMENTSESSIONBANKACC_T). */
public class PaymentSessionBankAccountPersistencyManager
{
	static IDao<PaymentsessionbankaccContainer> dao()
	{
		return PersistentObjectUtils.getDao("paymentsessionbankaccDao");
	}

	/** The session's bank accounts, in the order they were chosen. */
	public static PaymentSessionBankAccount[] getPaymentSessionBankAccounts(FinancePaymentSession session)
	{
		PaymentsessionbankaccContainer[] rows = dao().getRows(new Order[]{Order.asc("objectts"), Order.asc("objectid")},
				Restrictions.eq("oidsession", session.getObjectid()));
		PaymentSessionBankAccount[] result = new PaymentSessionBankAccount[rows.length];
		for (int i = 0; i < rows.length; i++)
			result[i] = new PaymentSessionBankAccount(rows[i]);
		return result;
	}

	/** Deletes all bank account links of the session. */
	public static void delete(FinancePaymentSession session)
	{
		String user = SessionContext.getInstance().getSession().getUserCode();
		for (PaymentsessionbankaccContainer row : dao().getRows(null, Restrictions.eq("oidsession", session.getObjectid())))
			dao().delete(user, row.getObjectid(), row.getVersion());
	}
}
