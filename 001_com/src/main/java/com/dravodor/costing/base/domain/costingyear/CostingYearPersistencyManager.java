/*
 * Finds costing years of a company through costingyearDao and wraps each row in a CostingYear.
 * Both lookups tie the year to the company: by code the company is part of the query, by objectid
 * the loaded row's company is checked.
 */
package com.dravodor.costing.base.domain.costingyear;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.costing.base.persistency.costingyear.CostingyearContainer;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.persistency.ContainerBackedObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

public class CostingYearPersistencyManager {
  static final String DAO = "costingyearDao";

  /** The year of the company with that code; null when there is none. */
  public static CostingYear getCostingYearByCode(AccountingCompany company, String code) {
    CostingyearContainer[] rows = PersistentObjectUtils.<CostingyearContainer>getDao(DAO).getRows(null,
            Restrictions.and(Restrictions.eq("oidcompany", company.getObjectid()), Restrictions.eq("code", code)));
    // Only the first row is used when several match; with none, null is returned.
    return rows.length == 0 ? null : new CostingYear(rows[0]);
  }

  /** The year of that objectid; it must belong to the company. */
  public static CostingYear getCostingYearByOid(String objectid, AccountingCompany company) {
    CostingyearContainer row = ContainerBackedObject.getRow(DAO, objectid);
    // A year of another company is reported as not found rather than returned.
    if (!row.oidcompany.equals(company.getObjectid())) {
      throw ExceptionMapper.makeDataNotFoundPersistencyException(objectid);
    }
    return new CostingYear(row);
  }
}
