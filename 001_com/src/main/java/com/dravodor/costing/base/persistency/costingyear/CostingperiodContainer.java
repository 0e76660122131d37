/*
 * Holds one costing period row: its costing year, its number and the dates it runs from and until.
 */
package com.dravodor.costing.base.persistency.costingyear;

import com.dravodor.base.persistency.Container;
import java.util.Date;

public class CostingperiodContainer extends Container {
  public String oidcostingyear;
  public int periodnumber;
  public Date validfrom;
  public Date validuntil;
}
