package com.dravodor.accounting.domain.payment.export.xml;

import com.infor.igf.core.util.StringUtil;
import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.bankaccount.BankAccountUtils;
import com.dravodor.accounting.domain.bankaccount.IBankData;
import com.dravodor.accounting.domain.custsupaddress.CustSupAddress;
import com.dravodor.accounting.domain.factoringbase.FactoringHelper;
import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.payment.AdvancePayment;
import com.dravodor.accounting.domain.payment.FinancePayment;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.GeneratePaymentSession;
import com.dravodor.accounting.domain.payment.PaymentFormatHelper;
import com.dravodor.accounting.domain.payment.PaymentHelper;
import com.dravodor.accounting.domain.payment.SepaDirectDebitTypeEnum;
import com.dravodor.accounting.domain.payment.dtaus.SplitEcTransfer;
import com.dravodor.accounting.domain.payment.export.PaymentDetailsHolder;
import com.dravodor.accounting.domain.payment.export.PaymentExportHelper;
import com.dravodor.accounting.domain.payment.export.xml.schemaversion.SchemaType;
import com.dravodor.accounting.domain.payment.export.xml.schemaversion.SchemaVersion;
import com.dravodor.accounting.domain.personalaccount.ExpenseArrangementTypeMapper;
import com.dravodor.accounting.domain.personalaccount.IPersonalAccountBankAddress;
import com.dravodor.accounting.domain.personalaccount.PersonalAccount;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.framework.basictypes.addresses.IPostalAddress;
import com.dravodor.framework.basictypes.addresses.PostalAddress;
import com.dravodor.framework.domain.payment.sepa.base.SepaHelper;
import com.dravodor.framework.domain.payment.sepa.base.UnicodeCharacterEscapeHandler;
import com.dravodor.framework.domain.payment.sepa.base.UnicodeCharacterEscapeHandlerDE;
import com.dravodor.framework.domain.payment.sepa.data.LocationData;
import com.dravodor.framework.domain.payment.sepa.data.MandateData;
import com.dravodor.framework.domain.payment.sepa.data.PartyData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentData;
import com.dravodor.framework.domain.payment.sepa.data.PaymentInfoData;
import com.dravodor.framework.domain.payment.sepa.data.SepaData;
import com.dravodor.framework.domain.payment.sepa.data.SepaHeaderData;
import com.dravodor.framework.domain.payment.sepa.data.SepaLocalInstrumentTypeEnum;
import com.dravodor.framework.domain.payment.sepa.data.SepaSequenceTypeEnum;
import com.dravodor.framework.domain.payment.sepa.data.ServiceLevelType;
import com.dravodor.framework.domain.paymentbase.Payment;
import com.dravodor.framework.domain.paymentbase.PaymentRunAction;
import com.dravodor.serverbase.mapper.DateMapper;
import com.dravodor.serverbase.mapper.StringMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * XML payment data mapper.
 */
public class XmlPaymentDataMapper {
  /**
   * Name maximum lenght.
   */
  private static final int NAME_MAX_LENGHT = 140;
  /**
   * Post code maximum lenght.
   */
  private static final int POST_CODE_MAX_LENGHT = 16;
  /**
   * Town name maximum lenght.
   */
  private static final int TOWN_NAME_MAX_LENGHT = 35;
  /**
   * Slash character.
   */
  private static final char SLASH = '/';
  /**
   * The finance payment session.
   */
  private final FinancePaymentSession mPaymentSession;
  /**
   * The creation date.
   */
  private final Date mCreationDate;
  /**
   * The accounting company.
   */
  private final AccountingCompany mCompany;
  /**
   * The accounting company address.
   */
  private final PostalAddress mCompanyAddress;
  /**
   * The bank account.
   */
  private final BankAccount mBankAccount;
  /**
   * The company bank data.
   */
  private final IBankData mCompanyBankData;
  /**
   * The payment details holder.
   */
  private final PaymentDetailsHolder mPaymentDetailsHolder;
  /**
   * The ISO country code.
   */
  private final String mCountryIsoCode;
  /**
   * Multi collector flag (all payment infos are put into one SEPA data).
   */
  private final boolean mSepaMultiCollector;
  /**
   * The schema version.
   */
  private final SchemaVersion mSchemaVersion;
  /**
   * Direct debit flag.
   */
  private final boolean directDebit;

  /**
   * When set to PRINT_PROPOSAL_LIST, payment data carries only the payment object.
   */
  private final PaymentRunAction paymentRunAction;

  /**
   * Constructor
   * 
   * @param paymentSession
   *          the finance payment session
   * @param schemaVersion
   *          the schema version
   * @param paymentRunAction
   *          the payment run action
   * @throws BusinessDomainException
   *           business domain exception
   */
  public XmlPaymentDataMapper(FinancePaymentSession paymentSession, SchemaVersion schemaVersion,
      PaymentRunAction paymentRunAction) throws BusinessDomainException {
    mPaymentSession = paymentSession;
    mCreationDate = paymentSession.getCreationDate();
    mCompany = paymentSession.getAccountingCompany();
    // The company address is taken as of the session's creation date, not as of today.
    mCompanyAddress = mCompany.getAddress(mCreationDate).getPostalAddress();
    mPaymentDetailsHolder = PaymentHelper.getPaymentDetailsHolder(paymentSession);
    mCountryIsoCode = paymentSession.getIBankAccount().getCountry().getIsoCode();
    mSepaMultiCollector = mCompany.getFinanceSetup().getSepaMultiCollector();
    // The session's bank account must be a BankAccount, otherwise this cast throws
    // ClassCastException.
    mBankAccount = (BankAccount) paymentSession.getIBankAccount();
    mCompanyBankData = mBankAccount.getBankData();
    mSchemaVersion = schemaVersion;
    // Whether the run is a direct debit run is fixed at construction and decides how map() groups
    // payments.
    this.directDebit = paymentSession.getIsDirectDebit();
    this.paymentRunAction = paymentRunAction;
  }

