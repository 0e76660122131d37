/*
 * One row of DEPRECIATIONAREA_T under JdbcDao's naming, with each public field the column of its
 * upper-cased name. Because JdbcDao reads primitives with getInt and getBoolean, the int and
 * boolean fields read as 0 or false when their columns are null, while the strings stay null.
 */
package com.dravodor.assetaccounting.persistency.depreciationarea;

import com.dravodor.base.persistency.Container;

public class DepreciationareaContainer extends Container {
  public String oidcompany;
  public String code;
  public String description;
  public int deprfrequency;
  public String deprmethods;
  public boolean calculative;
  public boolean transferdatafin;
  public boolean transferdatacost;
  public boolean withcostcentres;
  public boolean withcostunits;
  public boolean analysiscodetransaction;
  public boolean analysiscodetransactionca;
  public int postwithanalysiscode;
  public int postwithanalysiscodeca;
  public int transfertransactionas;
  public boolean savesingleentries;
  public boolean casavesingleentries;
  public boolean cawithcostcentre;
  public boolean cawithcostunit;
}
