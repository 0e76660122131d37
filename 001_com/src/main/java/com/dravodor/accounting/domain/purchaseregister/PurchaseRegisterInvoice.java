/*
 * The entry keeps its values in plain fields, and load, save and delete hand the whole object to
 * NominalTransactionBasePersistencyManager. setData assigns every field at once. Each getter and
 * setter first calls requireLoaded, and each setter passes the column name, the old value and the
 * new value to protocol before it assigns. Changes made through setters are therefore recorded,
 * and those made through setData are not.
 */
package com.dravodor.accounting.domain.purchaseregister;

import com.dravodor.accounting.domain.nominaltransactionbase.NominalTransactionBasePersistencyManager;
import com.dravodor.serverbase.persistency.PersistentObject;

import java.util.Date;

/**
 * An entry of the purchase invoice register: a purchase invoice or credit note of a supplier,
 * known by its reference number, document date and sequence number.
 */
public class PurchaseRegisterInvoice extends PersistentObject
{
  private String mSupplier;
  private String mReferenceNumber;
  private Date mDocumentDate;
  private String mSequenceNumber;
  private boolean mCreditNote;
  private PurchaseInvoiceRegisterStatus mStatus;

  /** a new entry */
  public PurchaseRegisterInvoice()
  {
  }

  /** an entry the persistency manager fills */
  public PurchaseRegisterInvoice(boolean readOnly)
  {
    super(readOnly);
  }

  protected void load()
  {
    NominalTransactionBasePersistencyManager.load(this);
  }

  protected void save()
  {
    NominalTransactionBasePersistencyManager.save(this);
  }

  protected void delete()
  {
    NominalTransactionBasePersistencyManager.delete(this);
  }

  /** fills the entry from storage, nothing is protocolled */
  public void setData(String supplier, String referenceNumber, Date documentDate,
                      String sequenceNumber, boolean creditNote,
                      PurchaseInvoiceRegisterStatus status)
  {
    // Direct assignment, with neither requireLoaded nor protocol, so filling from storage records
    // no change; the six arguments map one to one to the six fields.
    mSupplier = supplier;
    mReferenceNumber = referenceNumber;
    mDocumentDate = documentDate;
    mSequenceNumber = sequenceNumber;
    mCreditNote = creditNote;
    mStatus = status;
  }

  public String getSupplier()
  {
    requireLoaded();
    return mSupplier;
  }

  public void setSupplier(String supplier)
  {
    requireLoaded();
    // protocol must see the old value, so it runs before the assignment; swapped, it would record
    // the new supplier as both old and new.
    protocol("supplier", mSupplier, supplier);
    mSupplier = supplier;
  }

  public String getReferenceNumber()
  {
    requireLoaded();
    return mReferenceNumber;
  }

  public void setReferenceNumber(String referenceNumber)
  {
    requireLoaded();
    protocol("referencenumber", mReferenceNumber, referenceNumber);
    mReferenceNumber = referenceNumber;
  }

  public Date getDocumentDate()
  {
    requireLoaded();
    return mDocumentDate;
  }

  public void setDocumentDate(Date documentDate)
  {
    requireLoaded();
    protocol("documentdate", mDocumentDate, documentDate);
    mDocumentDate = documentDate;
  }

  public String getSequenceNumber()
  {
    requireLoaded();
    return mSequenceNumber;
  }

  public void setSequenceNumber(String sequenceNumber)
  {
    requireLoaded();
    protocol("sequencenumber", mSequenceNumber, sequenceNumber);
    mSequenceNumber = sequenceNumber;
  }

  /** a credit note, else an invoice */
  public boolean isCreditNote()
  {
    requireLoaded();
    return mCreditNote;
  }

  public void setCreditNote(boolean creditNote)
  {
    requireLoaded();
    protocol("creditnote", mCreditNote, creditNote);
    // Same order for the boolean: changing false to true records old false, new true.
    mCreditNote = creditNote;
  }

  public PurchaseInvoiceRegisterStatus getStatus()
  {
    requireLoaded();
    return mStatus;
  }

  public void setStatus(PurchaseInvoiceRegisterStatus status)
  {
    requireLoaded();
    // A null status is passed to protocol and stored as given; no check rejects it.
    protocol("status", mStatus, status);
    mStatus = status;
  }
}
