/*
 * Converts SepaData into a pain.001 V03 customer credit transfer message object. It works as a
 * template: the public toSchema builds the group header, then one payment instruction per
 * payment-info group, then one transaction per payment inside each group. Abstract hooks supply
 * the creditor agent, charges type, batch-booking flag, party mappings and whether intermediary
 * agents apply. Protected defaults cover control sums, transaction counts, ultimate parties,
 * regulatory reporting, local instrument and account shapes, and subclasses can override them. The
 * class keeps no fields, so each call builds its result only from its arguments.
 */
package com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.common;

import com.dravodor.accounting.domain.payment.export.xml.XmlPaymentDataUtils;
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
import com.prowidesoftware.swift.model.mx.dic.BranchAndFinancialInstitutionIdentification4;
import com.prowidesoftware.swift.model.mx.dic.CashAccount16;
import com.prowidesoftware.swift.model.mx.dic.ChargeBearerType1Code;
import com.prowidesoftware.swift.model.mx.dic.CreditTransferTransactionInformation10;
import com.prowidesoftware.swift.model.mx.dic.CustomerCreditTransferInitiationV03;
import com.prowidesoftware.swift.model.mx.dic.FinancialInstitutionIdentification7;
import com.prowidesoftware.swift.model.mx.dic.GenericAccountIdentification1;
import com.prowidesoftware.swift.model.mx.dic.GroupHeader32;
import com.prowidesoftware.swift.model.mx.dic.LocalInstrument2Choice;
import com.prowidesoftware.swift.model.mx.dic.PartyIdentification32;
import com.prowidesoftware.swift.model.mx.dic.PaymentIdentification1;
import com.prowidesoftware.swift.model.mx.dic.PaymentInstructionInformation3;
import com.prowidesoftware.swift.model.mx.dic.PaymentMethod3Code;
import com.prowidesoftware.swift.model.mx.dic.PaymentTypeInformation19;
import com.prowidesoftware.swift.model.mx.dic.RegulatoryReporting3;
import com.prowidesoftware.swift.model.mx.dic.RemittanceInformation5;
import com.prowidesoftware.swift.model.mx.dic.ServiceLevel8Choice;

import java.math.BigDecimal;
import java.util.Optional;

/**
 * Facade class for customer SEPA credit transfers
 */