  /**
   * Gets the payments to export. The payments are splitted when splittEcTransfer is true (EC-Split).
   * 
   * @return the payments
   * @throws BusinessDomainException
   */
  private Payment[] getPayments() throws BusinessDomainException {

    boolean splittEUStandardAllowed = false;
    if (mPaymentSession.isGeneratePaymentSession()) {
      splittEUStandardAllowed = ((GeneratePaymentSession) mPaymentSession).getSplitEcTransfer();
    }

    // EC transfers are split only for a generate payment session whose split flag is set. All
    // other sessions pass false.
    return SplitEcTransfer.splitEcTransfers(PaymentHelper.getPayments(mPaymentSession,
        mPaymentSession.getIsDirectDebit()), splittEUStandardAllowed);
  }

  /**
   * Maps the payment session to SEPA data.
   * 
   * @return the list of SEPA data
   * @throws BusinessDomainException
   *           business domain exception
   */
  public List<SepaData> map() throws BusinessDomainException {

    Payment[] payments = getPayments();
    List<Payment> listB2B = new ArrayList<>();
    List<Payment> listCORE = new ArrayList<>();
    List<Payment> listCOR1 = new ArrayList<>();
    List<Payment> standardPayments = new ArrayList<>();
    List<Payment> urgentPayments = new ArrayList<>();

    for (Payment payment : payments) {
      FinancePayment financePayment;
      // Payments that are not finance payments are skipped here and never reach any SepaData.
      if (payment.isFinancePayment()) {
        if (directDebit) {
          financePayment = (FinancePayment) payment;
          // The CORE direct debit type goes to CORE, or to COR1 when the bank account and
          // schema allow COR1. Every other type goes to B2B.
          if (financePayment.getSepaDirectDebitType().value() == SepaDirectDebitTypeEnum.CORE.value()) {
            if (PaymentExportHelper.isCOR1(mBankAccount, mSchemaVersion)) {
              listCOR1.add(payment);
            } else {
              listCORE.add(payment);
            }
          } else {
            listB2B.add(payment);
          }
        } else {
          if (payment.isUrgentPayment()) {
            urgentPayments.add(payment);
          } else {
            standardPayments.add(payment);
          }
        }
      }
    }

    // Groups are emitted in the fixed order B2B, CORE, COR1, standard, urgent. An empty group
    // produces no SepaData, so an empty session returns an empty list.
    List<SepaData> result = new ArrayList<>();
    if (!listB2B.isEmpty()) {
      result.addAll(
          createSepaData(listB2B, SepaLocalInstrumentTypeEnum.B2B,
              ServiceLevelType.SEPA_DIRECT_DEBIT, !mSepaMultiCollector));
    }
    if (!listCORE.isEmpty()) {
      result.addAll(
          createSepaData(listCORE, SepaLocalInstrumentTypeEnum.CORE,
              ServiceLevelType.SEPA_DIRECT_DEBIT, !mSepaMultiCollector));
    }
    if (!listCOR1.isEmpty()) {
      result.addAll(
          createSepaData(listCOR1, SepaLocalInstrumentTypeEnum.COR1,
              ServiceLevelType.SEPA_DIRECT_DEBIT, !mSepaMultiCollector));
    }
    if (!standardPayments.isEmpty()) {
      result.addAll(createSepaData(standardPayments, SepaLocalInstrumentTypeEnum.NONE,
          mSchemaVersion.getSchemaType().isSepa() ? ServiceLevelType.SEPA_STANDARD_PAYMENT
              : ServiceLevelType.NON_SEPA_STANDARD_PAYMENT,
          !mSepaMultiCollector));
    }
    if (!urgentPayments.isEmpty()) {
      result.addAll(createSepaData(urgentPayments, SepaLocalInstrumentTypeEnum.NONE,
          ServiceLevelType.URGENT_PAYMENT, !mSepaMultiCollector));
    }

    return result;
  }

  /**
   * Create the SEPA data.
   * 
   * @param payments
   *          the list of payments
   * @param localInstrumentType
   *          local instrument type
   * @param serviceLevel
   *          ServiceLevel Type
   * @param isSingleCollector
   *          Single Collector Flag
   * @return the SEPA data
   * @throws BusinessDomainException
   *           business domain exception
   */
  private List<SepaData> createSepaData(List<Payment> payments,
      SepaLocalInstrumentTypeEnum localInstrumentType, ServiceLevelType serviceLevel,
      boolean isSingleCollector) throws BusinessDomainException {
    List<SepaData> result = new ArrayList<>();
    List<PaymentInfoData> paymentInfoDataList = createPaymentInfoDataList(payments, localInstrumentType,
        serviceLevel, isSingleCollector);

    // isSingleCollector is the inverse of the company's multi-collector setting. When it is true,
    // each payment info becomes its own SepaData with its own header and a file name that includes
    // the sequence type.
    if (isSingleCollector) {
      // Eine Payment Info pro SEPA Data
      for (PaymentInfoData paymentInfoData : paymentInfoDataList) {
        SepaData sepaData = new SepaData(mCountryIsoCode);
        String fileName = completeFileName(isSingleCollector, localInstrumentType,
            paymentInfoData.getSequenceType(), serviceLevel);
        sepaData.setHeader(createHeader(paymentInfoData.getControlSum(),
            paymentInfoData.getNumberOfTransactions(), fileName));
        sepaData.getPaymentInfos().add(paymentInfoData);
        result.add(sepaData);
      }
    } else {
      // In multi-collector mode one SepaData holds every payment info, and its header carries the
      // summed totals. Example: infos with 100.00/3 and 50.50/2 give a header of 150.50 with 5
      // transactions.
      BigDecimal controlSum = BigDecimal.ZERO;
      int countOfPayments = 0;
      for (PaymentInfoData paymentInfoData : paymentInfoDataList) {
        controlSum = controlSum.add(paymentInfoData.getControlSum());
        countOfPayments = countOfPayments + paymentInfoData.getNumberOfTransactions();
      }
      // NONE is passed because a multi-collector file mixes sequence types. getFileType then
      // leaves the sequence part out of the name.
      String fileName = completeFileName(isSingleCollector, localInstrumentType,
          SepaSequenceTypeEnum.NONE, serviceLevel);

      SepaData sepaData = new SepaData(mCountryIsoCode);
      sepaData.setHeader(createHeader(controlSum, countOfPayments, fileName));
      sepaData.getPaymentInfos().addAll(paymentInfoDataList);
      result.add(sepaData);
    }

    return result;
  }

