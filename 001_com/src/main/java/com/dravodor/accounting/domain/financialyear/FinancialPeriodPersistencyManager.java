/*
 * Builds a FinancialPeriod from the row that ContainerBackedObject.getRow fetches by objectid
 * through the bean named in DAO. FinancialPeriod.getDaoName returns the same constant.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.accounting.persistency.financialyear.FinancialperiodContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

public class FinancialPeriodPersistencyManager {
  static final String DAO = "financialperiodDao";

  public static FinancialPeriod getFinancialPeriod(String objectid) {
    return new FinancialPeriod(ContainerBackedObject.<FinancialperiodContainer>getRow(DAO, objectid));
  }
}
