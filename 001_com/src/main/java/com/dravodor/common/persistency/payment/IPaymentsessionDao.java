/*
 * Data access type for payment session rows, adding nothing to IDao.
 */
package com.dravodor.common.persistency.payment;

import com.dravodor.base.persistency.IDao;

public interface IPaymentsessionDao extends IDao<PaymentsessionContainer>
{
}
