/*
 * One row of FAPOSTING_T under JdbcDao's naming. Each public field is the column of its
 * upper-cased name, the two dates are written as SQL timestamps, and amount and the strings read
 * as null when their columns are null.
 */
package com.dravodor.assetaccounting.persistency.accounting;

import com.dravodor.base.persistency.Container;
import java.math.BigDecimal;
import java.util.Date;

public class FapostingContainer extends Container {
  public String oidcompany;
  public String oiddepreciationarea;
  public String kind;
  public String postingnumber;
  public Date transdate;
  public Date documentdate;
  public String account;
  public String contraaccount;
  public String costcentre;
  public String costunit;
  public String analysiscode;
  public BigDecimal amount;
  public String oidfinancialyear;
  public String oidcostingyear;
  public String text;
}
