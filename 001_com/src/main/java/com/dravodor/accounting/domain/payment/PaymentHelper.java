package com.dravodor.accounting.domain.payment;

import com.dravodor.accounting.domain.custsupaddress.CustSupAddress;
import com.dravodor.accounting.domain.payment.export.PaymentDetailsHolder;
import com.dravodor.accounting.domain.personalaccount.IPersonalAccountBankAddress;
import com.dravodor.accounting.domain.personalaccount.PersonalAccount;
import com.dravodor.accounting.domain.personalaccount.PersonalAccountBankAddress;
import com.dravodor.framework.domain.paymentbase.ModeOfPayment;
import com.dravodor.framework.domain.paymentbase.Payment;
import com.dravodor.serverbase.domain.textoutput.OutputField;
import com.dravodor.serverbase.domain.textoutput.OutputLine;
import com.dravodor.serverbase.mapper.StringMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods for payments and their output files.
 */
public class PaymentHelper {

    /** Joins the fixed-width fields into one output line. */
    public static OutputLine getOutputLine(List<OutputField> fieldList) {
        return new OutputLine(fieldList);
    }

    /** The payment details of one export of the session. */
    public static PaymentDetailsHolder getPaymentDetailsHolder(FinancePaymentSession session) {
        return new PaymentDetailsHolder();
    }

    /**
     * The payments of the session that go to the bank file: in a direct debit session all, else
     * the transfers (bills of exchange and cheques are printed, not sent).
     */
    public static Payment[] getPayments(FinancePaymentSession session, boolean isDirectDebit) {
        List<Payment> result = new ArrayList<>();
        for (Payment payment : session.getPayments()) {
            if (isDirectDebit || payment.getTypeOfPayment() == ModeOfPayment.TRANSFER) {
                result.add(payment);
            }
        }
        return result.toArray(new Payment[0]);
    }

    /** The IBAN as bank files take it: without spaces, upper case; null when empty. */
    public static String getIbanForElectronicFormat(String iban) {
        if (StringMapper.isNullString(iban)) {
            return null;
        }
        return StringMapper.removeChars(iban, new char[]{' '}).toUpperCase();
    }

    /** The personal account a finance payment goes to, null when it has none. */
    public static PersonalAccount getPersonalAccount(Payment payment) {
        return payment.isFinancePayment()
            ? PersonalAccount.getPersonalAccount(((FinancePayment) payment).getOidPersonalAccount()) : null;
    }

    /** The address (with tax data) of the payment's personal account, null without one. */
    public static CustSupAddress getCustSupAddress(Payment payment) {
        PersonalAccount personalAccount = getPersonalAccount(payment);
        return personalAccount == null ? null : personalAccount.getCustSupAddress();
    }

    /**
     * The bank address of the payment's personal account whose IBAN is the payment's; else its
     * first bank address; null when it has none.
     */
    public static IPersonalAccountBankAddress getPersonalAccountBankAddress(Payment payment) {
        PersonalAccount personalAccount = getPersonalAccount(payment);
        if (personalAccount == null) {
            return null;
        }
        PersonalAccountBankAddress[] addresses = personalAccount.getBankAddresses();
        String iban = getIbanForElectronicFormat(payment.getShortAddressOwner());
        for (PersonalAccountBankAddress address : addresses) {
            if (iban != null && address.getBankData() != null
                && iban.equals(getIbanForElectronicFormat(address.getBankData().getOtherReference()))) {
                return address;
            }
        }
        return addresses.length > 0 ? addresses[0] : null;
    }

    /**
     * The payment details (remittance text) of a payment: the fixed details, the document number
     * of the open item it settles; for a payment without one the free details, its reference
     * number. On one line, line breaks become spaces. Cut to maxLength.
     */
    public static String getFixedOrFreePaymentDetailsAsString(Payment payment, int maxLength, boolean oneLine,
                                                              PaymentDetailsHolder holder) {
        String details = null;
        if (payment.isFinancePayment()) {
            details = holder.getDocumentNo(((FinancePayment) payment).getOidOpenItem());
        }
        if (StringMapper.isNullString(details)) {
            details = payment.getReferenceNumber();
        }
        if (StringMapper.isNullString(details)) {
            return "";
        }
        if (oneLine) {
            details = details.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
        }
        return details.length() > maxLength ? details.substring(0, maxLength) : details;
    }
}
