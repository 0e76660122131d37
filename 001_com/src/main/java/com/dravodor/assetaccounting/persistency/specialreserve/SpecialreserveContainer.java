/*
 * One row of SPECIALRESERVE_T under JdbcDao's naming; posted reads as false when its column is
 * null, and transdate is written as a SQL timestamp.
 */
package com.dravodor.assetaccounting.persistency.specialreserve;

import com.dravodor.base.persistency.Container;
import java.math.BigDecimal;
import java.util.Date;

public class SpecialreserveContainer extends Container {
  public String oidfixedassetarea;
  public String code;
  public Date transdate;
  public BigDecimal amount;
  public String account;
  public String contraaccount;
  public boolean posted;
}
