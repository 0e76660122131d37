/*
 * Wraps one financial year row, built only by FinancialYearPersistencyManager after its company
 * check. getDaoName returns that manager's DAO constant, and the getters read code and close mark
 * straight from the row.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.accounting.persistency.financialyear.FinancialyearContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

public class FinancialYear extends ContainerBackedObject<FinancialyearContainer> {
  FinancialYear(FinancialyearContainer data) { super(data, true); }
  protected String getDaoName() { return FinancialYearPersistencyManager.DAO; }
  public String getCode() { return mData.code; }

  /** True when the year is closed for postings. */
  public boolean getCloseMark() { return mData.closemark; }
}
