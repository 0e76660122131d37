/*
 * Wraps one financial period row, passing true to the base constructor. The package-private
 * constructor takes a row fetched by FinancialPeriodPersistencyManager, and getDaoName returns
 * that manager's DAO constant, so both use one bean name.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.accounting.persistency.financialyear.FinancialperiodContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

import java.util.Date;

public class FinancialPeriod extends ContainerBackedObject<FinancialperiodContainer> {
  FinancialPeriod(FinancialperiodContainer data) { super(data, true); }
  protected String getDaoName() { return FinancialPeriodPersistencyManager.DAO; }
  public Date getValidUntil() { return mData.validuntil; }
  public boolean getIsPeriodClosed() { return mData.periodclosed; }
  public boolean getIsNominalLedgerClosed() { return mData.nominalledgerclosed; }
}
