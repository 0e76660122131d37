/*
 * One row of FAFINANCIALPERIOD_T under JdbcDao's naming; periodnumber reads as 0 when its column
 * is null.
 */
package com.dravodor.assetaccounting.persistency.fafinancialyear;

import com.dravodor.base.persistency.Container;
import java.util.Date;

public class FafinancialperiodContainer extends Container {
  public String oidfafinancialyear;
  public int periodnumber;
  public Date validfrom;
  public Date validuntil;
}