  private String completeFileName(boolean isSingleCollector,
      SepaLocalInstrumentTypeEnum localInstrumentType, SepaSequenceTypeEnum sepaSequenceType,
      ServiceLevelType serviceLevel) {
    // The file name is built as format prefix, "SEPA" or "ISO", an optional "_AZV"/"_FOREIGN", an
    // optional "_" plus the file type, then "_" plus the company code. Example: a non-foreign SEPA
    // urgent run for company code "100" gives "SEPA_URGP_100", and a standard run gives
    // "SEPA_100".
    StringBuilder completeFileName = new StringBuilder()
        .append(getFormatName())
        .append(mSchemaVersion.getSchemaType().isSepa() ? "SEPA" : "ISO");

    if (mPaymentSession.getIsForeignPayment()) {
      completeFileName.append("_")
          .append(
              mCountryIsoCode.equals("AT") || mCountryIsoCode.equals("CH") || mCountryIsoCode.equals("DE")
                  ? "AZV"
                  : "FOREIGN");
    }
    String fileType = getFileType(localInstrumentType, sepaSequenceType, isSingleCollector, serviceLevel);
    if (!StringMapper.isNullString(fileType)) {
      completeFileName.append('_')
          .append(fileType);
    }

    completeFileName.append('_')
        .append(mCompany.getCode());
    return completeFileName.toString();
  }

  private String getFormatName() {
    if (PaymentFormatHelper.isUnicreditMulticashBGPaymentFormat(mPaymentSession.getIBankAccount())) {
      return "Unicredit_";
    } else if (mSchemaVersion.getSchemaType() == SchemaType.US_ACH) {
      return "ACH_";
    } else {
      return "";
    }
  }

  private String getFileType(SepaLocalInstrumentTypeEnum localInstrumentType,
      SepaSequenceTypeEnum sequenceType, boolean isSingleCollector, ServiceLevelType serviceLevel) {
    // Transfers have no local instrument. Only urgent transfers get a type segment ("URGP");
    // standard transfers return "", so completeFileName adds no underscore for them.
    if (localInstrumentType.equals(SepaLocalInstrumentTypeEnum.NONE)) {
      return serviceLevel == ServiceLevelType.URGENT_PAYMENT ? "URGP" : "";
    }

    String result = localInstrumentType.value();
    if (isSingleCollector) {
      result = result.concat("_")
          .concat(sequenceType.value());
    }
    return result;
  }

  /**
   * Gets a list of payment info data objects.
   * 
   * @param payments
   *          the list of payment
   * @param localInstrumentType
   *          localInstrumentType
   * @param serviceLevel
   *          serviceLevel
   * @return the list of PaymentInfoData
   * @throws BusinessDomainException
   *           business domain exception
   */
  private List<PaymentInfoData> createPaymentInfoDataList(List<Payment> payments,
      SepaLocalInstrumentTypeEnum localInstrumentType, ServiceLevelType serviceLevel,
      boolean isSingleCollector) throws BusinessDomainException {
    List<PaymentInfoData> result = new ArrayList<>();

    PaymentInfoData paymentInfoDataNONE = null;
    PaymentInfoData paymentInfoDataFRST = null;
    PaymentInfoData paymentInfoDataRCUR = null;
    PaymentInfoData paymentInfoDataOOFF = null;

    for (Payment payment : payments) {
      if (!payment.isFinancePayment()) {
        continue;
      }

      FinancePayment curr = (FinancePayment) payment;
      SepaSequenceTypeEnum sequenceType = PaymentExportHelper.getSepaSequenceType(curr);

      switch (sequenceType) {
        case RCUR:
          paymentInfoDataRCUR = addPayment(paymentInfoDataRCUR, payment, sequenceType, serviceLevel,
              localInstrumentType);
          if (completeCollector(isSingleCollector, paymentInfoDataRCUR)) {
            result.add(paymentInfoDataRCUR);
            paymentInfoDataRCUR = null;
          }
          break;
        case FRST:
          paymentInfoDataFRST = addPayment(paymentInfoDataFRST, payment, sequenceType, serviceLevel,
              localInstrumentType);
          if (completeCollector(isSingleCollector, paymentInfoDataFRST)) {
            result.add(paymentInfoDataFRST);
            paymentInfoDataFRST = null;
          }
          break;
        case OOFF:
          paymentInfoDataOOFF = addPayment(paymentInfoDataOOFF, payment, sequenceType, serviceLevel,
              localInstrumentType);
          if (completeCollector(isSingleCollector, paymentInfoDataOOFF)) {
            result.add(paymentInfoDataOOFF);
            paymentInfoDataOOFF = null;
          }
          break;
        case NONE:
          paymentInfoDataNONE = addPayment(paymentInfoDataNONE, payment, sequenceType, serviceLevel,
              localInstrumentType);
          if (completeCollector(isSingleCollector, paymentInfoDataNONE)) {
            result.add(paymentInfoDataNONE);
            paymentInfoDataNONE = null;
          }
          break;
        default:
          break;
      }
    }

    // Collectors still open after the loop are appended in a fixed order (FRST, RCUR, OOFF, NONE),
    // whatever order the payments came in. Infos closed at 2000 were already appended inside the
    // loop, in the order they filled up.
    if (checkCollector(paymentInfoDataFRST)) {
      result.add(paymentInfoDataFRST);
    }
    if (checkCollector(paymentInfoDataRCUR)) {
      result.add(paymentInfoDataRCUR);
    }
    if (checkCollector(paymentInfoDataOOFF)) {
      result.add(paymentInfoDataOOFF);
    }
    if (checkCollector(paymentInfoDataNONE)) {
      result.add(paymentInfoDataNONE);
    }

    return result;
  }

