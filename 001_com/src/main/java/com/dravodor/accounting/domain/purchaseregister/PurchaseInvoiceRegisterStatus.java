package com.dravodor.accounting.domain.purchaseregister;

import com.infor.igf.core.types.PersistableEnum;

/**
 * Status of an entry of the purchase invoice register, stored as its persistent value.
 */
public enum PurchaseInvoiceRegisterStatus implements PersistableEnum
{
  /** entered, not yet touched by the ERP import */
  NEW(0),
  /** created by the import of a transferred invoice */
  CREATED_BY_ERP(1),
  /** an existing entry updated by the import of a transferred invoice */
  UPDATED_BY_ERP(2);

  private final int mPersistentValue;

  PurchaseInvoiceRegisterStatus(int persistentValue)
  {
    mPersistentValue = persistentValue;
  }

  public int getPersistentValue()
  {
    return mPersistentValue;
  }
}
