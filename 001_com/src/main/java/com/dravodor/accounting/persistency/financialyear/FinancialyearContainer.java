/*
 * A row of a company's financial year: its code, close mark and validity dates.
 */
package com.dravodor.accounting.persistency.financialyear;

import com.dravodor.base.persistency.Container;
import java.util.Date;

public class FinancialyearContainer extends Container {
  public String oidcompany;
  public String code;
  public boolean closemark;
  public Date validfrom;
  public Date validuntil;
}
