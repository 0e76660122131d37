/*
 * Checks the foreign credit-transfer output of schema versions 3 and 10, built from data held in
 * memory. sepaData builds a SepaData with one payment info and two payments, one to a GB IBAN and
 * one to a US account number with clearing codes, bank address and an intermediary agent. The
 * version tests serialize through getCreditService(profile).toXml and parse the text back with the
 * Prowide pain.001.001.03 and .09 classes. The other tests change single fields and call mapV3,
 * which runs ForeignPaymentCreditSchemaMapper directly. Each sepaData call builds new objects, so
 * changes in one test never reach another.
 */
package com.dravodor.accounting.domain.payment.iso20022.foreign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.accounting.domain.payment.iso20022.schema.v3.credit.foreign.ForeignPaymentCreditSchemaMapper;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.framework.domain.country.Country;
import com.dravodor.framework.domain.payment.sepa.data.LocationData;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentChargesAtExpenseOf;
import com.dravodor.framework.domain.payment.sepa.data.PaymentData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;
import com.dravodor.framework.domain.payment.sepa.data.SepaData;
import com.dravodor.framework.domain.payment.sepa.data.SepaHeaderData;
import com.dravodor.framework.domain.payment.sepa.data.ServiceLevelType;
import com.dravodor.interfaces.Currency;
import com.dravodor.serverbase.mapper.DateMapper;

import com.prowidesoftware.swift.model.mx.MxPain00100103;
import com.prowidesoftware.swift.model.mx.MxPain00100109;
import com.prowidesoftware.swift.model.mx.dic.ChargeBearerType1Code;
import com.prowidesoftware.swift.model.mx.dic.CreditTransferTransaction34;
import com.prowidesoftware.swift.model.mx.dic.CreditTransferTransactionInformation10;
import com.prowidesoftware.swift.model.mx.dic.FinancialInstitutionIdentification7;
import com.prowidesoftware.swift.model.mx.dic.PaymentInstruction30;
import com.prowidesoftware.swift.model.mx.dic.PaymentInstructionInformation3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import java.math.BigDecimal;
import java.util.List;

class IsoForeignSchemaVersionTest {

  /**
   * Object id of the bank account stored once in setUp; every payment info built by sepaData
   * refers to it.
   */
  private static final String OID_BANK_ACCOUNT = "ISO-BANKACCOUNT-1";

  @BeforeAll
  static void setUp() {
    SessionContext.getInstance().setSession(new Session("ADMIN"));
    UtilitiesManager.getBean("jdbcTemplate", JdbcTemplate.class).update(
            "INSERT INTO BANKACCOUNT_T (OBJECTID, VERSION, CODE, NOTE, CURRENCY, COUNTRYCODE, IBAN)"
                    + " VALUES (?, 0, 'FX', '', 'EUR', 'DE', 'DE02120300000000202051')", OID_BANK_ACCOUNT);
  }

