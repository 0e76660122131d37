package com.dravodor.accounting.domain.payment.export.xml;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.bankaccount.BankAccountPersistencyManager;
import com.dravodor.accounting.domain.payment.PaymentFormatHelper;
import com.dravodor.framework.domain.payment.sepa.data.LocationData;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;

/**
 * Helpers the ISO 20022 schema mappers share for reading the SEPA data and the company's bank
 * account of a payment group.
 */
public class XmlPaymentDataUtils {

  /**
   * Mark in the bank account's note that carries the IBAN charges are debited from.
   */
  private static final String CHARGES_IBAN_MARK = "#CHARGESIBAN=";

  private XmlPaymentDataUtils() {
    //not invoked
  }

  /**
   * @return the party's first location, null when it has none
   */
  public static LocationData getAddress(PartyData party) {
    return party == null || party.getLocations().isEmpty() ? null : party.getLocations().get(0);
  }

  /**
   * Whether the company's bank account of the payment group uses the Unicredit Multicash BG
   * payment format.
   */
  public static boolean isUnicreditMulticashBGPaymentFormat(PaymentInfoData paymentInfo) {
    return PaymentFormatHelper.isUnicreditMulticashBGPaymentFormat(getBankAccount(paymentInfo));
  }

  /**
   * The IBAN the charges are debited from: the value after "#CHARGESIBAN=" in the note of the
   * company's bank account, up to the next "#" or the end; null when the note has none.
   */
  public static String getChargesIBAN(PaymentInfoData paymentInfo) {
    String note = getBankAccount(paymentInfo).getNote();
    int pos = note == null ? -1 : note.indexOf(CHARGES_IBAN_MARK);
    if (pos < 0) {
      return null;
    }
    int start = pos + CHARGES_IBAN_MARK.length();
    int end = note.indexOf('#', start);
    return note.substring(start, end < 0 ? note.length() : end).trim();
  }

  private static BankAccount getBankAccount(PaymentInfoData paymentInfo) {
    return BankAccountPersistencyManager.getBankAccount(paymentInfo.getBankAccountOid());
  }
}
