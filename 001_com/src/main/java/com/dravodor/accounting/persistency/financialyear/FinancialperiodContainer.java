/*
 * A row of a financial year's period: its number, validity dates and closing flags for the period
 * and the nominal ledger.
 */
package com.dravodor.accounting.persistency.financialyear;

import com.dravodor.base.persistency.Container;
import java.util.Date;

public class FinancialperiodContainer extends Container {
  public String oidfinancialyear;
  public int periodnumber;
  public Date validfrom;
  public Date validuntil;
  public boolean periodclosed;
  public boolean nominalledgerclosed;
}