  @Test
  void version3WritesPain00100103WithTwoPayments() {
    // FOREIGN_DE profile with a DE account; it is the only case here expected to write the debtor
    // account currency.
    String xml = IsoForeignSchemaVersion.ISO_FOREIGN_V3.getCreditService(IsoPaymentProfile.FOREIGN_DE).get()
            .toXml(sepaData("DE"));

    assertTrue(xml.contains("urn:iso:std:iso:20022:tech:xsd:pain.001.001.03"));
    MxPain00100103 mx = MxPain00100103.parse(xml);
    assertEquals("2", mx.getCstmrCdtTrfInitn().getGrpHdr().getNbOfTxs());
    PaymentInstructionInformation3 pmtInf = mx.getCstmrCdtTrfInitn().getPmtInf().get(0);
    assertEquals("2026-12-21", pmtInf.getReqdExctnDt().toString());
    // Batch booking is expected off, and NON_SEPA_STANDARD_PAYMENT is expected as service level
    // NURG.
    assertEquals(Boolean.FALSE, pmtInf.isBtchBookg());
    assertEquals("NURG", pmtInf.getPmtTpInf().getSvcLvl().getCd());
    // debtor account currency under FOREIGN_DE
    assertEquals("EUR", pmtInf.getDbtrAcct().getCcy());

    List<CreditTransferTransactionInformation10> txs = pmtInf.getCdtTrfTxInf();
    assertEquals(2, txs.size());
    CreditTransferTransactionInformation10 iban = txs.get(0);
    assertEquals("GB29NWBK60161331926819", iban.getCdtrAcct().getId().getIBAN());
    // Charges at the creditor's expense give CRED for this GB payment.
    assertEquals(ChargeBearerType1Code.CRED, iban.getChrgBr());
    assertEquals("NWBKGB2L", iban.getCdtrAgt().getFinInstnId().getBIC());
    // With IBAN and BIC, no clearing member id is written.
    assertNull(iban.getCdtrAgt().getFinInstnId().getClrSysMmbId());
    // The deviating owner becomes the ultimate creditor's name.
    assertEquals("Smith Holding", iban.getUltmtCdtr().getNm());
    assertEquals("London", iban.getCdtr().getPstlAdr().getTwnNm());

    CreditTransferTransactionInformation10 bban = txs.get(1);
    // Without an IBAN, the account number goes under Othr with scheme code BBAN.
    assertEquals("123456789", bban.getCdtrAcct().getId().getOthr().getId());
    assertEquals("BBAN", bban.getCdtrAcct().getId().getOthr().getSchmeNm().getCd());
    // This payment has no charges agreement, and SHAR is expected.
    assertEquals(ChargeBearerType1Code.SHAR, bban.getChrgBr());
    FinancialInstitutionIdentification7 agent = bban.getCdtrAgt().getFinInstnId();
    // Both ABA number and sorting code are set, and the ABA number is the one expected as member
    // id; with a member id, bank name and address are written.
    assertEquals("026009593", agent.getClrSysMmbId().getMmbId());
    assertEquals("Bank of New York", agent.getNm());
    assertEquals("New York", agent.getPstlAdr().getTwnNm());
    assertEquals("CHASUS33", bban.getIntrmyAgt1().getFinInstnId().getBIC());
  }

  @Test
  void version10WritesPain00100109WithTwoPayments() {
    // FOREIGN_CH profile with a CH account under schema version 10.
    String xml = IsoForeignSchemaVersion.ISO_FOREIGN_V10.getCreditService(IsoPaymentProfile.FOREIGN_CH).get()
            .toXml(sepaData("CH"));

    assertTrue(xml.contains("urn:iso:std:iso:20022:tech:xsd:pain.001.001.09"));
    MxPain00100109 mx = MxPain00100109.parse(xml);
    assertEquals("2", mx.getCstmrCdtTrfInitn().getGrpHdr().getNbOfTxs());
    // Worked: 100.25 + 250.25 = 350.50, as set by hand on the header.
    assertEquals(new BigDecimal("350.50"), mx.getCstmrCdtTrfInitn().getGrpHdr().getCtrlSum());
    PaymentInstruction30 pmtInf = mx.getCstmrCdtTrfInitn().getPmtInf().get(0);
    // In this schema the execution date sits one level deeper, under Dt.
    assertEquals("2026-12-21", pmtInf.getReqdExctnDt().getDt().toString());
    assertEquals(Boolean.FALSE, pmtInf.isBtchBookg());
    // no debtor account currency outside FOREIGN_DE
    assertNull(pmtInf.getDbtrAcct().getCcy());
    // The debtor name is the account holder name, not the party name that sepaData sets.
    assertEquals("Dravodor Treasury", pmtInf.getDbtr().getNm());

    List<CreditTransferTransaction34> txs = pmtInf.getCdtTrfTxInf();
    assertEquals(2, txs.size());
    assertEquals("GB29NWBK60161331926819", txs.get(0).getCdtrAcct().getId().getIBAN());
    assertEquals(ChargeBearerType1Code.CRED, txs.get(0).getChrgBr());
    assertNull(txs.get(0).getCdtrAgt().getFinInstnId().getClrSysMmbId());
    CreditTransferTransaction34 bban = txs.get(1);
    assertEquals("123456789", bban.getCdtrAcct().getId().getOthr().getId());
    // FOREIGN_CH: account number without scheme name
    assertNull(bban.getCdtrAcct().getId().getOthr().getSchmeNm());
    assertEquals("026009593", bban.getCdtrAgt().getFinInstnId().getClrSysMmbId().getMmbId());
    // Version 10 writes the intermediary's BIC as BICFI.
    assertEquals("CHASUS33", bban.getIntrmyAgt1().getFinInstnId().getBICFI());
  }

