package com.dravodor.framework.domain.transfer;

/**
 * The settings of the transfer interface, as read by TransferConfigPersistencyManager.
 */
public class TransferConfig
{
  private final boolean mPurchaseInvoiceRegisterImport;
  private final boolean mPurchaseInvoiceRegisterAllowNew;

  TransferConfig(boolean purchaseInvoiceRegisterImport, boolean purchaseInvoiceRegisterAllowNew)
  {
    mPurchaseInvoiceRegisterImport = purchaseInvoiceRegisterImport;
    mPurchaseInvoiceRegisterAllowNew = purchaseInvoiceRegisterAllowNew;
  }

  /** transferred purchase invoices are imported into the purchase invoice register */
  public boolean isPurchaseInvoiceRegisterImport()
  {
    return mPurchaseInvoiceRegisterImport;
  }

  /** the import may create a register entry when none is found */
  public boolean isPurchaseInvoiceRegisterAllowNew()
  {
    return mPurchaseInvoiceRegisterAllowNew;
  }
}
