/*
 * Finds the purchase-register invoice that an incoming transfer invoice replaces and keeps it in
 * the inherited oldInvoice, whose presence then decides the status returned by getStatus. Under
 * the transfer config's register import, it matches on supplier, reference number and document
 * date, and the config decides whether a new entry is allowed. Under the ISoftware register
 * update, it matches on supplier and sequence number, never allows a new entry, and also requires
 * the same reference number. Zero matches without permission to create, or more than one match,
 * end in a domain exception.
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

public class InvoicePurchaseRegisterReplacer extends AbstractPurchaseRegisterReplacer
{
  public InvoicePurchaseRegisterReplacer(TransferInvoice transferInvoice)
  {
    super(transferInvoice);
  }

  protected void searchOldInvoice() throws BusinessDomainException
  {
    List<PurchaseRegisterInvoice> olds = Collections.emptyList();
    boolean useSeqNo = false;
    // Stays false when neither mode is active, so an empty search then always throws.
    boolean allowNew = false;

    if ( TransferConfigPersistencyManager.getTransferConfig().isPurchaseInvoiceRegisterImport() )
    {
      olds = NominalTransactionBasePersistencyManager
          .getPurchaseRegisterInvoices(getSupplier(), transferInvoice.getReferenceNumber(),
                                       transferInvoice.getDocumentDate());

      useSeqNo = false;
      allowNew = TransferConfigPersistencyManager.getTransferConfig()
          .isPurchaseInvoiceRegisterAllowNew();
    }
    else if ( ISoftware.getUpdatePurchaseRegister() )
    {
      // Only the sequence number identifies the row here, which is why the reference number is
      // compared afterwards.
      olds = NominalTransactionBasePersistencyManager
          .getPurchaseRegisterInvoicesISW(getSupplier(), transferInvoice.getSequenceNumber());

      useSeqNo = true;
      allowNew = false;
    }

    // The error names the reference number even when the search used the sequence number.
    if ( olds.size() > 1 )
      throw TransferExceptionMapper
          .makeSeveralPurchaseRegisterInvoicesFoundDomainException(transferInvoice
              .getReferenceNumber());

    if ( !olds.isEmpty() )
    {
      oldInvoice = olds.get(0);

      // bei Suche ueber die Sequenznummer muss die Referenznummer uebereinstimmen
      if ( useSeqNo )
        if ( !oldInvoice.getReferenceNumber().equals(transferInvoice.getReferenceNumber()) )
          throw TransferExceptionMapper
              .makeReferenceNumberDoesNotMatchDomainException(transferInvoice.getReferenceNumber());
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
    // For example, no old entry with the ISoftware switch off gives CREATED_BY_ERP, and any found
    // entry gives UPDATED_BY_ERP.
    if ( ISoftware.getImportREBWithStatusNEW() )
      return oldInvoice == null ? PurchaseInvoiceRegisterStatus.NEW
          : PurchaseInvoiceRegisterStatus.UPDATED_BY_ERP;
    else
      return oldInvoice == null ? PurchaseInvoiceRegisterStatus.CREATED_BY_ERP
          : PurchaseInvoiceRegisterStatus.UPDATED_BY_ERP;
  }

}