public abstract class CreditSchemaMapper 
implements PaymentSchemaMapper<CustomerCreditTransferInitiationV03>{

	/**
	 * Header mapping comes first, then payment infos are appended in input order. An empty
	 * payment-info list yields a message with only a header.
	 */
	@Override
    public CustomerCreditTransferInitiationV03 toSchema(SepaData sepaData) {
    	CustomerCreditTransferInitiationV03 creditTransfer = new CustomerCreditTransferInitiationV03();
        creditTransfer.setGrpHdr(mapHeader(sepaData.getHeader()));
        for (PaymentInfoData pmtInfo : sepaData.getPaymentInfos()) {
            creditTransfer.getPmtInf().add(mapPaymentInformation(pmtInfo));
        }
        return creditTransfer;   
    }
    
    private GroupHeader32 mapHeader(SepaHeaderData sepaHeaderData)  {
        GroupHeader32 result = new GroupHeader32();
        // The creation timestamp keeps seconds, while the execution date below is date-only.
        result.setCreDtTm(new DateAdapter().getCalendarInYYYYMMDDHHmmSS(sepaHeaderData.getCreationDateTime()));
        result.setInitgPty(mapInitiatingParty(sepaHeaderData.getInitiatingParty()));
        result.setMsgId(sepaHeaderData.getMessageID());
        // The integer count is written as text, for example 3 becomes "3".
        result.setNbOfTxs(Integer.toString(sepaHeaderData.getNumberOfTransactions()));
        // The default hook always yields a value. An override that returns empty leaves CtrlSum
        // out of the header.
        getControlSum(sepaHeaderData).ifPresent(result::setCtrlSum);
        return result;
    }
    
    private PaymentInstructionInformation3 mapPaymentInformation(PaymentInfoData paymentInfoData)  {
        PaymentInstructionInformation3 result = new PaymentInstructionInformation3();
        result.setPmtInfId(paymentInfoData.getPaymentInfoID());
        // The payment method is fixed to transfer for every instruction this mapper emits.
        result.setPmtMtd(PaymentMethod3Code.TRF);
        result.setReqdExctnDt(new DateAdapter().getCalendarInYYYYMMDD(paymentInfoData.getRequestedExecutionDate()));
        getControlSum(paymentInfoData).ifPresent(result::setCtrlSum);
        getNumberOfTransactions(paymentInfoData).ifPresent(result::setNbOfTxs);
        // An empty hook result omits BtchBookg from the group.
        getBtchBookgValue().ifPresent(result::setBtchBookg);
        result.setPmtTpInf(mapPaymentTypeInformation(paymentInfoData));
        result.setDbtr(mapDebtor(paymentInfoData));
        result.setDbtrAcct(getDebtorAccount(paymentInfoData));
        getDebtorAgent(paymentInfoData).ifPresent(result::setDbtrAgt);
        getUltimateDebtor(paymentInfoData).ifPresent(result::setUltmtDbtr);
        // Group-level ChrgBr is set only for the payment format that XmlPaymentDataUtils
        // recognises here. Otherwise charge bearers are set per transaction by
        // getChargeBearerType.
        getDebtorChargeBearer(paymentInfoData).ifPresent(result::setChrgBr);
        getChargesAccount(paymentInfoData).ifPresent(result::setChrgsAcct);
        for (PaymentData paymentData : paymentInfoData.getPayments()) {
            result.getCdtTrfTxInf().add(getTxInfo(paymentData, paymentInfoData));
        }
        return result;
    }
	
	/**
	 * Optional.of requires a non-null sum. An override can return empty to drop CtrlSum.
	 */
	protected Optional<BigDecimal> getControlSum(SepaHeaderData sepaHeaderData) {
		return Optional.of(sepaHeaderData.getControlSum());
	}
	
	protected Optional<BigDecimal> getControlSum(PaymentInfoData paymentInfoData) {
		return Optional.of(paymentInfoData.getControlSum());
	}
	
	/**
	 * The count is stringified, for example 12 becomes "12". An override can return empty to omit
	 * NbOfTxs at group level.
	 */
	protected Optional<String> getNumberOfTransactions(PaymentInfoData paymentInfoData) {
		return Optional.of(String.valueOf(paymentInfoData.getNumberOfTransactions()));
	}

    private Optional<ChargeBearerType1Code> getDebtorChargeBearer(PaymentInfoData paymentInfoData) {
        if (XmlPaymentDataUtils.isUnicreditMulticashBGPaymentFormat(paymentInfoData)) {
            return Optional.of(ChargeBearerType1Code.SLEV);
        }
        return Optional.empty();
    }

    /**
     * The charges IBAN is read only when the isSepaChargesIBANSet hook returns true. Otherwise
     * ChrgsAcct is omitted.
     */
    private Optional<CashAccount16> getChargesAccount(PaymentInfoData paymentInfoData) {
        if (isSepaChargesIBANSet(paymentInfoData)) {
            return Optional.of(getCashAccountIBAN(XmlPaymentDataUtils.getChargesIBAN(paymentInfoData)));
        }
        return Optional.empty();
    }

    /**
     * Whether the charges account (/ChrgsAcct) is mapped; subclasses override this
     * to decide when the value is needed. Defaults to false.
     */
    protected boolean isSepaChargesIBANSet(PaymentInfoData paymentInfoData) {
        return false;
    }
    
    /**
     * Fields are filled in a fixed order: identification, amount, charge bearer, creditor agent
     * and account, creditor, ultimate creditor, remittance and regulatory reporting, then the
     * optional intermediaries.
     */
    private CreditTransferTransactionInformation10 getTxInfo(PaymentData pd, PaymentInfoData pid)  {
    	
        CreditTransferTransactionInformation10 result = new CreditTransferTransactionInformation10();
        result.setPmtId(getPaymentIdentification(pd));
        // Amount and currency code are combined into the schema's amount choice by AmountMapper.
        result.setAmt(new AmountMapper().toAmountType3Choice(pd.getAmount(), pd.getCurrencyCode()));
        getChargeBearerType(pd, pid).ifPresent(result::setChrgBr);
        getCreditorAgent(pd).ifPresent(result::setCdtrAgt);
        result.setCdtrAcct(getCreditorAccount(pd));
        result.setCdtr(mapCreditor(pd.getPartyData()));
        getUltimateCreditor(pd).ifPresent(result::setUltmtCdtr);
        result.setRmtInf(getRemittanceInfo(pd));
        // The default hook adds no regulatory reporting entry, and an override adds at most one
        // per transaction.
        mapRegulatoryReporting(pd).ifPresent(result.getRgltryRptg()::add);
        
        // Each intermediary pair is handled independently. The agent is set only for a non-blank
        // BIC, and the account setter receives null when the account text is blank.
        if (useIntermediaryAccount()) {
	        //First intermediary
	        getFinancialInstitutionByBic(pd.getIntermediaryAgentBic1()).ifPresent(result::setIntrmyAgt1);
	        result.setIntrmyAgt1Acct(getCashAccountIBAN(pd.getIntermediaryAgentAccount1()));
	        //Second intermediary
	        getFinancialInstitutionByBic(pd.getIntermediaryAgentBic2()).ifPresent(result::setIntrmyAgt2);
	        result.setIntrmyAgt2Acct(getCashAccountIBAN(pd.getIntermediaryAgentAccount2()));
	        //Third intermediary
	        getFinancialInstitutionByBic(pd.getIntermediaryAgentBic3()).ifPresent(result::setIntrmyAgt3);
	        result.setIntrmyAgt3Acct(getCashAccountIBAN(pd.getIntermediaryAgentAccount3()));
        }
        return result;
    }

    /**
     * Returning empty leaves CdtrAgt unset for the transaction.
     */
    protected abstract Optional<BranchAndFinancialInstitutionIdentification4> getCreditorAgent(PaymentData pd);

    /**
     * The deviating owner becomes UltmtCdtr. A null or blank owner yields empty, so the element is
     * omitted.
     */
    protected Optional<PartyIdentification32> getUltimateCreditor(PaymentData pd) {
    	return Optional.ofNullable(pd.getDeviatingOwner())
    			.filter(owner -> !StringMapper.isNullString(owner))
    			.map(owner -> new PartyIdentificationBuilder3(owner).build());
    }

    protected Optional<PartyIdentification32> getUltimateDebtor(PaymentInfoData paymentInfoData) {
       return Optional.empty();
    }

    protected Optional<RegulatoryReporting3> mapRegulatoryReporting(PaymentData paymentData) {
        return Optional.empty();
    }
    
    /**
     * Create and map XML field PmtTpInf (payment type information)
     */
    private PaymentTypeInformation19 mapPaymentTypeInformation(PaymentInfoData pid) {
    	PaymentTypeInformation19 result = new PaymentTypeInformation19();
        // The service-level code is copied from the payment info's service level type.
        result.setSvcLvl(getServiceLevel(pid));
        // The default local instrument is empty, so LclInstrm is omitted unless a subclass
        // overrides it.
        getLocalInstrument().ifPresent(value -> result.setLclInstrm(value));
        return result;
    }

    /**
     * Return optional local instrument element for credit transfer
     */
    protected Optional<LocalInstrument2Choice> getLocalInstrument() {
    	return Optional.empty();
    }
    
    private ServiceLevel8Choice getServiceLevel(PaymentInfoData pid) {
    	ServiceLevel8Choice level = new ServiceLevel8Choice();
    	level.setCd(pid.getServiceLevelType().getCode());
    	return level;
    }
                
    /**
     * IBAN is preferred. For example, with IBAN blank and bank account "123", the account is
     * emitted as Othr/Id "123" with scheme code BBAN.
     */
    protected CashAccount16 getCreditorAccount(PaymentData pd) {
        if (!StringMapper.isNullString(pd.getIban())) {
                return getCashAccountIBAN(pd.getIban());
        }
        return getCashAccountBBAN(pd.getBankAccountNumber());

    }

    /**
     * Create and map debtor account
     */
    protected CashAccount16 getDebtorAccount(PaymentInfoData pid) {
    	// The company IBAN is used, and a blank one produces a null account.
    	return getCashAccountIBAN(pid.getCompanyIban());
    }
    
    protected Optional<BranchAndFinancialInstitutionIdentification4> getDebtorAgent(PaymentInfoData pid) {
    	return getFinancialInstitutionByBic(pid.getCompanyBic());
    }
    
    /**
     * A null or blank BIC gives empty. Otherwise the BIC is wrapped in FinInstnId inside a
     * branch-and-institution element.
     */
    protected Optional<BranchAndFinancialInstitutionIdentification4> getFinancialInstitutionByBic(
    		String bic
    ) {
    	return Optional.ofNullable(bic)
    			.filter(b -> !StringMapper.isNullString(b))
    			.map(validBic -> {
    				FinancialInstitutionIdentification7 instID = new FinancialInstitutionIdentification7();
    				instID.setBIC(validBic);
    				BranchAndFinancialInstitutionIdentification4 result = new BranchAndFinancialInstitutionIdentification4();
    				result.setFinInstnId(instID);
    				return result;
    			});
    }
    
    /**
     * Blank input returns null rather than an empty account, so a caller's setter leaves the
     * element absent.
     */
    protected CashAccount16 getCashAccountIBAN(String bankAccountNumber) {
    	if (StringMapper.isNullString(bankAccountNumber)) {
    		return null;
    	}
        CashAccount16 account = new CashAccount16();
        AccountIdentification4Choice id = new AccountIdentification4Choice();
        id.setIBAN(bankAccountNumber);
        account.setId(id);
        return account;
    }

    /**
     * Unlike the IBAN variant, there is no blank check, so an account element is always built.
     */
    private CashAccount16 getCashAccountBBAN(String bankAccountNumber) {
        CashAccount16 account = new CashAccount16();
        AccountIdentification4Choice id = new AccountIdentification4Choice();
        GenericAccountIdentification1 genericAccountIdentification = new GenericAccountIdentification1();
        AccountSchemeName1Choice accountSchemeName1Choice = new AccountSchemeName1Choice();
        accountSchemeName1Choice.setCd("BBAN");
        genericAccountIdentification.setId(bankAccountNumber);
        genericAccountIdentification.setSchmeNm(accountSchemeName1Choice);
        id.setOthr(genericAccountIdentification);
        account.setId(id);
        return account;
    }
	
	
    protected abstract Optional<IsoChargesType> getChargesType(PaymentData paymentData, PaymentInfoData paymentInfoData);

    /**
     * The subclass decides whether a per-transaction charges type applies. Empty leaves ChrgBr
     * unset on the transaction.
     */
    private Optional<ChargeBearerType1Code> getChargeBearerType(PaymentData paymentData, PaymentInfoData paymentInfoData) {
        return getChargesType(paymentData, paymentInfoData).map(this::mapToChargeBearerType);
    }

    private ChargeBearerType1Code mapToChargeBearerType(IsoChargesType chargesType) {
        // The four known charges types map to the same-named codes. Any other constant throws
        // IllegalArgumentException, and a null type fails in the switch.
        switch (chargesType) {
            case SHAR: return ChargeBearerType1Code.SHAR;
            case DEBT: return ChargeBearerType1Code.DEBT;
            case CRED: return ChargeBearerType1Code.CRED;
            case SLEV: return ChargeBearerType1Code.SLEV;
            default: throw new IllegalArgumentException(TextFactory.makeArgumentNotSupported(chargesType));
        }
    }
    
    /**
     * Subclasses decide BtchBookg for every payment instruction, and empty omits it.
     */
    protected abstract Optional<Boolean> getBtchBookgValue();
	
	/**
	 * Map initiating party 
	 */
	protected abstract PartyIdentification32 mapInitiatingParty(PartyData initiatingParty);
	

	/**
	 * Map creditor initiated with party data
	 */
	protected abstract PartyIdentification32 mapCreditor(PartyData creditor);

	/**
	 * Map debtor initiated with party data
	 */
	protected abstract PartyIdentification32 mapDebtor(PaymentInfoData paymentInfoData);
	
	private RemittanceInformation5 getRemittanceInfo(PaymentData pd) {
		RemittanceInformation5 ri = new RemittanceInformation5();
        // Exactly one unstructured remittance line is added per transaction.
        ri.getUstrd().add(pd.getUnstructuredRemittanceInfoID());
        return ri;
	}


	private PaymentIdentification1 getPaymentIdentification(PaymentData pd) {
		PaymentIdentification1 result = new PaymentIdentification1();
		// EndToEndId is always copied, while InstrId is set only when getPaymentInstrId yields a
		// value.
		result.setEndToEndId(pd.getPaymentEndToEndID());
		getPaymentInstrId(pd).ifPresent(instrId -> result.setInstrId(instrId));
		return result;
	}
	
	protected Optional<String> getPaymentInstrId(PaymentData pd) {
		// A blank or null instruction ID gives empty, so InstrId is omitted.
		return !StringMapper.isNullString(pd.getPaymentInstrID()) 
			? Optional.of(pd.getPaymentInstrID()) : Optional.empty();
	}

	protected PartyData getDebtor(PaymentInfoData idata) {
		// Returns the payment info's own party data unchanged.
		return idata.getPartyData();
	}
	
	/**
	 * A true result adds up to three intermediary agent and account pairs to each transaction in
	 * getTxInfo.
	 */
	protected abstract boolean useIntermediaryAccount();
	
	
}
