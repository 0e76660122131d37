package com.dravodor.accounting.domain.payment.dtaus;

import com.dravodor.accounting.domain.payment.FinancePayment;
import com.dravodor.framework.domain.paymentbase.Payment;
import com.dravodor.serverbase.mapper.StringMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits EC transfers (EU standard transfers) above the EC limit into parts.
 */
public class SplitEcTransfer {

  /** An EU standard transfer may carry at most 50,000 EUR. */
  public static final BigDecimal EC_TRANSFER_LIMIT = new BigDecimal("50000");

  private SplitEcTransfer() {
  }

  /**
   * When split is allowed, each EC transfer (a non-urgent finance payment in EUR to an IBAN) above
   * 50,000 is replaced by parts of 50,000 and a last part with the rest, in place. All other
   * payments stay as they are.
   *
   * @param payments
   *          the payments
   * @param splitAllowed
   *          whether EC transfers are split
   * @return the payments, with the parts
   */
  public static Payment[] splitEcTransfers(Payment[] payments, boolean splitAllowed) {
    if (!splitAllowed) {
      return payments;
    }
    List<Payment> result = new ArrayList<>();
    for (Payment payment : payments) {
      if (!isEcTransferAboveLimit(payment)) {
        result.add(payment);
        continue;
      }
      BigDecimal rest = payment.getAmount();
      while (rest.compareTo(EC_TRANSFER_LIMIT) > 0) {
        result.add(new EcTransferPart((FinancePayment) payment, EC_TRANSFER_LIMIT));
        rest = rest.subtract(EC_TRANSFER_LIMIT);
      }
      result.add(new EcTransferPart((FinancePayment) payment, rest));
    }
    return result.toArray(new Payment[0]);
  }

  private static boolean isEcTransferAboveLimit(Payment payment) {
    return payment.isFinancePayment() && !payment.isUrgentPayment() && payment.getCurrency() != null
        && "EUR".equals(payment.getCurrency().getCode())
        && !StringMapper.isNullString(payment.getShortAddressOwner()) && payment.getAmount() != null
        && payment.getAmount().compareTo(EC_TRANSFER_LIMIT) > 0;
  }

  /**
   * A part of a split payment: the stored payment with the part's amount; never stored itself.
   */
  private static class EcTransferPart extends FinancePayment {
    private final BigDecimal mAmount;

    EcTransferPart(FinancePayment payment, BigDecimal amount) {
      super(payment.getObjectid());
      mAmount = amount;
    }

    @Override
    public BigDecimal getAmount() {
      return mAmount;
    }
  }
}
