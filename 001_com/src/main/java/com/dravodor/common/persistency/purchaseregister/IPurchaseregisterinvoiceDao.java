/*
 * Data access type for purchase invoice register rows, adding nothing to IDao.
 */
package com.dravodor.common.persistency.purchaseregister;

import com.dravodor.base.persistency.IDao;

public interface IPurchaseregisterinvoiceDao extends IDao<PurchaseregisterinvoiceContainer>
{
}