  private boolean checkCollector(PaymentInfoData paymentInfoData) {
    return paymentInfoData != null && !paymentInfoData.getPayments().isEmpty();
  }

  /**
   * Checks if a payment info data object is completed by payments.
   * 
   * @param isSingleCollector
   *          Collector identifier
   * @param paymentInfoData
   *          The Payment Info Data
   * @return true if the payment info data objekt is completed.
   */
  private boolean completeCollector(boolean isSingleCollector, PaymentInfoData paymentInfoData) {
    // a single collector payment info is closed after every 2000 transactions
    int numberOfTransactions = paymentInfoData.getNumberOfTransactions();
    // A single-collector payment info is closed once it holds a multiple of 2000 transactions. For
    // example, the 2000th RCUR payment closes the current RCUR info, and the 2001st starts a new
    // one whose count restarts at 1. In multi-collector mode this is always false, so each
    // sequence type gets exactly one payment info.
    return isSingleCollector && numberOfTransactions % 2000 == 0 && !paymentInfoData.getPayments()
        .isEmpty();
  }

  /**
   * Added payment to payment info data object.
   * 
   * @param paymentInfoData
   *          the payment info data
   * @param payment
   *          the payment
   * @param seqType
   *          sequence type
   * @param serviceLevel
   *          serviceLevel
   * @param localInstrumentType
   *          localInstrumentType
   * @return the payment info data
   * @throws BusinessDomainException
   *           business domain exception
   */
  private PaymentInfoData addPayment(PaymentInfoData paymentInfoData, Payment payment,
      SepaSequenceTypeEnum seqType, ServiceLevelType serviceLevel,
      SepaLocalInstrumentTypeEnum localInstrumentType)
      throws BusinessDomainException {
    // Create and write the Payment Unit
    PaymentInfoData result = paymentInfoData;
    // A payment info is created only when its first payment arrives, so sequence types without
    // payments never yield an info.
    if (result == null) {
      result = createPaymentInfoData(serviceLevel, localInstrumentType, seqType);
    }

    // The unrounded amount is added to the info's control sum. Rounding happens only in
    // createHeader and createPayments.
    result.addControlSum(payment.getAmount());
    result.addNumberOfTransactions();
    // The transaction counter is incremented before the payment data is built, so paymentCount is
    // 1-based within the current payment info.
    result.getPayments()
        .add(createPayments(payment, result.getNumberOfTransactions(), seqType, serviceLevel));

    return result;
  }

  /**
   * Create an paymnet info data object. Filled is the: <li>serivce level <li>local instrument type <li>sequence
   * type <li>Debited Account data (from the accounting company) : - bank account number: the bank account number of
   * the company's bank - Bic : the swift of the company's bank - bank Country : the bank cuntry of the company's
   * bank - bank Sorting Code : the bank sorting code of the company's bank <li>the party data <li>a generated
   * payment info id <li>the requested execution date
   * 
   * @param serviceLevel
   *          the service level of the data. The service level is an industry practice and regulatory requirement to
   *          request the application of a special service or sets of rules when processing a payment instruction.
   * @param localInstrumentType
   *          the local instrument type describes the use of a standardised domestic SEPA payment instrument.
   * @param seqType
   *          the sequence type describes the sequence of a direct debit payment. For the payment information, the
   *          sequence type indicates that all the direct debit transactions contained in the direct debit instruction
   *          have the same sequence type value.
   * @return the PaymentInfoData object
   */
  private PaymentInfoData createPaymentInfoData(ServiceLevelType serviceLevel,
      SepaLocalInstrumentTypeEnum localInstrumentType, SepaSequenceTypeEnum seqType) {
    PaymentInfoData result = new PaymentInfoData();

    result.setServiceLevelType(serviceLevel);
    result.setSepaLocalInstrumentType(localInstrumentType);
    result.setSequenceType(seqType);

    // Spaces are stripped from the company's sorting code, BIC and account number.
    result.setBankSortingCode(StringMapper.removeChars(mCompanyBankData.getBankSortingCode(), new char[]{' '}));
    result.setCompanyBic(StringMapper.removeChars(mCompanyBankData.getSwift(), new char[]{' '}));
    result.setCompanyBankAccountNumber(
        StringMapper.removeChars(mBankAccount.getBankAccountNumber(), new char[]{' '}));
    result.setBankAccountDeviatingOwner(mBankAccount.getDeviatingOwner());
    result.setPartyData(createPartyData());
    // Read the IBAN of the company.
    result.setCompanyIban(PaymentHelper.getIbanForElectronicFormat(mCompanyBankData.getOtherReference()));

    result.setBankAccountCountry(mCompanyBankData.getCountry());
    result.setBankAccountCurrency(mBankAccount.getCurrency());

    result.setPaymentInfoID(formatPaymentInfoID(createPaymentInfoID(seqType, serviceLevel)));

    // The requested execution date is derived from the session execution date and depends on
    // instrument, sequence type and schema version.
    Date requestedExecutionDate = PaymentExportHelper.getRequestedExecutionDate(
        PaymentExportHelper.getExecutionDate(mPaymentSession), localInstrumentType, seqType, mSchemaVersion);
    result.setRequestedExecutionDate(requestedExecutionDate);
    
    result.setBankAccountOid(mBankAccount.getObjectid());
    result.setNoBatchBooking(BankAccountUtils.isNoBatchBooking(mBankAccount));

    return result;
  }

