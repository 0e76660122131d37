/*
 * Turns SepaData into an ISO 20022 customer credit transfer initiation message. The header becomes
 * the group header, each PaymentInfoData becomes one payment instruction, and each PaymentData
 * inside it becomes one credit transfer transaction. Optional parts are switched on or off by the
 * strategies held in the shared CreditSchemaMappingContext, and subclasses supply the debtor,
 * initiating party and creditor agent. Several helpers return null when their input string is
 * missing, so the matching element is simply left unset.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v10.credit.common;

import com.dravodor.accounting.domain.payment.export.xml.XmlPaymentDataUtils;
import com.dravodor.accounting.domain.payment.iso20022.common.util.IsoPaymentUtil;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoChargesType;
import com.dravodor.base.text.TextFactory;
import com.dravodor.framework.domain.payment.sepa.base.DateAdapter;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;
import com.dravodor.framework.domain.payment.sepa.data.SepaData;
import com.dravodor.framework.domain.payment.sepa.data.SepaHeaderData;
import com.dravodor.framework.domain.payment.sepa.schema.PaymentSchemaMapper;
import com.dravodor.serverbase.mapper.StringMapper;

import com.prowidesoftware.swift.model.mx.dic.AccountIdentification4Choice;
import com.prowidesoftware.swift.model.mx.dic.AccountSchemeName1Choice;
import com.prowidesoftware.swift.model.mx.dic.ActiveOrHistoricCurrencyAndAmount;
import com.prowidesoftware.swift.model.mx.dic.AmountType4Choice;
import com.prowidesoftware.swift.model.mx.dic.BranchAndFinancialInstitutionIdentification6;
import com.prowidesoftware.swift.model.mx.dic.CashAccount38;
import com.prowidesoftware.swift.model.mx.dic.ChargeBearerType1Code;
import com.prowidesoftware.swift.model.mx.dic.CreditTransferTransaction34;
import com.prowidesoftware.swift.model.mx.dic.CustomerCreditTransferInitiationV09;
import com.prowidesoftware.swift.model.mx.dic.DateAndDateTime2Choice;
import com.prowidesoftware.swift.model.mx.dic.FinancialInstitutionIdentification18;
import com.prowidesoftware.swift.model.mx.dic.GenericAccountIdentification1;
import com.prowidesoftware.swift.model.mx.dic.GroupHeader85;
import com.prowidesoftware.swift.model.mx.dic.PartyIdentification135;
import com.prowidesoftware.swift.model.mx.dic.PaymentIdentification6;
import com.prowidesoftware.swift.model.mx.dic.PaymentInstruction30;
import com.prowidesoftware.swift.model.mx.dic.PaymentMethod3Code;
import com.prowidesoftware.swift.model.mx.dic.PaymentTypeInformation26;
import com.prowidesoftware.swift.model.mx.dic.RemittanceInformation16;
import com.prowidesoftware.swift.model.mx.dic.ServiceLevel8Choice;

import java.math.BigDecimal;
import java.util.Optional;

public abstract class CreditSchemaMapper
        implements PaymentSchemaMapper<CustomerCreditTransferInitiationV09> {

  /**
   * Holds the strategies read on every mapping call; the mapper keeps no other state, so one
   * instance can map many SepaData objects.
   */
  protected final CreditSchemaMappingContext context;

  protected CreditSchemaMapper(CreditSchemaMappingContext context) {
    this.context = context;
  }

  @Override
  public CustomerCreditTransferInitiationV09 toSchema(SepaData sepaData) {
    CustomerCreditTransferInitiationV09 creditTransfer = new CustomerCreditTransferInitiationV09();

    // The header is mapped before the instructions; each mapped instruction is added to the list
    // the message itself holds, one per payment info.
    creditTransfer.setGrpHdr(mapHeader(sepaData.getHeader()));
    sepaData.getPaymentInfos().stream()
            .map(this::mapPaymentInformation)
            .forEach(creditTransfer.getPmtInf()::add);

    return creditTransfer;
  }

  private GroupHeader85 mapHeader(SepaHeaderData header) {
    GroupHeader85 result = new GroupHeader85();

    // The creation time is formatted by the context's CreDtTm strategy, so that strategy must be
    // set.
    result.setCreDtTm(context.getCreDtTmStrategy().format(header.getCreationDateTime()));
    result.setInitgPty(mapInitiatingParty(header.getInitiatingParty()));
    result.setMsgId(header.getMessageID());
    // NbOfTxs is a string in the schema, so a count of 3 becomes "3"; the control sum is copied
    // without recalculation.
    result.setNbOfTxs(Integer.toString(header.getNumberOfTransactions()));
    result.setCtrlSum(header.getControlSum());

    return result;
  }

  private PaymentInstruction30 mapPaymentInformation(PaymentInfoData paymentInfo) {
    PaymentInstruction30 result = new PaymentInstruction30();
    result.setPmtInfId(paymentInfo.getPaymentInfoID());
    // Every instruction uses the transfer payment method.
    result.setPmtMtd(PaymentMethod3Code.TRF);
    result.setReqdExctnDt(mapReqdExctnDt(paymentInfo));
    result.setCtrlSum(paymentInfo.getControlSum());
    result.setNbOfTxs(String.valueOf(paymentInfo.getNumberOfTransactions()));
    // BtchBookg is written only when the strategy returns a value; otherwise the element is left
    // out.
    context.getBatchBookingStrategy()
            .getBtchBookgValue()
            .ifPresent(result::setBtchBookg);
    result.setPmtTpInf(mapPaymentTypeInformation(paymentInfo));
    result.setDbtr(mapDebtor(paymentInfo.getPartyData()));
    // May be null when the company has no IBAN, leaving DbtrAcct unset.
    result.setDbtrAcct(createDebtorAccount(paymentInfo));
    // The debtor agent is null when the company BIC is missing.
    result.setDbtrAgt(mapFinancialInstitution(paymentInfo.getCompanyBic()));

    // The parent paymentInfo is passed along because the charges strategy decides per payment
    // using both objects.
    paymentInfo.getPayments().stream()
            .map(tx -> mapTxInfo(tx, paymentInfo))
            .forEach(result.getCdtTrfTxInf()::add);

    return result;
  }


  private CreditTransferTransaction34 mapTxInfo(PaymentData payment, PaymentInfoData paymentInfo) {
    CreditTransferTransaction34 result = new CreditTransferTransaction34();
    result.setPmtId(mapPaymentIdentification(payment));
    result.setAmt(mapAmount(payment.getAmount(), payment.getCurrencyCode()));
    // ChrgBr stays unset when the charges strategy yields no type.
    getChargeBearerType(payment, paymentInfo).ifPresent(result::setChrgBr);

    result.setCdtrAgt(mapCreditorAgent(payment));
    result.setCdtrAcct(mapCreditorAccount(payment));
    result.setCdtr(mapCreditor(payment.getPartyData()));

    // An ultimate creditor is added only for a non-empty deviating owner, and it carries just that
    // name.
    if (!StringMapper.isNullString(payment.getDeviatingOwner())) {
      result.setUltmtCdtr(
              new CreditPartyIdentificationBuilder10()
                      .setName(payment.getDeviatingOwner())
                      .build()
      );
    }

    setIntermediaryAccount(result, payment);

    result.setRmtInf(mapRemittanceInfo(payment));

    return result;
  }

  private PartyIdentification135 mapCreditor(PartyData creditor) {
    // The creditor address strategy receives the address that XmlPaymentDataUtils extracts and
    // returns the postal address builder, so it decides which address parts appear.
    return new CreditPartyIdentificationBuilder10()
            .setName(creditor.getName())
            .setPostalAddressBuilder(
                    context.getCreditorAddressStrategy()
                            .getAddress(XmlPaymentDataUtils.getAddress(creditor))
            )
            .build();
  }

  private void setIntermediaryAccount(CreditTransferTransaction34 tx, PaymentData payment) {
    // When the strategy allows it, all three agent and account slots are filled; a missing BIC or
    // IBAN resolves to null and leaves that slot unset, and intermediary accounts are written only
    // in IBAN form.
    if (context.getIntermediaryAccountStrategy().isIntermediaryAccountApplicable()) {
      tx.setIntrmyAgt1(mapFinancialInstitution(payment.getIntermediaryAgentBic1()));
      tx.setIntrmyAgt2(mapFinancialInstitution(payment.getIntermediaryAgentBic2()));
      tx.setIntrmyAgt3(mapFinancialInstitution(payment.getIntermediaryAgentBic3()));
      tx.setIntrmyAgt1Acct(createCashAccountWithIBAN(payment.getIntermediaryAgentAccount1()));
      tx.setIntrmyAgt2Acct(createCashAccountWithIBAN(payment.getIntermediaryAgentAccount2()));
      tx.setIntrmyAgt3Acct(createCashAccountWithIBAN(payment.getIntermediaryAgentAccount3()));
    }
  }

  /**
   * Subclasses decide how the debtor party is built.
   */
  protected abstract PartyIdentification135 mapDebtor(PartyData debtor);

  protected abstract PartyIdentification135 mapInitiatingParty(PartyData initiatingParty);

  private RemittanceInformation16 mapRemittanceInfo(PaymentData payment) {
    RemittanceInformation16 result = new RemittanceInformation16();
    // Exactly one unstructured line is written per transaction.
    result.getUstrd().add(payment.getUnstructuredRemittanceInfoID());
    return result;
  }

  private CashAccount38 mapCreditorAccount(PaymentData payment) {
    // The IBAN is preferred; the bank account number is used only when the IBAN is missing.
    if (!StringMapper.isNullString(payment.getIban())) {
      return createCashAccountWithIBAN(payment.getIban());
    }

    return createCashAccountBBAN(payment.getBankAccountNumber());
  }

  private CashAccount38 createCashAccountBBAN(String bban) {
    CashAccount38 result = new CashAccount38();

    GenericAccountIdentification1 genericId = new GenericAccountIdentification1();
    genericId.setId(bban);

    // With the scheme name switched on, the generic id carries the code "BBAN"; without it, only
    // the bare number is written under Othr.
    if (context.getCashAccountStrategy().includeSchemeName()) {
      AccountSchemeName1Choice schemeName = new AccountSchemeName1Choice();
      schemeName.setCd("BBAN");
      genericId.setSchmeNm(schemeName);
    }

    AccountIdentification4Choice idChoice = new AccountIdentification4Choice();
    idChoice.setOthr(genericId);
    result.setId(idChoice);

    return result;
  }

  protected abstract BranchAndFinancialInstitutionIdentification6 mapCreditorAgent(
          PaymentData payment);

  private Optional<ChargeBearerType1Code> getChargeBearerType(PaymentData payment,
                                                              PaymentInfoData paymentInfo) {
    return context.getChargesStrategy()
            .getChargesType(payment, paymentInfo)
            .map(this::mapToChargeBearerType);
  }

  /**
   * Each charges type maps to the ISO code of the same name, for example SHAR to SHAR; any other
   * constant makes the method throw IllegalArgumentException.
   */
  private ChargeBearerType1Code mapToChargeBearerType(IsoChargesType chargesType) {
    switch (chargesType) {
      case SHAR:
        return ChargeBearerType1Code.SHAR;
      case DEBT:
        return ChargeBearerType1Code.DEBT;
      case CRED:
        return ChargeBearerType1Code.CRED;
      case SLEV:
        return ChargeBearerType1Code.SLEV;
      default:
        throw new IllegalArgumentException(TextFactory.makeArgumentNotSupported(chargesType));
    }
  }

  private PaymentIdentification6 mapPaymentIdentification(PaymentData payment) {
    PaymentIdentification6 result = new PaymentIdentification6();

    result.setEndToEndId(payment.getPaymentEndToEndID());
    result.setInstrId(payment.getPaymentInstrID());

    return result;
  }

  private PaymentTypeInformation26 mapPaymentTypeInformation(PaymentInfoData paymentInfo) {
    PaymentTypeInformation26 result = new PaymentTypeInformation26();

    ServiceLevel8Choice level = new ServiceLevel8Choice();
    // Exactly one service level entry is written, holding the code of the payment info's service
    // level type.
    level.setCd(paymentInfo.getServiceLevelType().getCode());
    result.getSvcLvl().add(level);

    return result;
  }

  private DateAndDateTime2Choice mapReqdExctnDt(PaymentInfoData paymentInfo) {
    DateAndDateTime2Choice result = new DateAndDateTime2Choice();
    // Setting Dt selects the date-only branch of the date-or-date-time choice; DateAdapter
    // converts the requested execution date for it.
    result.setDt(
            new DateAdapter().getCalendarInYYYYMMDD(paymentInfo.getRequestedExecutionDate())
    );
    return result;
  }

  /**
   * The amount and currency are copied unchanged, so 150.00 with "EUR" becomes InstdAmt 150.00 in
   * currency EUR, with no rounding.
   */
  private AmountType4Choice mapAmount(BigDecimal amount, String currencyCode) {
    AmountType4Choice result = new AmountType4Choice();

    result.setInstdAmt(toActiveOrHistoricAmountType(amount, currencyCode));

    return result;
  }

  private ActiveOrHistoricCurrencyAndAmount toActiveOrHistoricAmountType(
          BigDecimal amount,
          String currencyCode
  ) {
    ActiveOrHistoricCurrencyAndAmount result = new ActiveOrHistoricCurrencyAndAmount();
    result.setCcy(currencyCode);
    result.setValue(amount);
    return result;
  }

  /**
   * Protected so subclasses can build agents the same way; returning null for a missing BIC lets
   * callers pass the result straight to a setter and leave the element absent.
   */
  protected BranchAndFinancialInstitutionIdentification6 mapFinancialInstitution(String bic) {
    if (StringMapper.isNullString(bic)) {
      return null;
    }

    BranchAndFinancialInstitutionIdentification6 result =
            new BranchAndFinancialInstitutionIdentification6();

    FinancialInstitutionIdentification18 instID = new FinancialInstitutionIdentification18();
    instID.setBICFI(bic);

    result.setFinInstnId(instID);

    return result;
  }

  /**
   * Null for a missing IBAN, which keeps optional accounts such as intermediary accounts out of
   * the message.
   */
  private CashAccount38 createCashAccountWithIBAN(String iban) {
    if (StringMapper.isNullString(iban)) {
      return null;
    }

    CashAccount38 account = new CashAccount38();

    AccountIdentification4Choice id = new AccountIdentification4Choice();
    id.setIBAN(iban);

    account.setId(id);

    return account;
  }

  private CashAccount38 createDebtorAccount(PaymentInfoData paymentInfo) {
    CashAccount38 account = createCashAccountWithIBAN(paymentInfo.getCompanyIban());
    // The currency is added only when three things hold: an IBAN account exists, the strategy
    // requires it, and the bank account currency has a SWIFT code. For example, a profile that
    // yields required() and a currency with SWIFT "USD" give Ccy USD; with none(), no Ccy is
    // written.
    if (account != null && context.getDebtorAccountCurrencyPresenceStrategy().isCurrencyRequired()) {
      IsoPaymentUtil.getBankAccountCurrencyCode(paymentInfo).ifPresent(account::setCcy);
    }

    return account;
  }

}
