/*
 * One row of ASSETACCSETUP_T under JdbcDao's naming; each public field is the column of its
 * upper-cased name.
 */
package com.dravodor.assetaccounting.persistency.assetaccsetup;

import com.dravodor.base.persistency.Container;
import java.util.Date;

public class AssetaccsetupContainer extends Container {
  public String oidcompany;
  public Date validfrom;
  public String postingtext;
}