  /**
   * Creates the payment info ID, based on the payment session name and a sequence id string. The
   * sequence id string is generated by the sequence type for SEPA direct debits and SEPA standard payments.
   * 
   * @param seqType
   *          the sequence type
   * @param serviceLevel
   *          ServiceLevel Type
   * @return payment info id string
   */
  private String createPaymentInfoID(SepaSequenceTypeEnum seqType,
      ServiceLevelType serviceLevel) {
    return mPaymentSession.getName() + getSeqId(seqType, serviceLevel);
  }

  private String getSeqId(SepaSequenceTypeEnum seqType, ServiceLevelType serviceLevel) {
    // The "/" plus sequence type suffix is added only for SEPA direct debits and SEPA standard
    // payments. Urgent and non-SEPA payments get "".
    return serviceLevel == ServiceLevelType.SEPA_DIRECT_DEBIT
        || serviceLevel == ServiceLevelType.SEPA_STANDARD_PAYMENT ? "/" + seqType.toString() : "";
  }

  /**
   * Creates the SepaHeaderData object.
   * 
   * @param controlSum
   *          control sum
   * @param countOfPayments
   *          number of transactions
   * @param fileName
   *          the file name
   * @return the SepaHeaderData object
   */
  private SepaHeaderData createHeader(BigDecimal controlSum, int countOfPayments, String fileName) {
    SepaHeaderData header = new SepaHeaderData();
    // The header sum is rounded to 2 decimals with HALF_DOWN, for example 10.125 to 10.12 and
    // 10.126 to 10.13. The sum it receives was accumulated from unrounded payment amounts.
    header.setControlSum(controlSum.setScale(2, RoundingMode.HALF_DOWN));
    header.setCreationDateTime(mCreationDate);
    header.setInitiatingParty(createInitiatingParty());
    // The message ID is the session name, converted and cut to 35 characters.
    header.setMessageID(getSubstring(mPaymentSession.getName(), 35));
    header.setNumberOfTransactions(countOfPayments);
    header.setFileName(fileName);
    return header;
  }

  /**
   * Gets the substring of a name and/or address field.
   * 
   * @param value
   *          the string
   * @param maxLength
   *          the maximum length
   * @return the substring
   */
  private String getSubstring(String value, int maxLength) {
    // Null or empty input yields "". Characters are converted before truncation, so the length
    // limit applies to the converted text: German-convention countries use the DE escape handler,
    // all others have control characters blanked first.
    String result;

    if (StringUtil.isEmpty(value)) {
      result = "";
    } else {
      if (SepaHelper.characterConventionDE(mCountryIsoCode)) {
        result = FactoringHelper.checkField(value);
        result = (new UnicodeCharacterEscapeHandlerDE()).checkField(result.toCharArray());
      } else {
        result = deleteTabsAndBreaks(value);
        result = (new UnicodeCharacterEscapeHandler()).checkField(result.toCharArray());
      }
      // maxLength is clamped to the converted length, so StringMapper.maxLength is never asked for
      // more characters than exist.
      if (maxLength > result.length()) {
        maxLength = result.length();
      }
      result = StringMapper.maxLength(result, maxLength);
    }

    return result;
  }

  /**
   * Deletes tab and break characters for not German xml data export.
   * 
   * @param value
   *          the string value
   * @return the string
   */
  private String deleteTabsAndBreaks(String value) {
    if (StringMapper.isNullString(value)) {
      return "";
    }
    // Each control character and the backslash becomes one space, so the string length is
    // unchanged before truncation.
    value = value.replace('\b', ' '); // backspace
    value = value.replace('\t', ' '); // tab
    value = value.replace('\n', ' '); // line break
    value = value.replace('\f', ' '); // form feed
    value = value.replace('\r', ' '); // carriage return
    value = value.replace('\\', ' '); // backslash
    return value;
  }

