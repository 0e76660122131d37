package com.dravodor.common.persistency.purchaseregister;

import com.dravodor.base.persistency.Container;

/** One entry of the purchase invoice register (table PURCHASEREGISTERINVOICE_T). */
public class PurchaseregisterinvoiceContainer extends Container
{
  public String supplier;
  public String referencenumber;
  /** yyyy-MM-dd */
  public String documentdate;
  public String sequencenumber;
  public boolean creditnote;
  public int status;
}
