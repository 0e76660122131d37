/*
 * Binds the generic JDBC DAO to AccountingcompanyContainer rows by handing the container class to
 * the base constructor.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.base.persistency.JdbcDao;

public class AccountingcompanyDao extends JdbcDao<AccountingcompanyContainer> implements IAccountingcompanyDao
{
    public AccountingcompanyDao()
    {
        super(AccountingcompanyContainer.class);
    }
}
