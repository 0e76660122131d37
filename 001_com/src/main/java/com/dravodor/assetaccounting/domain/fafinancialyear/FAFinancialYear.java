/*
 * Wraps a fixed asset financial year with its validity dates and its periods, and finds the year
 * of a company that contains a given date. getPeriods loads the periods on its first call and
 * returns the same cached array afterwards, so periods stored later are not seen by this instance.
 */
package com.dravodor.assetaccounting.domain.fafinancialyear;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.assetaccounting.persistency.fafinancialyear.FafinancialyearContainer;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

import java.util.Date;

public class FAFinancialYear extends ContainerBackedObject<FafinancialyearContainer> {
  private FAFinancialPeriod[] mPeriods;

  FAFinancialYear(FafinancialyearContainer data) { super(data, true); }
  protected String getDaoName() { return FAFinancialYearPersistencyManager.DAO; }
  public Date getValidFrom() { return mData.validfrom; }
  public Date getValidUntil() { return mData.validuntil; }

  public FAFinancialPeriod[] getPeriods() {
    // The null check is the only guard: once loaded, the array is not reloaded for this instance.
    if (mPeriods == null) {
      mPeriods = FAFinancialPeriodPersistencyManager.getFAFinancialPeriods(getObjectid());
    }
    return mPeriods;
  }

  public static FAFinancialYear[] getFAFinancialYears(AccountingCompany company) {
    return FAFinancialYearPersistencyManager.getFAFinancialYears(company.getObjectid());
  }

  /** The year of the company that holds the date; null when none does or the date is null. */
  public static FAFinancialYear getFAFinancialYearForLastDeprDate(AccountingCompany company, Date date) {
    if (date != null) {
      for (FAFinancialYear year : getFAFinancialYears(company)) {
        // Both bounds are inclusive, so a date equal to validFrom or validUntil matches; the years
        // arrive sorted by start date, so if years overlap the earliest matching one is returned.
        if (DateHelper.beforeOrEqual(year.getValidFrom(), date) && DateHelper.afterOrEqual(year.getValidUntil(), date)) {
          return year;
        }
      }
    }
    return null;
  }
}
