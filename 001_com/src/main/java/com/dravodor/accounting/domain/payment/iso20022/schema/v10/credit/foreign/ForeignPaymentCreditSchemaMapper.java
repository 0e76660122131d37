/*
 * Fills the debtor, initiating party and creditor agent of a foreign credit transfer in the
 * version 10 layout by overriding three hooks of CreditSchemaMapper, which receives the mapping
 * context. Party names come from PartyData, addresses are built by PostalAddressBuilder10 in
 * structured mode, and IsoForeignPaymentUtils decides whether the creditor agent gets a clearing
 * code.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.foreign;

import com.infor.igf.core.util.StringUtil;
import com.dravodor.accounting.domain.payment.export.xml.XmlPaymentDataUtils;
import com.dravodor.accounting.domain.payment.iso20022.foreign.IsoForeignPaymentUtils;
import com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common.CreditPartyIdentificationBuilder10;
import com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common.CreditSchemaMapper;
import com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common.CreditSchemaMappingContext;
import com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common.PostalAddressBuilder10;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentData;
import com.dravodor.framework.domain.payment.sepa.schema.AddressFormatMode;
import com.dravodor.serverbase.mapper.StringMapper;

import com.prowidesoftware.swift.model.mx.dic.BranchAndFinancialInstitutionIdentification6;
import com.prowidesoftware.swift.model.mx.dic.ClearingSystemMemberIdentification2;
import com.prowidesoftware.swift.model.mx.dic.FinancialInstitutionIdentification18;
import com.prowidesoftware.swift.model.mx.dic.PartyIdentification135;

/**
 * Maps a foreign (non-SEPA) credit transfer onto the version 10 credit schema, with the rules of
 * the version 3 foreign mapper.
 */
public class ForeignPaymentCreditSchemaMapper extends CreditSchemaMapper {

  /**
   * The context goes to the base mapper unchanged; this class keeps no state of its own.
   */
  public ForeignPaymentCreditSchemaMapper(CreditSchemaMappingContext context) {
    super(context);
  }

  /**
   * The account holder when one is set, else the company, with its structured address.
   */
  @Override
  protected PartyIdentification135 mapDebtor(PartyData debtor) {
    String name = StringMapper.isNullString(debtor.getAccountHolderName()) ? debtor.getName()
            : debtor.getAccountHolderName();
    return new CreditPartyIdentificationBuilder10()
            .setName(name)
            .setPostalAddressBuilder(new PostalAddressBuilder10(XmlPaymentDataUtils.getAddress(debtor))
                    .setFormatMode(AddressFormatMode.STRUCTURED))
            .build();
  }

  @Override
  protected PartyIdentification135 mapInitiatingParty(PartyData initiatingParty) {
    // Only the name is set: the builder gets no address, so no identification or address is
    // written.
    return new CreditPartyIdentificationBuilder10().setName(initiatingParty.getName()).build();
  }

  /**
   * Always present: the BIC when set; the clearing system member id (ABA number before bank
   * sorting code) when the payment needs one and has one, and only then the bank's name and
   * structured address.
   */
  @Override
  protected BranchAndFinancialInstitutionIdentification6 mapCreditorAgent(PaymentData payment) {
    // Starts empty; each part below is added only when its source is non-empty.
    FinancialInstitutionIdentification18 instID = new FinancialInstitutionIdentification18();
    if (StringUtil.isNotEmpty(payment.getBic())) {
      instID.setBICFI(payment.getBic());
    }
    // Example: a payment with an IBAN, no BIC and only a bank sorting code passes this test, so
    // the sorting code becomes the member id; with both IBAN and BIC set the block is skipped and
    // only BICFI is written.
    if (IsoForeignPaymentUtils.needsBankSortingCode(payment)
            && (StringUtil.isNotEmpty(payment.getAbaNumber()) || StringUtil.isNotEmpty(payment.getBankSortingCode()))) {
      ClearingSystemMemberIdentification2 clrSysMmbId = new ClearingSystemMemberIdentification2();
      // When both numbers are present the ABA number wins.
      clrSysMmbId.setMmbId(StringUtil.isNotEmpty(payment.getAbaNumber()) ? payment.getAbaNumber()
              : payment.getBankSortingCode());
      instID.setClrSysMmbId(clrSysMmbId);
      if (StringUtil.isNotEmpty(payment.getBankName())) {
        instID.setNm(payment.getBankName());
      }
      // The bank address is taken as the payment gives it and written in structured form.
      instID.setPstlAdr(new PostalAddressBuilder10(payment.getBankAddress())
              .setFormatMode(AddressFormatMode.STRUCTURED).build());
    }
    // The institution id is wrapped without branch data.
    BranchAndFinancialInstitutionIdentification6 result = new BranchAndFinancialInstitutionIdentification6();
    result.setFinInstnId(instID);
    return result;
  }
}
