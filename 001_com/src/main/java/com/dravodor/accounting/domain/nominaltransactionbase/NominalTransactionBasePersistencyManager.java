/*
 * Finds, loads, saves and deletes purchase invoice register entries through the
 * purchaseregisterinvoiceDao bean. The four public finders differ only in the credit-note flag and
 * the columns that must match, and each hands its criteria to query. query adds the supplier and
 * credit-note conditions, and fill turns each matching row into a PurchaseRegisterInvoice. Dates
 * are stored as DateMapper strings, and the status enum as its persistent value, in both
 * directions.
 */
package com.dravodor.accounting.domain.nominaltransactionbase;

import com.infor.igf.core.util.PersistableEnumUtils;
import com.dravodor.accounting.domain.purchaseregister.PurchaseInvoiceRegisterStatus;
import com.dravodor.accounting.domain.purchaseregister.PurchaseRegisterInvoice;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Junction;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.common.persistency.purchaseregister.IPurchaseregisterinvoiceDao;
import com.dravodor.common.persistency.purchaseregister.PurchaseregisterinvoiceContainer;
import com.dravodor.serverbase.mapper.DateMapper;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the entries of the purchase invoice register.
 */
public class NominalTransactionBasePersistencyManager
{
  /**
   * Private, so all access goes through the static methods.
   */
  private NominalTransactionBasePersistencyManager()
  {
  }

  private static IPurchaseregisterinvoiceDao getDao()
  {
    return UtilitiesManager.getBean("purchaseregisterinvoiceDao", IPurchaseregisterinvoiceDao.class);
  }

  /** the supplier's invoices with this reference number and document date */
  public static List<PurchaseRegisterInvoice> getPurchaseRegisterInvoices(String supplier,
                                                                          String referenceNumber,
                                                                          Date documentDate)
  {
    // The date is compared in the string form DateMapper produces, the same form save writes, so
    // stored and searched dates are in one format.
    return query(false, Restrictions.eq("referencenumber", referenceNumber),
                 Restrictions.eq("documentdate", DateMapper.toString(documentDate)), supplier);
  }

  /** the supplier's credit notes with this reference number and document date */
  public static List<PurchaseRegisterInvoice> getPurchaseRegisterCreditNotes(String supplier,
                                                                             String referenceNumber,
                                                                             Date documentDate)
  {
    return query(true, Restrictions.eq("referencenumber", referenceNumber),
                 Restrictions.eq("documentdate", DateMapper.toString(documentDate)), supplier);
  }

  /** the supplier's invoices with this sequence number, whatever their reference number */
  public static List<PurchaseRegisterInvoice> getPurchaseRegisterInvoicesISW(String supplier,
                                                                             String sequenceNumber)
  {
    // Null as the date criterion makes query leave the date out.
    return query(false, Restrictions.eq("sequencenumber", sequenceNumber), null, supplier);
  }

  /** the supplier's credit notes with this reference number, whatever their document date */
  public static List<PurchaseRegisterInvoice> getPurchaseRegisterCreditNotesISW(String supplier,
                                                                                String referenceNumber)
  {
    return query(true, Restrictions.eq("referencenumber", referenceNumber), null, supplier);
  }

  /** The entries found can be updated. */
  private static List<PurchaseRegisterInvoice> query(boolean creditNote, Criterion match,
                                                     Criterion matchDate, String supplier)
  {
    // Each search is held to one supplier and one credit-note flag, and match is always added. For
    // example, getPurchaseRegisterCreditNotesISW("S1", "R7") gives supplier = S1 and creditnote =
    // true and referencenumber = R7.
    Junction criterion = Restrictions.conjunction()
        .add(Restrictions.eq("supplier", supplier))
        .add(Restrictions.eq("creditnote", creditNote))
        .add(match);
    // Only the two ISW finders pass null here. The other two finders add the date as a fourth
    // condition.
    if ( matchDate != null )
      criterion.add(matchDate);

    List<PurchaseRegisterInvoice> result = new ArrayList<>();
    // No order is given, so callers should not rely on the sequence of the list. With no match the
    // method returns an empty list, not null.
    for ( PurchaseregisterinvoiceContainer container : getDao().getRows(null, criterion) )
    {
      PurchaseRegisterInvoice invoice = new PurchaseRegisterInvoice(false);
      fill(invoice, container);
      result.add(invoice);
    }
    return result;
  }

  private static void fill(PurchaseRegisterInvoice invoice, PurchaseregisterinvoiceContainer container)
  {
    // The row's identity is put on the invoice first, so that later load, save or delete calls
    // address this row.
    PersistentObjectUtils.copyIdentity(container, invoice);
    // The stored date string is turned back into a Date, and the status value back into the enum,
    // reversing what save does.
    invoice.setData(container.supplier, container.referencenumber,
                    DateMapper.toDate(container.documentdate), container.sequencenumber,
                    container.creditnote,
                    (PurchaseInvoiceRegisterStatus) PersistableEnumUtils
                        .toEnum(PurchaseInvoiceRegisterStatus.class, container.status));
  }

  /**
   * Rereads the row for the invoice's identity and overwrites every data field, so unsaved changes
   * on the invoice are lost.
   */
  public static void load(PurchaseRegisterInvoice invoice)
  {
    fill(invoice, PersistentObjectUtils.read(getDao(), invoice));
  }

  /** inserts a new entry, else updates it; the stored version and timestamp are copied back */
  public static void save(PurchaseRegisterInvoice invoice)
  {
    // Only the data columns are set on the fresh container. The invoice itself goes to write
    // alongside it.
    PurchaseregisterinvoiceContainer container = getDao().getInitializedInstance();
    container.supplier = invoice.getSupplier();
    container.referencenumber = invoice.getReferenceNumber();
    container.documentdate = DateMapper.toString(invoice.getDocumentDate());
    container.sequencenumber = invoice.getSequenceNumber();
    container.creditnote = invoice.isCreditNote();
    // The status is stored as its persistent value, which fill maps back with toEnum.
    container.status = PersistableEnumUtils.toPersistentValue(invoice.getStatus());
    PersistentObjectUtils.write(getDao(), invoice, container);
  }

  public static void delete(PurchaseRegisterInvoice invoice)
  {
    PersistentObjectUtils.remove(getDao(), invoice);
  }
}
