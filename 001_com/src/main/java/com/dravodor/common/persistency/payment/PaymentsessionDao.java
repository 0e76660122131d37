/*
 * JDBC data access for PaymentsessionContainer rows, with all its behaviour inherited from
 * JdbcDao.
 */
package com.dravodor.common.persistency.payment;

import com.dravodor.base.persistency.JdbcDao;

public class PaymentsessionDao extends JdbcDao<PaymentsessionContainer> implements IPaymentsessionDao
{
	public PaymentsessionDao() { super(PaymentsessionContainer.class); }
}
