/*
 * One row of FATRANSACTION_T under JdbcDao's naming. Here transtype, posted and cancelled read as
 * 0 or false when their columns are null, while the dates and amount stay null.
 */
package com.dravodor.assetaccounting.persistency.fixedasset;

import com.dravodor.base.persistency.Container;
import java.math.BigDecimal;
import java.util.Date;

public class FatransactionContainer extends Container {
  public String oidfixedassetarea;
  public int transtype;
  public Date transdate;
  public Date documentdate;
  public BigDecimal amount;
  public boolean posted;
  public boolean cancelled;
}
