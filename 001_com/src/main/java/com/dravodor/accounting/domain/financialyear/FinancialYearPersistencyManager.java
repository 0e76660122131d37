/*
 * Fetches a financial year row by objectid and wraps it in a FinancialYear only when the row's
 * oidcompany equals the given company's objectid.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.accounting.persistency.financialyear.FinancialyearContainer;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

public class FinancialYearPersistencyManager {
  static final String DAO = "financialyearDao";

  /** The year of that objectid; it must belong to the company. */
  public static FinancialYear getFinancialYearById(String objectid, AccountingCompany company) {
    FinancialyearContainer row = ContainerBackedObject.getRow(DAO, objectid);
    // A year that belongs to another company raises the data-not-found exception with the year's
    // objectid, so such a row is never handed to the caller.
    if (!row.oidcompany.equals(company.getObjectid())) {
      throw ExceptionMapper.makeDataNotFoundPersistencyException(objectid);
    }
    return new FinancialYear(row);
  }
}