  /**
   * Creates the initiating party data for the SepaHeaderData.
   * 
   * @return the PartyData object
   */
  private PartyData createInitiatingParty() {
    PartyData result = new PartyData();
    result.setName(getSubstring(mCompanyAddress.getName(), 70));
    if ((!mCountryIsoCode.equals("AT")) && (!mCountryIsoCode.equals("DE"))) {
      result.getLocations()
          .add(createLocation(mCompanyAddress));
    }
    // The bank account's BACS reference takes precedence, and the company's CUC number is the
    // fallback.
    String cucNumber = mBankAccount.getReferenceReceiverBACS();
    if (StringMapper.isNullString(cucNumber)) {
      cucNumber = mCompany.getCUCNumber();
    }
    result.setCUCNumber(cucNumber);
    result.setCompanyTaxNumber(mCompany.getUKTaxNumber());
    result.setCompanyECTaxNumber(mCompany.getECTaxNumber(false));
    result.setCreditorID(mCompany.getUniqueCreditorIdent());
    result.setCompanyCode(mCompany.getCode());
    // SENDERID is stored in bank account notes, parse it out:
    if (mBankAccount != null) {
      if (mBankAccount.getNote() != null) {
        if (mBankAccount.getNote()
            .indexOf("#SENDERID=") >= 0) {
          // pos2 finds the "=" that ends the "#SENDERID=" tag itself, and the value runs to the
          // next "#" or to the end of the note. Example: a note "x#SENDERID=ABC#y" yields "ABC".
          // An empty value leaves the sender ID unset.
          int pos1 = mBankAccount.getNote()
              .indexOf("#SENDERID=");
          int pos2 = mBankAccount.getNote()
              .indexOf('=', pos1);
          int pos3 = mBankAccount.getNote()
              .indexOf('#', pos2);
          if (pos3 < 0) {
            pos3 = mBankAccount.getNote()
                .length();
          }
          String senderId = mBankAccount.getNote()
              .substring(pos2 + 1, pos3);
          if (!StringMapper.isNullString(senderId)) {
            result.setSenderId(senderId);
          }
        }
      }
    }
    return result;
  }

  /**
   * Creates the party data for the PaymentInfoData data.
   * 
   * @return the PartyData object
   */
  private PartyData createPartyData() {
    PartyData result = new PartyData();

    result.setName(getSubstring(mCompanyAddress.getName(), 70));
    result.setAccountHolderName(getAccountHolderName());
    result.getLocations()
        .add(createLocation(mCompanyAddress));
    result.setCreditorID(mCompany.getUniqueCreditorIdent());
    // use the bank account's REFERENCERECEIVERBACS when set
    String cucNumber = mBankAccount.getReferenceReceiverBACS();
    if (StringMapper.isNullString(cucNumber)) {
      cucNumber = mCompany.getCUCNumber();
    }
    result.setCUCNumber(cucNumber);
    result.setCompanyTaxNumber(mCompany.getUKTaxNumber());
    result.setCompanyECTaxNumber(mCompany.getECTaxNumber(false));

    result.setServiceID(mBankAccount.getSepaServiceID());

    return result;
  }

  /**
   * Creates the location data object from the customer supplier address for the PartyData object.
   * 
   * @param address
   *          the address
   * @return the LocationData object
   */
  private LocationData createLocation(IPostalAddress address) {
    LocationData location = new LocationData();
    if (address != null) {

      String bankCountryIsoCode = mCompanyBankData.getCountry()
          .getIsoCode();

      // The post office box and its postcode are used only when both are filled. Otherwise street
      // and postal code are used together, so the two are never mixed.
      String street = address.getPostOfficeBox();
      String postalCode = address.getPostcodePostOfficeBox();
      if (StringMapper.isNullString(street) || StringMapper.isNullString(postalCode)) {
        street = address.getStreet();
        postalCode = address.getPostalCode();
      }

      // BE, NL, FR and IT: street and town in two address lines, otherwise the whole address in one line
      if (bankCountryIsoCode.equals("BE") || bankCountryIsoCode.equals("NL")
          || bankCountryIsoCode.equals("FR") || bankCountryIsoCode.equals("IT")) {
        location.setAddress(getSubstring(street, TOWN_NAME_MAX_LENGHT));
        location.setAddress1(
            getSubstring(postalCode + " " + address.getTown(), TOWN_NAME_MAX_LENGHT));
      } else {
        String addressLine = street + " " + postalCode;
        addressLine += " " + address.getTown();
        location.setAddress(getSubstring(addressLine, 70));
      }

      location.setCountryCode(address.getCountry()
          .getIsoCode());
      location.setCity(getSubstring(address.getTown(), TOWN_NAME_MAX_LENGHT));
      // The postal code field always comes from getPostalCode, even when the address line above
      // was built from the post office box.
      location.setPostalCode(getSubstring(address.getPostalCode(), POST_CODE_MAX_LENGHT));
    }
    return location;
  }

  /**
   * Creates the payment data object for the PaymentInfoParty data object.
   * 
   * @param payment
   *          the payment
   * @param paymentCount
   *          count of payments
   * @param seqType
   *          sequence type
   * @param serviceLevel
   *          ServiceLevel Type
   * @return the PaymentData object
   * @throws BusinessDomainException
   *           business domain exception
   */
  private PaymentData createPayments(Payment payment, int paymentCount, SepaSequenceTypeEnum seqType,
      ServiceLevelType serviceLevel) throws BusinessDomainException {
    PaymentData result = new PaymentData();

    // For a proposal list only the payment object is attached. Amount, bank data, IDs and mandate
    // stay unset.
    if (isPrintingProposalList()) {
      fillPaymentDataWhenPrintingProposal(result, payment);
    } else {
      fillPaymentDataDefault(result, payment, paymentCount, seqType, serviceLevel);
    }

    return result;
  }

  private void fillPaymentDataWhenPrintingProposal(PaymentData paymentData, Payment payment) {
    paymentData.setPayment(payment);
  }

