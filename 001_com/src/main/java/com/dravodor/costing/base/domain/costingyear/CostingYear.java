/*
 * Wraps one costing year row as a persistent object tied to costingyearDao, and exposes its code
 * and its valid-until date.
 */
package com.dravodor.costing.base.domain.costingyear;

import com.dravodor.costing.base.persistency.costingyear.CostingyearContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

import java.util.Date;

public class CostingYear extends ContainerBackedObject<CostingyearContainer> {
  CostingYear(CostingyearContainer data) { super(data, true); }
  protected String getDaoName() { return CostingYearPersistencyManager.DAO; }
  public String getCode() { return mData.code; }
  public Date getValidUntil() { return mData.validuntil; }
}
