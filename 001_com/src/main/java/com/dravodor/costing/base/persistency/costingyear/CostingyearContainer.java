/*
 * Holds one costing year row: the owning company, a code and the dates it is valid.
 */
package com.dravodor.costing.base.persistency.costingyear;

import com.dravodor.base.persistency.Container;
import java.util.Date;

public class CostingyearContainer extends Container {
  public String oidcompany;
  public String code;
  public Date validfrom;
  public Date validuntil;
}