  private void fillPaymentDataDefault(PaymentData paymentData, Payment payment, int paymentCount,
      SepaSequenceTypeEnum seqType, ServiceLevelType serviceLevel) throws BusinessDomainException {
    paymentData.setPartyData(getPartyData(payment));
    // Each payment amount is rounded separately with the same 2-decimal HALF_DOWN rule as the
    // header.
    paymentData.setAmount(payment.getAmount()
        .setScale(2, RoundingMode.HALF_DOWN));
    paymentData.setCurrencyCode(payment.getCurrency()
        .getSwift());
    // remove spaces from imported detail data
    paymentData.setBic(StringMapper.removeChars(payment.getSwift(), new char[]{' '}));

    // Read the IBAN of the receiver.
    paymentData.setIban(PaymentHelper.getIbanForElectronicFormat(payment.getShortAddressOwner()));

    // remove spaces from imported detail data
    paymentData.setBankAccountNumber(
        StringMapper.removeChars(payment.getBankAccountNumber(), new char[]{' '}));
    paymentData.setBankSortingCode(payment.getBankSortingCode());
    // The bank country is null when the payment has none.
    paymentData.setBankCountry(payment.getBankCountry() != null
        ? payment.getBankCountry()
            .getIsoCode()
        : null);

    IPersonalAccountBankAddress bankAddress = getPersonalAccountBankAddress(payment);
    paymentData.setAbaNumber(getAbaNumber(bankAddress));
    paymentData.setBankName(getBankName(bankAddress));
    paymentData.setBankAddress(getBankAddress(bankAddress));

    paymentData.setIntermediaryAgentBic1(getIntermediaryAgentBic1(bankAddress));
    paymentData.setIntermediaryAgentBic2(getIntermediaryAgentBic2(bankAddress));
    paymentData.setIntermediaryAgentBic3(getIntermediaryAgentBic3(bankAddress));
    paymentData.setIntermediaryAgentAccount1(getIntermediaryAgentAccount1(bankAddress));
    paymentData.setIntermediaryAgentAccount2(getIntermediaryAgentAccount2(bankAddress));
    paymentData.setIntermediaryAgentAccount3(getIntermediaryAgentAccount3(bankAddress));

    // The instruction ID is the session name, "/" and the 1-based count within the payment info,
    // converted and cut to 35 characters.
    paymentData.setPaymentInstrID(
        getSubstring(mPaymentSession.getName() + "/" + paymentCount, 35));
    paymentData.setPaymentEndToEndID(getEndToEndId(payment, paymentCount, seqType, serviceLevel));
    // The remittance text is built with a limit of 140 and cut again to 140 after conversion.
    paymentData.setUnstructuredRemittanceInfoID(
        getSubstring(getUnstructuredRemittanceInfo(payment), NAME_MAX_LENGHT));
    paymentData.setDeviatingOwner(getDeviatingOwner(payment, bankAddress));
    paymentData.setMandateData(getMandateData(payment));

    paymentData.setOidPayment(payment.getObjectid());

    paymentData.setIsForeignPayment(mPaymentSession.getIsForeignPayment());
  }

  private String getDeviatingOwner(Payment payment, IPersonalAccountBankAddress bankAddress) {
    // Advance payments carry their own deviating owner. All other payments take it from the
    // personal account bank address, which may be null.
    if (payment.isAdvancePayment()) {
      return ((AdvancePayment) payment).getDeviatingOwner();
    } else {
      return bankAddress != null ? bankAddress.getDeviatingOwner() : null;
    }
  }

  private String getIntermediaryAgentBic1(IPersonalAccountBankAddress bankAddress) {
    return bankAddress != null ? bankAddress.getIntermediaryBankBic1() : null;
  }

  private String getIntermediaryAgentBic2(IPersonalAccountBankAddress bankAddress) {
    return bankAddress != null ? bankAddress.getIntermediaryBankBic2() : null;
  }

  private String getIntermediaryAgentBic3(IPersonalAccountBankAddress bankAddress) {
    return bankAddress != null ? bankAddress.getIntermediaryBankBic3() : null;
  }

  private String getIntermediaryAgentAccount1(IPersonalAccountBankAddress bankAddress) {
    return bankAddress != null ? bankAddress.getIntermediaryBankAccount1() : null;
  }

  private String getIntermediaryAgentAccount2(IPersonalAccountBankAddress bankAddress) {
    return bankAddress != null ? bankAddress.getIntermediaryBankAccount2() : null;
  }

  private String getIntermediaryAgentAccount3(IPersonalAccountBankAddress bankAddress) {
    return bankAddress != null ? bankAddress.getIntermediaryBankAccount3() : null;
  }

  private PartyData getPartyData(Payment payment) {
    PartyData result = new PartyData();
    CustSupAddress custSupAddress = PaymentHelper.getCustSupAddress(payment);
    if (custSupAddress != null) {
      result.setTaxNumber(custSupAddress.getVatTaxNumber());
      result.setEcTaxNumber(custSupAddress.getEcTaxNumber());

      if (custSupAddress.getTaxDataIT() != null) {
        result.setCodiceFiscale(custSupAddress.getTaxDataIT()
            .getCodiceFiscaleOrGuiridice());
      }
    }

    IPostalAddress postalAddress = payment.getPostalAddress();
    if (postalAddress != null) {
      result.setName(getSubstring(postalAddress.getName(), 70));
      result.setBeneficiaryCountry(postalAddress.getCountry()
          .getIsoCode());
      result.getLocations()
          .add(createLocation(postalAddress));
    }

    // The payment details code stays "" when there is no personal account or its code is blank.
    // Charges are set only when a personal account exists.
    String paymentDetailsCode = "";
    PersonalAccount pa = PaymentHelper.getPersonalAccount(payment);
    if (pa != null) {
      if (!StringMapper.isNullString(pa.getPaymentDetailsCode())) {
        paymentDetailsCode = pa.getPaymentDetailsCode();
      }
      result.setPaymentChargesAtExpenseOf(
              ExpenseArrangementTypeMapper.mapToPaymentChargesAtExpenceOf(pa.getExpenseArrangementType()));
    }
    result.setPaymentDetailsCode(paymentDetailsCode);
    return result;
  }

