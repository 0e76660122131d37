/*
 * One row of FIXEDASSET_T under JdbcDao's naming, the table FixedassetDao reads; both dates come
 * back as plain java.util.Date values.
 */
package com.dravodor.assetaccounting.persistency.fixedasset;

import com.dravodor.base.persistency.Container;
import java.util.Date;

public class FixedassetContainer extends Container {
  public String oidcompany;
  public String code;
  public String description;
  public Date acquisitiondate;
  public Date commissioningdate;
}
