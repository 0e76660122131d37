package com.dravodor.common.persistency.transfer;

import com.dravodor.base.persistency.Container;

/** The settings of the transfer interface (table TRANSFERCONFIG_T). */
public class TransferconfigContainer extends Container
{
  public boolean purchaseinvoiceregisterimport;
  public boolean purchaseinvoiceregisterallownew;
}
