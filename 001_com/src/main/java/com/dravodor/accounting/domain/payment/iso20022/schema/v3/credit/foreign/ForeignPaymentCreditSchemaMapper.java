/*
 * Maps a payment run into the parts of a version 3 customer credit transfer initiation that differ
 * for foreign, non-SEPA payments, by overriding the hooks of CreditSchemaMapper. The creditor
 * agent is built by an inner mapper from the payment's BIC and, when a bank sorting code is
 * needed, from an ABA number or sorting code plus the bank's name and structured address. The
 * stored profile only changes the debtor account, which gets a currency for FOREIGN_DE. Batch
 * booking is switched off and the intermediary account is switched on.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.foreign;

import com.infor.igf.core.util.StringUtil;
import com.dravodor.accounting.domain.payment.iso20022.common.util.IsoPaymentUtil;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoChargesType;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.accounting.domain.payment.iso20022.foreign.IsoForeignPaymentUtils;
import com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common.CreditSchemaMapper;
import com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common.PartyIdentificationBuilder3;
import com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common.PostalAddressBuilder3;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;
import com.dravodor.framework.domain.payment.sepa.schema.AddressFormatMode;

import com.prowidesoftware.swift.model.mx.dic.BranchAndFinancialInstitutionIdentification4;
import com.prowidesoftware.swift.model.mx.dic.CashAccount16;
import com.prowidesoftware.swift.model.mx.dic.ClearingSystemMemberIdentification2;
import com.prowidesoftware.swift.model.mx.dic.FinancialInstitutionIdentification7;
import com.prowidesoftware.swift.model.mx.dic.PartyIdentification32;

import java.util.Optional;

public class ForeignPaymentCreditSchemaMapper extends CreditSchemaMapper {

    /**
     * Read only in getDebtorAccount; no other hook here depends on the profile.
     */
    private final IsoPaymentProfile profile;

    public ForeignPaymentCreditSchemaMapper(IsoPaymentProfile profile) {
        super();
        this.profile = profile;
    }

    @Override
    protected Optional<BranchAndFinancialInstitutionIdentification4> getCreditorAgent(PaymentData payment) {
        // A creditor agent is always returned, even when it carries neither a BIC nor a clearing
        // member id.
        return Optional.of(new ForeignPaymentCreditorAgentMapper().map(payment));
    }

    @Override
    protected Optional<IsoChargesType> getChargesType(PaymentData payment, PaymentInfoData paymentInfo) {
        // The bank account country must be set on paymentInfo, since its ISO code is read directly
        // and a null country would throw.
        return Optional.of(IsoChargesType.getChargesTypeForNonSepaForeignPayment(payment,
                paymentInfo.getBankAccountCountry().getIsoCode()));
    }

    @Override
    protected Optional<Boolean> getBtchBookgValue() {
        // A present FALSE rather than an empty Optional, so the base mapper gets an explicit value
        // for the batch booking flag.
        return Optional.of(Boolean.FALSE);
    }

    @Override
    protected PartyIdentification32 mapDebtor(PaymentInfoData paymentInfo) {
        // The debtor and initiating party are built without the structured postal address that
        // mapCreditor adds.
        return new PartyIdentificationBuilder3(paymentInfo).build();
    }

    @Override
    protected PartyIdentification32 mapInitiatingParty(PartyData initiatingParty) {
        return new PartyIdentificationBuilder3(initiatingParty).build();
    }

    @Override
    protected PartyIdentification32 mapCreditor(PartyData creditor) {
        // Include structured postal address when building creditor element
        return new PartyIdentificationBuilder3(creditor).withStructuredPostalAddress(creditor).build();
    }

    @Override
    protected CashAccount16 getDebtorAccount(PaymentInfoData paymentInfo) {
        // Can be null, and a null account is returned unchanged without the currency step.
        CashAccount16 account = this.getCashAccountIBAN(paymentInfo.getCompanyIban());
        if (account != null) {
            if (IsoPaymentProfile.FOREIGN_DE == this.profile) {
                // The currency is set only when the helper finds one; otherwise the account keeps
                // no currency.
                IsoPaymentUtil.getBankAccountCurrencyCode(paymentInfo).ifPresent(account::setCcy);
            }
        }
        return account;
    }

    private class ForeignPaymentCreditorAgentMapper {

        private BranchAndFinancialInstitutionIdentification4 map(PaymentData dto) {
            BranchAndFinancialInstitutionIdentification4 result = new BranchAndFinancialInstitutionIdentification4();

            result.setFinInstnId(this.getFinancialInstitutionIdentification(dto));

            return result;
        }

        private FinancialInstitutionIdentification7 getFinancialInstitutionIdentification(PaymentData dto) {
            FinancialInstitutionIdentification7 instID = new FinancialInstitutionIdentification7();

            // An empty or missing BIC leaves the BIC unset, so the clearing member id may be the
            // only bank identifier.
            if (StringUtil.isNotEmpty(dto.getBic())) {
                instID.setBIC(dto.getBic());
            }

            // The bank name and structured address are set only when a member id is actually set,
            // so a payment that needs a sorting code but has neither number gets a BIC-only agent.
            if (this.withClearingSystemMemberIdentification(dto)) {
                ClearingSystemMemberIdentification2 clrSysMbId = this.getClearingSystemMemberIdentification(dto);
                if (clrSysMbId != null) {
                    instID.setClrSysMmbId(clrSysMbId);

                    // Bank name and structured address accompany the clearing system member id
                    instID.setNm(dto.getBankName());

                    instID.setPstlAdr(
                            new PostalAddressBuilder3(dto.getBankAddress()).setFormatMode(AddressFormatMode.STRUCTURED).build());
                }
            }

            return instID;
        }

        private boolean withClearingSystemMemberIdentification(PaymentData dto) {
            return IsoForeignPaymentUtils.needsBankSortingCode(dto);
        }

        private ClearingSystemMemberIdentification2 getClearingSystemMemberIdentification(PaymentData dto) {

            // Null here tells the caller to skip the whole clearing block, including name and
            // address.
            if (StringUtil.isEmpty(dto.getBankSortingCode()) && StringUtil.isEmpty(dto.getAbaNumber())) {
                return null;
            }

            ClearingSystemMemberIdentification2 result = new ClearingSystemMemberIdentification2();
            // The ABA number wins when both are given: ABA "123" and sorting code "456" give a
            // member id of "123".
            String memberID = StringUtil.isNotEmpty(dto.getAbaNumber()) ? dto.getAbaNumber() : dto.getBankSortingCode();
            result.setMmbId(memberID);

            return result;
        }
    }

    @Override
    protected boolean useIntermediaryAccount() {
        // Always true for foreign credit transfers, so the base mapper's intermediary account
        // handling tied to this hook is switched on.
        return true;
    }
}
