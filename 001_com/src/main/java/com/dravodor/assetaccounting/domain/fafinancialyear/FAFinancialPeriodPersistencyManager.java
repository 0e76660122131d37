/*
 * Loads periods of the fixed asset accounting, either a single period by object id or all periods
 * of one year. The periods of a year are sorted by validfrom ascending. The list method is
 * package-private and feeds FAFinancialYear.getPeriods, which caches the array.
 */
package com.dravodor.assetaccounting.domain.fafinancialyear;

import com.dravodor.assetaccounting.persistency.fafinancialyear.FafinancialperiodContainer;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.serverbase.persistency.ContainerBackedObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

public class FAFinancialPeriodPersistencyManager {
  static final String DAO = "fafinancialperiodDao";

  public static FAFinancialPeriod getFAFinancialPeriod(String objectid) {
    return new FAFinancialPeriod(ContainerBackedObject.<FafinancialperiodContainer>getRow(DAO, objectid));
  }

  static FAFinancialPeriod[] getFAFinancialPeriods(String oidYear) {
    FafinancialperiodContainer[] rows = PersistentObjectUtils.<FafinancialperiodContainer>getDao(DAO)
            .getRows(new Order[]{Order.asc("validfrom")}, Restrictions.eq("oidfafinancialyear", oidYear));
    // A year with no periods gives an empty array rather than null.
    FAFinancialPeriod[] periods = new FAFinancialPeriod[rows.length];
    for (int i = 0; i < rows.length; i++) {
      periods[i] = new FAFinancialPeriod(rows[i]);
    }
    return periods;
  }
}
