/*
 * Holds one bank data row as public fields: the bank's name and codes, its address, and oidowner,
 * through which a personal account's bank address finds this row.
 */
package com.dravodor.common.persistency.bankaccount;

import com.dravodor.base.persistency.Container;

/**
 * Row of BANKDATA_T.
 */
public class BankdataContainer extends Container {
  public String oidowner;
  public String bankname;
  public String swift;
  public String banksortingcode;
  public String abanumber;
  public String otherreference;
  public String countrycode;
  public String street;
  public String postalcode;
  public String town;
}