  @Test
  void creditorAgentTakesMemberIdOnlyWhenNeededAndNameAndAddressOnlyWithIt() {
    SepaData data = sepaData("DE");
    PaymentData withIban = data.getPaymentInfos().get(0).getPayments().get(0);
    // A sorting code and bank name on the IBAN payment should still yield no member id and no
    // name.
    withIban.setBankSortingCode("40051");
    withIban.setBankName("NatWest");
    PaymentData sortingCodeOnly = data.getPaymentInfos().get(0).getPayments().get(1);
    // ABA number emptied and bank address removed, so sorting code 999 is the only code left.
    sortingCodeOnly.setAbaNumber("");
    sortingCodeOnly.setBankSortingCode("999");
    sortingCodeOnly.setBankAddress(null);

    List<CreditTransferTransactionInformation10> txs = mapV3(data, IsoPaymentProfile.FOREIGN_AT).getCdtTrfTxInf();

    // IBAN and BIC: no member id, so neither bank name nor address
    assertNull(txs.get(0).getCdtrAgt().getFinInstnId().getClrSysMmbId());
    assertNull(txs.get(0).getCdtrAgt().getFinInstnId().getNm());
    FinancialInstitutionIdentification7 agent = txs.get(1).getCdtrAgt().getFinInstnId();
    assertEquals("999", agent.getClrSysMmbId().getMmbId());
    // A member id but no bank address gives no postal address element.
    assertNull(agent.getPstlAdr());

    // With ABA number and sorting code both empty there is no member id, and the bank name is
    // dropped too although it is still set.
    sortingCodeOnly.setBankSortingCode("");
    agent = mapV3(data, IsoPaymentProfile.FOREIGN_AT).getCdtTrfTxInf().get(1).getCdtrAgt().getFinInstnId();
    assertNull(agent.getClrSysMmbId());
    assertNull(agent.getNm());
  }

  @Test
  void chargeBearerFollowsAgreementOutsideTheEeaAndIsSharedWithinIt() {
    SepaData data = sepaData("DE");
    PaymentData payment = data.getPaymentInfos().get(0).getPayments().get(0);
    // FR with sepaData's DE account is inside the EEA, so SHAR overrides the CREDITOR agreement.
    payment.setBankCountry("FR");
    assertEquals(ChargeBearerType1Code.SHAR, mapV3(data, IsoPaymentProfile.FOREIGN_DE).getCdtTrfTxInf().get(0).getChrgBr());

    // Moving the account to CH and setting DEBTOR gives DEBT.
    data.getPaymentInfos().get(0).setBankAccountCountry(new Country("CH"));
    payment.getPartyData().setPaymentChargesAtExpenseOf(PaymentChargesAtExpenseOf.DEBTOR);
    assertEquals(ChargeBearerType1Code.DEBT, mapV3(data, IsoPaymentProfile.FOREIGN_DE).getCdtTrfTxInf().get(0).getChrgBr());
  }

  @Test
  void emptyOptionalElementsAndForeignDebtorCurrencyAreLeftOut() {
    SepaData data = sepaData("DE");
    PaymentData payment = data.getPaymentInfos().get(0).getPayments().get(1);
    // Empty strings, not nulls; each is expected to leave its element out.
    payment.setDeviatingOwner("");
    payment.setIntermediaryAgentBic1("");
    payment.setPaymentInstrID("");
    payment.setBic("");

    PaymentInstructionInformation3 pmtInf = mapV3(data, IsoPaymentProfile.FOREIGN_AT);
    CreditTransferTransactionInformation10 tx = pmtInf.getCdtTrfTxInf().get(1);
    assertNull(tx.getUltmtCdtr());
    assertNull(tx.getIntrmyAgt1());
    assertNull(tx.getPmtId().getInstrId());
    assertNull(tx.getCdtrAgt().getFinInstnId().getBIC());
    // Under FOREIGN_AT the EUR account currency is not written.
    assertNull(pmtInf.getDbtrAcct().getCcy());
  }

