package com.dravodor.accounting.domain.financesetup;

import com.dravodor.accounting.persistency.reference.FinancesetupContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** Finds the finance settings of a company (FINANCESETUP_T). */
public class FinanceSetupPersistencyManager
{
	static IDao<FinancesetupContainer> dao() { return PersistentObjectUtils.getDao("financesetupDao"); }

	/** The settings of the company, read-only; null when it has none. */
	public static FinanceSetup getFinanceSetup(String oidCompany)
	{
		FinancesetupContainer[] rows = dao().getRows(null, Restrictions.eq("oidcompany", oidCompany));
		return rows.length == 0 ? null : new FinanceSetup(rows[0]);
	}
}