  private MandateData getMandateData(Payment payment) {
    MandateData result = new MandateData();
    result.setMandateID("");
    // Defaults of an empty mandate ID and today's date apply when the finance payment has no
    // mandate or no mandate date, and for all non-finance payments.
    result.setMandateDate(DateHelper.today());

    if (payment.isFinancePayment()) {
      FinancePayment fp = (FinancePayment) payment;
      if (!StringMapper.isNullString(fp.getSepaMandate())) {
        result.setMandateID(fp.getSepaMandate());
      }
      if (fp.getSepaMandateDate() != null) {
        result.setMandateDate(fp.getSepaMandateDate());
      }
    }
    return result;
  }

  private String getUnstructuredRemittanceInfo(Payment payment) throws BusinessDomainException {
    return PaymentHelper.getFixedOrFreePaymentDetailsAsString(payment, NAME_MAX_LENGHT, true,
        mPaymentDetailsHolder);
  }

  /**
   * A null run action counts as a normal export and takes the default fill path.
   */
  private boolean isPrintingProposalList() {
    return paymentRunAction != null && paymentRunAction == PaymentRunAction.PRINT_PROPOSAL_LIST;
  }

  private String getCurrentTime() {
    // A new formatter is created on every call because SimpleDateFormat is not thread-safe.
    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
    return sdf.format(new Date());
  }

  /**
   * Returns reference number if available, otherwise creationDate + current time + SEPA sequence + transaction
   * counter, cut to 35 characters.
   *
   * @param payment
   *          the payment
   * @param paymentCount
   *          payment count
   * @param seqType
   *          sequence type
   * @param serviceLevel
   *          serviceLevel
   * @return the end to end id substring
   */
  private String getEndToEndId(Payment payment, int paymentCount, SepaSequenceTypeEnum seqType,
      ServiceLevelType serviceLevel) {

    String endToEndId = "";
    // A non-empty reference number is used as the end-to-end ID as is, apart from conversion and
    // the 35-character cut.
    if (!StringMapper.isNullString(payment.getReferenceNumber())) {
      endToEndId = payment.getReferenceNumber();
    } else {
      // The fallback ID is the creation date as yyyyMMdd, "/", the current time as HHmmss, the
      // sequence suffix where getSeqId gives one, then "/" and the count. Without a suffix and
      // with count 12 it is 8+1+6+1+2 = 18 characters, within the 35 limit. The time is read at
      // each call, not taken from the session.
      endToEndId = DateMapper.toYYYYMMDDString(mCreationDate) + "/" + getCurrentTime()
          + getSeqId(seqType, serviceLevel) + "/" + paymentCount;
    }
    return getSubstring(endToEndId, 35);
  }

  private String getAccountHolderName() {
    // Without a deviating owner on the company bank account, the account holder name is "".
    return mBankAccount.getDeviatingOwner() == null
        ? ""
        : getSubstring(mBankAccount.getDeviatingOwner(), 70);
  }

  private LocationData getBankAddress(IPersonalAccountBankAddress bankAddress) {
    if (bankAddress != null) {
      if (bankAddress.getBankData() != null && bankAddress.getBankData()
          .getPostalAddress() != null) {

        LocationData location = new LocationData();
        IPostalAddress postalAddress = bankAddress.getBankData()
            .getPostalAddress();

        location.setCity(getCity(postalAddress));
        location.setCountryCode(postalAddress.getCountry()
            .getIsoCode());
        location.setPostalCode(getPostalCode(postalAddress));

        return location;
      }
    }

    return null;
  }

  private String getCity(IPostalAddress postalAddress) {
    return getSubstring(postalAddress.getTown(), TOWN_NAME_MAX_LENGHT);
  }

  private String getBankName(IPersonalAccountBankAddress bankAddress) {
    // The bank name is capped at 140 characters. The ABA number below is passed through without
    // conversion or cut.
    return (bankAddress != null && bankAddress.getBankData() != null)
        ? getSubstring(bankAddress.getBankData()
            .getBankName(), NAME_MAX_LENGHT)
        : "";
  }

  private String getPostalCode(IPostalAddress postalAddress) {
    return getSubstring(postalAddress.getPostalCode(), POST_CODE_MAX_LENGHT);
  }

  private String getAbaNumber(IPersonalAccountBankAddress bankAddress) {
    return (bankAddress != null && bankAddress.getBankData() != null)
        ? bankAddress.getBankData()
            .getAbaNumber()
        : "";
  }

  /**
   * A bank address is looked up only for generate payments. For all others the ABA number and bank
   * name become "", and the bank address and intermediary fields become null.
   */
  private IPersonalAccountBankAddress getPersonalAccountBankAddress(Payment payment) {
    if (payment.isGeneratePayment()) {
      return PaymentHelper.getPersonalAccountBankAddress(payment);
    }
    return null;
  }

  /**
   * The ID is cut to 35 characters before leading and trailing slashes are stripped, so a cut that
   * lands right after the "/" separator leaves no dangling slash. Example: a 34-character session
   * name plus "/" plus the sequence text is cut to 35 characters ending in "/", which is then
   * removed, leaving 34 characters. The result can therefore be shorter than 35.
   */
  private String formatPaymentInfoID(String paymentInfoID) {
    StringBuilder sb = new StringBuilder(getSubstring(paymentInfoID, 35));
    while (sb.length() > 0 && sb.charAt(sb.length() - 1) == SLASH) {
      sb.deleteCharAt(sb.length() - 1);
    }
    while (sb.length() > 0 && sb.charAt(0) == SLASH) {
      sb.deleteCharAt(0);
    }
    return sb.toString();
  }
}
