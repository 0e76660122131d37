/*
 * JDBC data access for TransferconfigContainer rows, with all behaviour inherited from JdbcDao.
 */
package com.dravodor.common.persistency.transfer;

import com.dravodor.base.persistency.JdbcDao;

public class TransferconfigDao extends JdbcDao<TransferconfigContainer> implements ITransferconfigDao
{
  public TransferconfigDao()
  {
    super(TransferconfigContainer.class);
  }
}
