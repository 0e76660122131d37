package com.dravodor.common.persistency.personalaccount;

import com.dravodor.base.persistency.Container;

/**
 * Row of PERSACCBANKADDR_T: a bank address of a personal account; its bank data is the BANKDATA_T
 * row whose OIDOWNER is this objectid.
 */
public class PersaccbankaddrContainer extends Container {
  public String oidpersonalacc;
  public String deviatingowner;
  public String intermbic1;
  public String intermbic2;
  public String intermbic3;
  public String intermacct1;
  public String intermacct2;
  public String intermacct3;
}