  /**
   * Maps without serialization and returns the first payment instruction; each call maps the
   * current state of data afresh.
   */
  private static PaymentInstructionInformation3 mapV3(SepaData data, IsoPaymentProfile profile) {
    return new ForeignPaymentCreditSchemaMapper(profile).toSchema(data).getPmtInf().get(0);
  }

  /**
   * bankCountry sets both the SepaData country and the account country, while the account currency
   * stays EUR. Header count 2 and sum 350.50 are set by hand to match 100.25 + 250.25. The payment
   * info reaches the same values through the loop's addControlSum and addNumberOfTransactions.
   */
  private static SepaData sepaData(String bankCountry) {
    SepaData data = new SepaData(bankCountry);
    SepaHeaderData header = new SepaHeaderData();
    header.setMessageID("RUN-1");
    header.setCreationDateTime(DateMapper.toDate("2026-12-18"));
    header.setNumberOfTransactions(2);
    header.setControlSum(new BigDecimal("350.50"));
    header.setInitiatingParty(party("Dravodor GmbH", location("Frankfurt", "DE")));
    data.setHeader(header);

    PaymentInfoData info = new PaymentInfoData();
    info.setPaymentInfoID("RUN-1");
    info.setRequestedExecutionDate(DateMapper.toDate("2026-12-21"));
    info.setServiceLevelType(ServiceLevelType.NON_SEPA_STANDARD_PAYMENT);
    PartyData debtor = party("Dravodor GmbH", location("Frankfurt", "DE"));
    debtor.setAccountHolderName("Dravodor Treasury");
    info.setPartyData(debtor);
    info.setCompanyIban("DE02120300000000202051");
    info.setCompanyBic("BYLADEM1001");
    info.setBankAccountCountry(new Country(bankCountry));
    info.setBankAccountCurrency(new Currency("EUR"));
    info.setBankAccountOid(OID_BANK_ACCOUNT);

    PaymentData iban = payment("100.25", party("Smith Ltd", location("London", "GB")));
    iban.setIban("GB29NWBK60161331926819");
    iban.setBic("NWBKGB2L");
    iban.setBankCountry("GB");
    iban.setDeviatingOwner("Smith Holding");
    iban.getPartyData().setPaymentChargesAtExpenseOf(PaymentChargesAtExpenseOf.CREDITOR);

    PaymentData bban = payment("250.25", party("Acme Inc", location("Boston", "US")));
    bban.setBankAccountNumber("123456789");
    bban.setBic("IRVTUS3N");
    bban.setBankCountry("US");
    bban.setAbaNumber("026009593");
    bban.setBankSortingCode("021000089");
    bban.setBankName("Bank of New York");
    bban.setBankAddress(location("New York", "US"));
    bban.setIntermediaryAgentBic1("CHASUS33");

    // The IBAN payment is index 0 and the account-number payment index 1, which every test relies
    // on.
    for (PaymentData p : new PaymentData[]{iban, bban}) {
      info.getPayments().add(p);
      info.addControlSum(p.getAmount());
      info.addNumberOfTransactions();
    }
    data.getPaymentInfos().add(info);
    return data;
  }

  /**
   * Shared payment fields: USD, instruction id RUN-1/1 on both payments, and an end-to-end id
   * built from the amount, e.g. E2E-100.25.
   */
  private static PaymentData payment(String amount, PartyData creditor) {
    PaymentData payment = new PaymentData();
    payment.setAmount(new BigDecimal(amount));
    payment.setCurrencyCode("USD");
    payment.setPartyData(creditor);
    payment.setPaymentInstrID("RUN-1/1");
    payment.setPaymentEndToEndID("E2E-" + amount);
    payment.setUnstructuredRemittanceInfoID("Invoice 4711");
    return payment;
  }

  private static PartyData party(String name, LocationData location) {
    PartyData party = new PartyData();
    party.setName(name);
    party.getLocations().add(location);
    return party;
  }

  /**
   * Every location shares street and postal code; only city and country vary.
   */
  private static LocationData location(String city, String country) {
    LocationData location = new LocationData();
    location.setAddress("Main Street 1");
    location.setPostalCode("10001");
    location.setCity(city);
    location.setCountryCode(country);
    return location;
  }
}
