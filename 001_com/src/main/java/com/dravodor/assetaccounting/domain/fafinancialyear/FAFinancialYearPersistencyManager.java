/*
 * Loads fixed asset financial years, either one by object id or all years of a company sorted by
 * validfrom ascending. The year list is what getFAFinancialYearForLastDeprDate searches, so this
 * order decides which year it returns first.
 */
package com.dravodor.assetaccounting.domain.fafinancialyear;

import com.dravodor.assetaccounting.persistency.fafinancialyear.FafinancialyearContainer;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.serverbase.persistency.ContainerBackedObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

public class FAFinancialYearPersistencyManager {
  static final String DAO = "fafinancialyearDao";

  public static FAFinancialYear getFAFinancialYear(String objectid) {
    return new FAFinancialYear(ContainerBackedObject.<FafinancialyearContainer>getRow(DAO, objectid));
  }

  static FAFinancialYear[] getFAFinancialYears(String oidCompany) {
    FafinancialyearContainer[] rows = PersistentObjectUtils.<FafinancialyearContainer>getDao(DAO)
            .getRows(new Order[]{Order.asc("validfrom")}, Restrictions.eq("oidcompany", oidCompany));
    // A company with no years gives an empty array, and the date lookup then returns null.
    FAFinancialYear[] years = new FAFinancialYear[rows.length];
    for (int i = 0; i < rows.length; i++) {
      years[i] = new FAFinancialYear(rows[i]);
    }
    return years;
  }
}
