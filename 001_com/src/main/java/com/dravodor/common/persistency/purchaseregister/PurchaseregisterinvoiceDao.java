/*
 * JDBC data access for PurchaseregisterinvoiceContainer rows, with all its behaviour inherited
 * from JdbcDao given the container class.
 */
package com.dravodor.common.persistency.purchaseregister;

import com.dravodor.base.persistency.JdbcDao;

public class PurchaseregisterinvoiceDao extends JdbcDao<PurchaseregisterinvoiceContainer>
    implements IPurchaseregisterinvoiceDao
{
  public PurchaseregisterinvoiceDao()
  {
    super(PurchaseregisterinvoiceContainer.class);
  }
}
