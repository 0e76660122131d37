/*
 * One row of FIXEDASSETAREA_T under JdbcDao's naming. The int fields read as 0 when their columns
 * are null, and the dates, amounts and strings read as null.
 */
package com.dravodor.assetaccounting.persistency.fixedasset;

import com.dravodor.base.persistency.Container;
import java.math.BigDecimal;
import java.util.Date;

public class FixedassetareaContainer extends Container {
  public String oidfixedasset;
  public String oiddepreciationarea;
  public int status;
  public int deprmethod;
  public int usefullifeinmonth;
  public int periodinyears;
  public int periodinmonth;
  public int resperiodinyears;
  public int resperiodinmonth;
  public int usefullifeindays;
  public int reslifeindays;
  public Date deprstartdate;
  public Date processingdate;
  public BigDecimal acquisitionvalue;
  public BigDecimal netbookvalue;
  public BigDecimal accumdeprvalue;
  public String expenseaccount;
  public String balanceaccount;
  public String costcentre;
  public String costunit;
  public String analysiscode;
}
