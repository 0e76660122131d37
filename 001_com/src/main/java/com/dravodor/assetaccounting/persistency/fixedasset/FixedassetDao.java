/*
 * Dao of FIXEDASSET_T, whose table and columns come from FixedassetContainer through JdbcDao.
 * getDataSet wraps the rows that getRows selects by the criterion and sorts by the order in a
 * PersistencyDataSet.
 */
package com.dravodor.assetaccounting.persistency.fixedasset;

import com.dravodor.base.persistency.JdbcDao;
import com.dravodor.base.persistency.PersistencyDataSet;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Order;

public class FixedassetDao extends JdbcDao<FixedassetContainer> implements IFixedassetDao {
  public FixedassetDao() { super(FixedassetContainer.class); }
  public PersistencyDataSet getDataSet(Order[] order, Criterion criterion) {
    return new PersistencyDataSet(getRows(order, criterion));
  }
}
