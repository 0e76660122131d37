package com.dravodor.accounting.domain.payment.iso20022.common.strategy.credit;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.serverbase.mapper.StringMapper;

import java.util.Optional;

/**
 * Strategy for the identification of the initiating party (InitgPty/Id); empty leaves it out.
 */
public interface InitiatingPartyStrategy {

  Optional<String> getIdentification(PartyData initiatingParty);

  /**
   * The sender id agreed with the bank, when set; not used in Switzerland.
   */
  class SepaInitiatingPartyStrategy implements InitiatingPartyStrategy {
    private final IsoPaymentProfile profile;

    public SepaInitiatingPartyStrategy(IsoPaymentProfile profile) {
      this.profile = profile;
    }

    @Override
    public Optional<String> getIdentification(PartyData initiatingParty) {
      if (profile == IsoPaymentProfile.SEPA_CH || StringMapper.isNullString(initiatingParty.getSenderId())) {
        return Optional.empty();
      }
      return Optional.of(initiatingParty.getSenderId());
    }
  }
}
