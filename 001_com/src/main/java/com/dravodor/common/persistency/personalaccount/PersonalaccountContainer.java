package com.dravodor.common.persistency.personalaccount;

import com.dravodor.base.persistency.Container;

/**
 * Row of PERSONALACCOUNT_T: a customer or supplier account with its address and the address's tax data.
 */
public class PersonalaccountContainer extends Container {
  public String code;
  public String paymentdetailscode;
  public int expensearrtype;
  public String vattaxnumber;
  public String ectaxnumber;
  public String codicefiscale;
  public String name;
  public String street;
  public String postalcode;
  public String town;
  public String countrycode;
  public String postofficebox;
  public String postcodepobox;
}
