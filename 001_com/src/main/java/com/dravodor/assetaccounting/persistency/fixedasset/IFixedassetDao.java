package com.dravodor.assetaccounting.persistency.fixedasset;

import com.dravodor.base.persistency.IDao;
import com.dravodor.base.persistency.PersistencyDataSet;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Order;

public interface IFixedassetDao extends IDao<FixedassetContainer> {
  /** The rows the criterion selects, in that order, to be read one after the other. */
  PersistencyDataSet getDataSet(Order[] order, Criterion criterion);
}
