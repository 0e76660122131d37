package com.dravodor.transfer.domain.accounting.invoicetransaction;

import com.dravodor.accounting.domain.purchaseregister.PurchaseInvoiceRegisterStatus;
import com.dravodor.accounting.domain.purchaseregister.PurchaseRegisterInvoice;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.persistency.PersistencySession;

/**
 * Puts a transferred purchase invoice or credit note into the purchase invoice register: the
 * subclass searches the entry it replaces and names the status the entry gets.
 */
public abstract class AbstractPurchaseRegisterReplacer
{
  protected final TransferInvoice transferInvoice;

  /** the register entry found by searchOldInvoice(), null when there is none */
  protected PurchaseRegisterInvoice oldInvoice;

  protected AbstractPurchaseRegisterReplacer(TransferInvoice transferInvoice)
  {
    this.transferInvoice = transferInvoice;
  }

  protected String getSupplier()
  {
    return transferInvoice.getSupplier();
  }

  /** sets oldInvoice, or fails when the register does not allow the import */
  protected abstract void searchOldInvoice() throws BusinessDomainException;

  /** the status of the written entry, once searchOldInvoice() has run */
  protected abstract PurchaseInvoiceRegisterStatus getStatus();

  /**
   * Searches the old register entry and updates it from the transferred invoice; without one a new
   * entry of the replacer's kind (invoice or credit note) is created. The entry is stored in the
   * current persistency session's transaction.
   */
  public PurchaseRegisterInvoice replace() throws BusinessDomainException
  {
    searchOldInvoice();

    PurchaseRegisterInvoice invoice = oldInvoice;
    if ( invoice == null )
    {
      invoice = new PurchaseRegisterInvoice();
      invoice.setSupplier(getSupplier());
      invoice.setCreditNote(this instanceof CreditNotePurchaseRegisterReplacer);
    }
    else
    {
      invoice.makeSaveable();
    }

    invoice.setReferenceNumber(transferInvoice.getReferenceNumber());
    invoice.setDocumentDate(transferInvoice.getDocumentDate());
    invoice.setSequenceNumber(transferInvoice.getSequenceNumber());
    invoice.setStatus(getStatus());

    PersistencySession.getCurrent().flush();
    return invoice;
  }
}
