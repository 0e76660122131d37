package com.dravodor.accounting.domain.openitem;

import com.dravodor.accounting.domain.payment.GeneratePaymentSession;
import com.dravodor.accounting.persistency.openitem.OpenitemContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** Reads and writes the open items (OPENITEM_T). */
public class OpenItemPersistencyManager
{
	static IDao<OpenitemContainer> dao() { return PersistentObjectUtils.getDao("openitemDao"); }

	/** Releases every open item the session holds, so that another session can pay it. */
	public static void freePaymentSession(GeneratePaymentSession session)
	{
		String user = SessionContext.getInstance().getSession().getUserCode();
		for (OpenitemContainer row : dao().getRows(null, Restrictions.eq("oidpaymentsession", session.getObjectid())))
		{
			row.oidpaymentsession = null;
			dao().update(user, row);
		}
	}
}
