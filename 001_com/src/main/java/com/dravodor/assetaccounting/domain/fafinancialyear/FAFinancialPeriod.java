/*
 * Wraps one stored period of the fixed asset accounting and exposes its validity dates; the
 * package-private constructor leaves creation to its package, where the persistency manager builds
 * it.
 */
package com.dravodor.assetaccounting.domain.fafinancialyear;

import com.dravodor.assetaccounting.persistency.fafinancialyear.FafinancialperiodContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

import java.util.Date;

public class FAFinancialPeriod extends ContainerBackedObject<FafinancialperiodContainer> {
  FAFinancialPeriod(FafinancialperiodContainer data) { super(data, true); }
  protected String getDaoName() { return FAFinancialPeriodPersistencyManager.DAO; }
  public Date getValidFrom() { return mData.validfrom; }
  public Date getValidUntil() { return mData.validuntil; }
}
