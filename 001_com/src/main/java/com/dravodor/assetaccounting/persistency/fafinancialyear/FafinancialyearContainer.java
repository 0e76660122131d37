/*
 * One row of FAFINANCIALYEAR_T under JdbcDao's naming; each public field is the column of its
 * upper-cased name.
 */
package com.dravodor.assetaccounting.persistency.fafinancialyear;

import com.dravodor.base.persistency.Container;
import java.util.Date;

public class FafinancialyearContainer extends Container {
  public String oidcompany;
  public String code;
  public Date validfrom;
  public Date validuntil;
}
