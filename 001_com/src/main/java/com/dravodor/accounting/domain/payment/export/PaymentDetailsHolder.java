package com.dravodor.accounting.domain.payment.export;

import com.dravodor.accounting.domain.openitem.OpenItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the payment details of one export: the document numbers of the open items the payments
 * settle, each read once.
 */
public class PaymentDetailsHolder {

  private final Map<String, String> mDocumentNumbers = new HashMap<>();

  /**
   * @param oidOpenItem
   *          objectid of an open item (may be null)
   * @return its document number, null for null
   */
  public String getDocumentNo(String oidOpenItem) {
    if (oidOpenItem == null) {
      return null;
    }
    return mDocumentNumbers.computeIfAbsent(oidOpenItem, oid -> new OpenItem(oid).getDocumentNo());
  }
}
