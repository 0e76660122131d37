package com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.serverbase.mapper.StringMapper;

/**
 * Strategy for the name written as debtor (Dbtr/Nm).
 */
public interface DebtorStrategy {

  String getDebtorName(PartyData debtor);

  /**
   * The account holder of the company's bank account when one is set, else the company name. In
   * Austria the account holder is not used: the debtor is always the company.
   */
  class SepaDebtorStrategy implements DebtorStrategy {
    private final IsoPaymentProfile profile;

    public SepaDebtorStrategy(IsoPaymentProfile profile) {
      this.profile = profile;
    }

    @Override
    public String getDebtorName(PartyData debtor) {
      if (profile != IsoPaymentProfile.SEPA_AT && !StringMapper.isNullString(debtor.getAccountHolderName())) {
        return debtor.getAccountHolderName();
      }
      return debtor.getName();
    }
  }
}
