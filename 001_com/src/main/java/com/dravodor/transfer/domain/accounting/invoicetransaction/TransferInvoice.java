package com.dravodor.transfer.domain.accounting.invoicetransaction;

import java.util.Date;

/**
 * A transferred purchase invoice or credit note: the values the purchase register import matches
 * and writes.
 */
public class TransferInvoice
{
  private final String mSupplier;
  private final String mReferenceNumber;
  private final Date mDocumentDate;
  private final String mSequenceNumber;

  public TransferInvoice(String supplier, String referenceNumber, Date documentDate,
                         String sequenceNumber)
  {
    mSupplier = supplier;
    mReferenceNumber = referenceNumber;
    mDocumentDate = documentDate;
    mSequenceNumber = sequenceNumber;
  }

  /** the supplier's account code */
  public String getSupplier()
  {
    return mSupplier;
  }

  public String getReferenceNumber()
  {
    return mReferenceNumber;
  }

  public Date getDocumentDate()
  {
    return mDocumentDate;
  }

  public String getSequenceNumber()
  {
    return mSequenceNumber;
  }
}
