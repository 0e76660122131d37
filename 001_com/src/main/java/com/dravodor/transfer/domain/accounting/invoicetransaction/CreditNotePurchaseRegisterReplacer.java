/*
 * Looks up the existing credit note in the purchase register that an incoming transfer invoice
 * replaces, stores it in the inherited oldInvoice, and derives the register status from whether
 * one was found. The lookup mode comes from configuration. The transfer config's register import
 * is tried first and matches on supplier, reference number and document date. Otherwise the
 * ISoftware purchase-register update matches on supplier and reference number. getStatus reads
 * oldInvoice, so it only gives a meaningful answer after searchOldInvoice has run.
 */
package com.dravodor.transfer.domain.accounting.invoicetransaction;

import com.dravodor.accounting.domain.nominaltransactionbase.NominalTransactionBasePersistencyManager;
import com.dravodor.accounting.domain.purchaseregister.PurchaseInvoiceRegisterStatus;
import com.dravodor.accounting.domain.purchaseregister.PurchaseRegisterInvoice;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.framework.domain.isoftware.ISoftware;
import com.dravodor.framework.domain.transfer.TransferConfigPersistencyManager;
import com.dravodor.transfer.base.TransferExceptionMapper;

import java.util.Collections;
import java.util.List;

public class CreditNotePurchaseRegisterReplacer extends AbstractPurchaseRegisterReplacer
{
  public CreditNotePurchaseRegisterReplacer(TransferInvoice transferInvoice)
  {
    super(transferInvoice);
  }

  protected void searchOldInvoice() throws BusinessDomainException
  {
    // If neither mode is active, the list stays empty and allowNew stays false, so the search ends
    // in the not-found exception.
    List<PurchaseRegisterInvoice> olds = Collections.emptyList();
    boolean allowNew = false;

    if ( TransferConfigPersistencyManager.getTransferConfig().isPurchaseInvoiceRegisterImport() )
    {
      olds = NominalTransactionBasePersistencyManager
          .getPurchaseRegisterCreditNotes(getSupplier(), transferInvoice.getReferenceNumber(),
                                          transferInvoice.getDocumentDate());

      allowNew = TransferConfigPersistencyManager.getTransferConfig()
          .isPurchaseInvoiceRegisterAllowNew();
    }
    else if ( ISoftware.getUpdatePurchaseRegister() )
    {
      olds = NominalTransactionBasePersistencyManager
          .getPurchaseRegisterCreditNotesISW(getSupplier(), transferInvoice.getReferenceNumber());

      // In the ISoftware mode a missing credit note is always acceptable.
      allowNew = true;
    }

    // Two or more matches are rejected before any of them is picked.
    if ( olds.size() > 1 )
      throw TransferExceptionMapper
          .makeSeveralPurchaseRegisterInvoicesFoundDomainException(transferInvoice
              .getReferenceNumber());

    if ( !olds.isEmpty() )
    {
      oldInvoice = olds.get(0);
    }
    else if ( !allowNew )
    {
      throw TransferExceptionMapper
          .makeNoPurchaseRegisterInvoiceFoundDomainException(transferInvoice.getReferenceNumber());
    }
  }

  @Override
  protected PurchaseInvoiceRegisterStatus getStatus()
  {
    // With no old entry the result is NEW when the ISoftware switch is on and CREATED_BY_ERP
    // otherwise; a found entry always gives UPDATED_BY_ERP.
    if ( ISoftware.getImportREBWithStatusNEW() )
      return oldInvoice == null ? PurchaseInvoiceRegisterStatus.NEW
          : PurchaseInvoiceRegisterStatus.UPDATED_BY_ERP;
    else
      return oldInvoice == null ? PurchaseInvoiceRegisterStatus.CREATED_BY_ERP
          : PurchaseInvoiceRegisterStatus.UPDATED_BY_ERP;
  }

}
