/*
 * Loads a costing period by objectid: ContainerBackedObject.getRow fetches the row under the DAO
 * name costingperiodDao, which CostingPeriod also reports as its own.
 */
package com.dravodor.costing.base.domain.costingyear;

import com.dravodor.costing.base.persistency.costingyear.CostingperiodContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

public class CostingPeriodPersistencyManager {
  static final String DAO = "costingperiodDao";

  public static CostingPeriod getCostingPeriod(String objectid) {
    return new CostingPeriod(ContainerBackedObject.<CostingperiodContainer>getRow(DAO, objectid));
  }
}
