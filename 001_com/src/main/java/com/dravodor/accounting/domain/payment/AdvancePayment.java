package com.dravodor.accounting.domain.payment;

import com.dravodor.common.persistency.payment.GenpayremittanceContainer;

/**
 * A payment of an advance payment session, entered by hand; it may name an account owner that
 * differs from the payee.
 */
public class AdvancePayment extends FinancePayment {

  protected AdvancePayment(GenpayremittanceContainer row) {
    super(row);
  }

  @Override
  public boolean isAdvancePayment() {
    return true;
  }

  /** @return the owner of the payee's account when it is not the payee, else null */
  public String getDeviatingOwner() {
    return getData().deviatingowner;
  }
}
