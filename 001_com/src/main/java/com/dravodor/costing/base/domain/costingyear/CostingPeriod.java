/*
 * Wraps one costing period row as a persistent object whose data access goes through the DAO named
 * costingperiodDao.
 */
package com.dravodor.costing.base.domain.costingyear;

import com.dravodor.costing.base.persistency.costingyear.CostingperiodContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

public class CostingPeriod extends ContainerBackedObject<CostingperiodContainer> {
  CostingPeriod(CostingperiodContainer data) { super(data, true); }
  protected String getDaoName() { return CostingPeriodPersistencyManager.DAO; }
}
