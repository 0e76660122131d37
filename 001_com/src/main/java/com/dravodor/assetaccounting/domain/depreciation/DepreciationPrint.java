/*
 * Runs a depreciation or cancellation batch over the fixed assets chosen by a preset, optionally
 * posts the resulting transactions to financial and cost accounting, and prints the matching
 * reports. The constructor stores the preset and builds the query filter and sort order once.
 * execute then resolves years, periods and dates from the preset and walks the asset dataset for
 * calculation or cancellation. It walks the dataset again for postings, committing after each
 * phase. Every step appends to one shared list of protocol messages, which is sorted and printed
 * as the final protocol report from a finally block. The URL of each generated report file is
 * collected in mURLs and read back through getURLs.
 */
package com.dravodor.assetaccounting.domain.depreciation;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.accounting.domain.financialyear.AccountingCompanyPersistencyManager;
import com.dravodor.accounting.domain.financialyear.FinancialPeriod;
import com.dravodor.accounting.domain.financialyear.FinancialPeriodPersistencyManager;
import com.dravodor.accounting.domain.financialyear.FinancialYear;
import com.dravodor.accounting.domain.financialyear.FinancialYearPersistencyManager;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.depreciation.DepreciationStruct;
import com.dravodor.assetaccounting.domain.accounting.Accounting;
import com.dravodor.assetaccounting.domain.assetaccsetup.AssetaccountingSetup;
import com.dravodor.assetaccounting.domain.depreciation.report.CollectivePostingReportDataSource;
import com.dravodor.assetaccounting.domain.depreciation.report.DepreciationProtocolReportDataSource;
import com.dravodor.assetaccounting.domain.depreciation.report.DepreciationReportDataSource;
import com.dravodor.assetaccounting.domain.depreciation.report.ItemizedListingPostingsReportDataSource;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationArea;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationAreaPersistencyManager;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialPeriod;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialPeriodPersistencyManager;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialYear;
import com.dravodor.assetaccounting.domain.fafinancialyear.FAFinancialYearPersistencyManager;
import com.dravodor.assetaccounting.domain.fixedasset.FixedAssetArea;
import com.dravodor.assetaccounting.domain.fixedasset.FixedAssetData;
import com.dravodor.assetaccounting.domain.fixedasset.FixedAssetPersistencyManager;
import com.dravodor.assetaccounting.domain.fixedassetreport.DepreciationReportPrint;
import com.dravodor.assetaccounting.domain.specialreserve.SpecialReserve;
import com.dravodor.assetaccounting.domain.specialreserve.SpecialReservePostingAndProtocol;
import com.dravodor.assetaccounting.persistency.fixedasset.FixedassetContainer;
import com.dravodor.assetaccounting.persistency.fixedasset.IFixedassetDao;
import com.dravodor.assetaccounting.servantimpl.depreciation.DepreciationMapper;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.persistency.PersistencyDataSet;
import com.dravodor.base.persistency.PersistencySession;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.service.ApplicationServiceAdapter;
import com.dravodor.base.service.TransactionalServiceAdapter;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.costing.base.domain.costingyear.CostingPeriod;
import com.dravodor.costing.base.domain.costingyear.CostingPeriodPersistencyManager;
import com.dravodor.costing.base.domain.costingyear.CostingYear;
import com.dravodor.costing.base.domain.costingyear.CostingYearPersistencyManager;
import com.dravodor.framework.basictypes.ReportMediaType;
import com.dravodor.framework.domain.printdocument.ReportType;
import com.dravodor.framework.domain.reports.JasperReportCompiler;
import com.dravodor.framework.domain.reports.JasperReportManager;
import com.dravodor.framework.domain.reports.PrintJob;
import com.dravodor.serverbase.domain.language.Language;
import com.dravodor.serverbase.domain.language.LanguageManager;
import com.dravodor.serverbase.domain.resource.IResourceTranslationPersistencyManager;
import com.dravodor.serverbase.domain.resource.ResourceTranslation;
import com.dravodor.serverbase.domain.resource.TranslateableResourceList;
import com.dravodor.serverbase.mapper.DateMapper;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.mapper.StringMapper;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.TransactionStatus;

/**
 * Java-Business-Object: DepreciationPrint.
 *
 *         Implemented here:
 *         <ul>
 *         <li>
 *         Calculate as well  Book the depreciation and print the depreciation list for many fixedassets
 *         </li>
 *         </ul>
 */

public class DepreciationPrint {

  /**
   * Logging.
   */
  protected static final Logger LOGGER =
          LoggerFactory.getLogger(DepreciationReportPrint.class.getName());
  /**
   * Configuration bean fetched once when the class loads, from the application bean registry
   * through UtilitiesManager.
   */
  private static final Configuration
          CONFIGURATION = UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class);
  /**
   * The dao to use
   */
  private static final IFixedassetDao dao = UtilitiesManager.getBean("fixedassetDao", IFixedassetDao.class);
  /**
   * Used by execute to find translated captions for the error numbers raised while checking an
   * asset area, so that skip messages can appear in languages other than German.
   */
  private static final IResourceTranslationPersistencyManager resourceTranslationPersistencyManager = UtilitiesManager.getBean("resourceTranslationPersistencyManager", IResourceTranslationPersistencyManager.class);
  /**
   * These constants serve twice: as indexes into mAADepreciationList for the default texts, and as
   * message types given to DepreciationProtocolMessages. printDepreciationProtocol sorts by type,
   * so among the messages added here the type 0 skip lines come before types 7, 8 and 9.
   */
  private static final int END_PROTOCOL = 0;
  private static final int NO_DEPRECIATIONPROTOCOL = 1;
  private static final int NO_POSTINGPROTOCOL = 2;
  private static final int COUNT_FIXEDASSETS = 3;
  private static final int COUNT_PROCESSED_FIXEDASSETS = 4;
  private static final int COUNT_TRANSACTIONS_POSTED = 5;
  private static final int DEPRECIATIONISCOMPUTED = 6;
  private static final int POSTINGSAREDETERMIND = 7;
  private static final int CANCELATIONISCOMPUTED = 8;
  private static final int FIXEDASSET = 9;
  private static final int FIXEDASSETNOCALCULATION = 10;
  /**
   * Default texts in the order of the index constants above, from index 0 to 10. getString with
   * the global language returns the text for one index, so a new text needs a new constant with
   * the next index.
   */
  private static TranslateableResourceList mAADepreciationList =
          TranslateableResourceList.createTranslateableResourceList(
                  "AADepreciationPrintList",
                  new String[]{
                          "END PROTOCOL",
                          "Es wurde kein Abschreibungsprotokoll ausgegeben",
                          "Es wurde kein Buchungsprotokoll ausgegeben",
                          "Anzahl gelesene Anlagegüter",
                          "Anzahl abgeschriebene/stornierte Anlagegüter",
                          "Anzahl gebuchte Bewegungen",
                          "Abschreibung wird berechnet für: ",
                          "Buchungen werden ermittelt für: ",
                          "Stornierung wird berechnet für: ",
                          "Fixed Asset: ",
                          "Das Anlagegut wird in diesem Lauf nicht bearbeitet !"
                  }
          );
  /**
   * AuthorizationToken.
   */
  protected final AuthorizationToken mToken;
  /**
   * Right for which this execution is defined.
   */
  protected final String mRight;
  /**
   * The global language
   */
  private final Language mGlobalLanguage;
  /**
   * The preset data
   */
  private final DepreciationStruct mPresetStruct;
  /**
   * The protocol messages for the depreciation protocol.
   */
  private final List<DepreciationProtocolMessages> mProtocolMessages = new ArrayList<>();
  /**
   * The time when the depreciation is printed
   */
  private final String mPrintTime;
  /**
   * Report-type (for the PDF-parameter on the service-interface).
   */
  protected ReportMediaType mReportMediaType;
  /**
   * Passed to every report run as the optional archive flag, and into the depreciation, collective
   * and itemized data sources.
   */
  protected boolean mIsAdditionalOutputArchive;
  /**
   * Report type used for routing the report output.
   */
  protected ReportType mReportTypeForOutputManager;
  /**
   * Sets up the report as an Instant, Probe, or Program print job.
   */
  protected PrintJob.PrintJobType mPrintJobType;
  /**
   * The URLs of the printed reports.
   */
  protected List<URL> mURLs;
  private final boolean mMergePrintoutToOneFile = false;
  protected boolean mExceptionIsThrown = false;
  /**
   * The company
   */
  private AccountingCompany mCompany;
  /**
   * The fixed asset financial year set in preset
   */
  private FAFinancialYear mFinYear;
  /**
   * The fixed asset financial period set in preset
   */
  private FAFinancialPeriod mFinPeriod;
  /**
   * The accounting financial year set in preset
   */
  private FinancialYear mFinYearPosting;
  /**
   * The accounting financial period set in preset
   */
  private FinancialPeriod mFinPeriodPosting;
  /**
   * The costing year set in preset
   */
  private CostingYear mCostingYearPosting;
  /**
   * The costing period set in preset
   */
  private CostingPeriod mCostingPeriodPosting;
  /**
   * The valid assetaccounting setup of the company
   */
  private AssetaccountingSetup mAASetup;
  /**
   * The depreciation area
   */
  private DepreciationArea mDeprArea;
  /**
   * Criterion for the filter to use
   */
  private Criterion mWhere = null;
  /**
   * Order-Criteria to use
   */
  private Order[] mOrder = null;
  /**
   * The depreciation function to use
   */
  private DepreciationFunctionEnum mFunction;
  /**
   * The date until the depreciation has to carried out
   */
  private Date mDepreciationUntilDate;
  /**
   * The date until the cancellation of depreciation has to carried out
   */
  private Date mCancellationUntilDate;
  /**
   * Document date from the preset, handed to each calculation, posting and report of the run.
   */
  private Date mDocumentDate;
  /**
   * The transaction date to use for accounting
   */
  private Date mTransactionDatePosting;
  /**
   * The transaction date to use for costing
   */
  private Date mTransactionDatePostingCA;
  /**
   * flag which determined the printing of the depreciation protocol
   */
  private boolean mPrintDepreciationProtocol;
  /**
   * flag which determined the posting in accounting
   */
  private boolean mPostAccounting;
  /**
   * flag which determined the posting in costing
   */
  private boolean mPostCosting;
  /**
   * flag which determined the printing of the posting protocol
   */
  private boolean mPrintPostingProtocol;
  /**
   * The posting number to be used for all transactions posted
   */
  private String mIndivPostingNumber;
  /**
   * Persistency-Session for this context.
   */
  private PersistencySession mContext;
  /**
   * Analysis code setting for postings in financial accounting,
   * 0 - do not post with analysis code
   */
  private int mPostWithAnalysisCode;
  /**
   * Analysis code setting for postings in cost accounting,
   * 0 - do not post with analysis code
   */
  private int mPostWithAnalysisCodeCA;

  /**
   * Create a depreciation print printer
   *
   * @param preset - preset data as structure
   * @throws BusinessDomainException a exception
   */
  public DepreciationPrint(AuthorizationToken token,
                           String right,
                           DepreciationStruct preset,
                           String oidGlobalLanguage, ReportMediaType format, boolean isAdditionalOutputArchive,
                           ReportType reportTypeForOutputManager, String printTime,
                           PrintJob.PrintJobType printJobType)
          throws BusinessDomainException {
    mToken = token;
    mRight = right;
    mPresetStruct = preset;
    mPrintTime = printTime;
    mReportMediaType = format;
    mIsAdditionalOutputArchive = isAdditionalOutputArchive;
    // Resolved once from its object id; it drives every translated text and error caption produced
    // in this run.
    mGlobalLanguage = LanguageManager.getInstance().getLanguage(oidGlobalLanguage);
    mReportTypeForOutputManager = reportTypeForOutputManager;
    mPrintJobType = printJobType;
    // Filter and sort are built here from the preset, so both passes over the assets in execute
    // read the same selection in the same order.
    mURLs = new ArrayList<URL>();
    // fill query filter
    mWhere = DepreciationMapper.fillQueryFilter(mPresetStruct);
    // fill order
    mOrder = DepreciationMapper.fillQuerySort();
  }

  /**
   * Performs the whole run inside one update service. It loads and validates the preset's year and
   * period objects and derives the depreciation, cancellation and posting dates. It runs the
   * calculation or cancellation loop when the function asks for it, then the posting loop when
   * posting is requested for an area that transfers data. Failures become protocol messages
   * instead of being thrown, and the protocol is printed in every case.
   */
  public void execute() {
    // ***Activate a transaction***
    TransactionalServiceAdapter txAdapter = new TransactionalServiceAdapter();
    // The application adapter supplies the persistency session used by this run once
    // beginUpdateService has been called.
    ApplicationServiceAdapter applAdapter = new ApplicationServiceAdapter();
    // The update transaction is opened before the service begins. Its status is replaced after
    // each intermediate commit, so the catch blocks roll back only the transaction that is current
    // when the failure occurs, and phases already committed stay in place.
    TransactionStatus txStatus = txAdapter.getUpdateTransaction();
    applAdapter.beginUpdateService();
    // The session is kept in a field so that it can be flushed in batches and cleared on failure.
    mContext = applAdapter.getContext();
    // Collects the file names of the generated reports; each print method fills it, including the
    // final protocol print in finally.
    List<String> reportsList = new ArrayList<String>();
    // Every exception raised from here on is caught below, so execute itself never throws.
    try {
      // get function
      mFunction = mPresetStruct.function;
      // get the company
      // we need a company and an accounting-financial-year
      mCompany = AccountingCompanyPersistencyManager.getAccountingCompany(mPresetStruct.oidCompany);

      // Each optional preset reference carries a discriminator that tells whether a value was
      // supplied. The object is only loaded when it is true; otherwise the matching field stays
      // null.
      if (mPresetStruct.faFinancialYear.discriminator()) {
        // get the FA-financial year
        mFinYear = FAFinancialYearPersistencyManager.getFAFinancialYear(mPresetStruct.faFinancialYear.yearShort().oidTs.objectid);
      }

      if (mPresetStruct.faPeriod.discriminator()) {
        // get the FA-financial period
        mFinPeriod = FAFinancialPeriodPersistencyManager.getFAFinancialPeriod(
                mPresetStruct.faPeriod.period().oidTs.objectid);
      }

      if (mPresetStruct.acFinancialYear.discriminator()) {
        // get the accounting-financial year
        mFinYearPosting = FinancialYearPersistencyManager.getFinancialYearById(
                mPresetStruct.acFinancialYear.fYear().oidTs.objectid,
                mCompany);
        // if closed mark is set, throw exception
        if (mFinYearPosting.getCloseMark()) {
          // A closed accounting year aborts the run before any asset is touched; the exception is
          // caught below and becomes a protocol message.
          throw DepreciationExceptionMapper.makeAccountingFinYearClosedException("DepreciationPrint");
        }
      }
      if (mPresetStruct.acPeriod.discriminator()) {
        // get the accounting-financial period
        mFinPeriodPosting = FinancialPeriodPersistencyManager.getFinancialPeriod(
                mPresetStruct.acPeriod.fPeriod().oidTs.objectid);
        // if period is closed, throw exception
        if (mFinPeriodPosting.getIsPeriodClosed()) {
          // A closed period and a closed nominal ledger both stop the run in the same way, each
          // with its own exception.
          throw DepreciationExceptionMapper.makeAccountingFinPeriodClosedException("DepreciationPrint");
        }
        if (mFinPeriodPosting.getIsNominalLedgerClosed()) {
          throw DepreciationExceptionMapper.makeAccountingNomLedgerClosedException("DepreciationPrint");
        }
      }

      // The accounting transaction date is optional; when the preset string is empty the field
      // stays null.
      if (!StringMapper.isNullString(mPresetStruct.acTransactionDate)) {
        // transaction-date
        mTransactionDatePosting = DateMapper.toDate(mPresetStruct.acTransactionDate);
      }

      // operate with the corresponding assetaccounting setup (valid Accounting setup)
      mAASetup = AssetaccountingSetup.getValidAssetaccountingSetup(mCompany);

      // get the depreciation area
      mDeprArea = DepreciationAreaPersistencyManager.getDepreciationArea(mPresetStruct.area.oidTs.objectid);

      // Costing year, costing period and costing transaction date are only needed by the posting
      // and posting simulation functions.
      if (mFunction.value() == DepreciationFunctionEnum.DEFE_POSTING.value() ||
              mFunction.value() == DepreciationFunctionEnum.DEFE_POSTINGSIMULATION.value()) {
        // check for data-transfer with costing
        if ((mDeprArea.getTransferDataFin() && mDeprArea.getWithCostCentres())) {
          // the cost-year is taken by the code of the financial-year
          if (mFinYearPosting != null) {
            // When the area transfers financial data with cost centres, costing follows the
            // accounting side. The costing year is the one whose code equals the accounting year's
            // code, and the costing period stays null.
            mCostingYearPosting = CostingYearPersistencyManager.getCostingYearByCode(mCompany, mFinYearPosting.getCode());
          }
          if (mTransactionDatePosting != null) {
            // The costing transaction date starts out as the accounting transaction date.
            mTransactionDatePostingCA = mTransactionDatePosting;
          }
          // the costing transaction date is limited to the end of the cost-year
          if (mTransactionDatePostingCA != null && mCostingYearPosting != null
                  && DateHelper.after(mTransactionDatePostingCA, mCostingYearPosting.getValidUntil()) == true) {
            // If that date lies after the costing year's end, it is cut back to that end. For
            // example, a transaction date ten days past the costing year's valid-until becomes the
            // valid-until itself.
            mTransactionDatePostingCA = mCostingYearPosting.getValidUntil();
          }
        } else {
          // Otherwise costing takes its own year, period and transaction date from the preset,
          // each only when supplied.
          if (mPresetStruct.caFinancialYear.discriminator()) {
            // get the cost-year
            mCostingYearPosting = CostingYearPersistencyManager.getCostingYearByOid(
                    mPresetStruct.caFinancialYear.cYear().oidTs.objectid,
                    mCompany);
          }
          if (mPresetStruct.caPeriod.discriminator()) {
            // get the cost-period
            mCostingPeriodPosting = CostingPeriodPersistencyManager.getCostingPeriod(
                    mPresetStruct.caPeriod.fPeriod().oidTs.objectid);
          }
          // transaction-date
          if (!StringMapper.isNullString(mPresetStruct.caTransactionDate)) {
            mTransactionDatePostingCA = DateMapper.toDate(mPresetStruct.caTransactionDate);
          }
        }
      }

      // Without an FA period both dates stay null, unless the frequency branch below sets the
      // cancellation date.
      if (mPresetStruct.faPeriod.discriminator()) {
        // the depreciation date is the last day of the selected fixedasset period
        mDepreciationUntilDate = DateMapper.toDate(mPresetStruct.faPeriod.period().period.validUntil);
        // the cancellation date is the first day of the selected fixedasset period
        mCancellationUntilDate = DateMapper.toDate(mPresetStruct.faPeriod.period().period.validFrom);
      }
      // For an area whose depreciation frequency value is 1, calculation and cancellation runs
      // cancel from the start of the FA financial year instead of the period start. This relies on
      // the preset having supplied an FA financial year, because mFinYear is only loaded then.
      if (mDeprArea.getDepreciationFrequencies().value() == 1 &&
              mFunction.value() != DepreciationFunctionEnum.DEFE_POSTING.value() &&
              mFunction.value() != DepreciationFunctionEnum.DEFE_POSTINGSIMULATION.value()) {
        // the cancellation date is the first day of fixedasset year
        mCancellationUntilDate = mFinYear.getValidFrom();
      }


      // the document date
      mDocumentDate = DateMapper.toDate(mPresetStruct.documentDate);
      // These four preset flags decide which phases and reports run: the calculation protocol,
      // posting to accounting, posting to costing and the posting protocol.
      mPrintDepreciationProtocol = mPresetStruct.calcProtocoll;
      mPostAccounting = mPresetStruct.postAC;
      mPostCosting = mPresetStruct.postCA;
      mPrintPostingProtocol = mPresetStruct.postProtocoll;
      // init depreciation end protocol
      mProtocolMessages.add(new DepreciationProtocolMessages(CANCELATIONISCOMPUTED, ""));




      // fill all fixed asset years
      FAFinancialYear[] finYears = FAFinancialYear.getFAFinancialYears(mCompany);
      // The FA year containing the depreciation until date is looked up once and handed to every
      // calculation, together with the full list of years.
      FAFinancialYear finYearForFixedAsset = FAFinancialYear.getFAFinancialYearForLastDeprDate(mCompany, mDepreciationUntilDate);
      LOGGER.debug("execute(...)");


      // A position of 0 means postings carry no analysis code; any positive position switches
      // analysis codes on for that side.
      mPostWithAnalysisCode = 0; // do not post with analysis code
      mPostWithAnalysisCodeCA = 0; // do not post with analysis code
      // When financial postings use analysis codes, costing reuses the same position if the area
      // has cost centres or cost units. Otherwise only accounting gets it.
      if (mDeprArea.getAnalysisCodeTransaction() == true) {
        // get the position of the analysis code, used in financial accounting
        mPostWithAnalysisCode = mDeprArea.getPostWithAnalysisCode(false);
        if (mDeprArea.getWithCostCentres() == false && mDeprArea.getWithCostUnits() == false) {
          LOGGER.debug("***Buchen FIBU mit Analysecode = " + mPostWithAnalysisCode + " ***");
        } else {
          // with costcentres or costunits the same analysis code is used for cost accounting
          mPostWithAnalysisCodeCA = mPostWithAnalysisCode;
          LOGGER.debug("***Buchen FIBU und KORE mit Analysecode = " + mPostWithAnalysisCode + " ***");
        }
      }
      // A separate costing analysis code setting overrides whatever costing position was taken
      // over from accounting above.
      if (mDeprArea.getAnalysisCodeTransactionCA() == true) {
        // get the position of the analysis code, used in cost accounting
        mPostWithAnalysisCodeCA = mDeprArea.getPostWithAnalysisCode(true);
        LOGGER.debug("***Buchen KORE mit Analysecode = " + mPostWithAnalysisCodeCA + " ***");
      }
      // the posting-number
      mIndivPostingNumber = mPresetStruct.postNumber;

      // Plain loop counter; it is reset before each pass.
      int counter = 0;
      // Row count for the same filter, reported in the protocol as the number of assets read. The
      // cast to int assumes the count fits.
      int countTotal = (int) (dao.getRowCount(mWhere));
      // This dataset serves the calculation pass; the posting pass fetches a fresh one.
      PersistencyDataSet dataset = dao.getDataSet(this.mOrder, this.mWhere);
      // Reused by both passes for the asset currently being processed.
      FixedAssetData fixedAsset = null;
      mProtocolMessages.add(new DepreciationProtocolMessages(CANCELATIONISCOMPUTED,
              mAADepreciationList.getString(mGlobalLanguage, COUNT_FIXEDASSETS) + ": " +
                      countTotal));
      // Translations of the error messages under the fixedasset parent in the run language. They
      // are fetched once before the loop and searched for each failing asset.
      ResourceTranslation[] resourcetranslations = resourceTranslationPersistencyManager
              .getErrorMessageTranslationsForParent("fixedasset",
                      mGlobalLanguage.getLocale().getCode());
      // the processed assets are counted in a static variable
      DepreciationCalculation.processedCounter = 0;
      // Only the calculation and cancellation functions run this pass; posting and posting
      // simulation go straight to the posting pass.
      if (mFunction.value() == DepreciationFunctionEnum.DEFE_CALCULATION.value() ||
              mFunction.value() == DepreciationFunctionEnum.DEFE_CANCELLATION.value()) {
        // depreciation or cancellation run
        List<DepreciationPostingAndProtocolHelper> allDepreciations = new ArrayList();
        counter = 0;
        // Counts the assets since the last flush and is reset after each batch of 200.
        int afaCounter = 0;
        // One iteration per selected asset: load its data, get its record for the chosen
        // depreciation area, validate it, run the function, then rewrite the area totals.
        while (dataset.hasNext()) {
          counter++;
          afaCounter++;
          FixedassetContainer faContainer = (FixedassetContainer) (dataset.getNext());
          fixedAsset = new FixedAssetData(true);
          FixedAssetPersistencyManager.fillFixedAssetData(fixedAsset, faContainer);
          // Record of this asset in the depreciation area chosen by the preset; the checks,
          // calculation and totals all work on it.
          FixedAssetArea faArea = FixedAssetArea.getFixedAssetArea(fixedAsset, mDeprArea);
          // if basicdata of area is not valid, an Exception is thrown
          try {
            // The basic check runs for both functions against the depreciation until date. The
            // depreciation method checks only matter for a calculation.
            faArea.check(mGlobalLanguage, mDepreciationUntilDate);
            if (mFunction.value() == DepreciationFunctionEnum.DEFE_CALCULATION.value()) {
              faArea.checkDeprMethodIsNotNull(mGlobalLanguage);
              faArea.checkForCorrectDeprMethod(mGlobalLanguage);
            }
          } catch (BusinessDomainException de) {
            // A failing check does not stop the run: the asset is reported and skipped. For de-DE
            // the exception text is used as is; for any other language it is replaced by the
            // caption whose component equals the error number, if one exists.
            String errorMessage = de.getMessage();
            if (!mGlobalLanguage.getIsoLocale().equals("de-DE")) {
              if (resourcetranslations != null && resourcetranslations.length > 0) {
                for (ResourceTranslation resourceTranslation : resourcetranslations) {
                  if (Integer.toString(de.getErrorNumber())
                          .equals(resourceTranslation.getComponent())) {
                    errorMessage = resourceTranslation.getCaption();
                    break;
                  }
                }
              }
            }
            // The skip line is built from the FIXEDASSET text, a space, the asset code, an arrow,
            // the error text, a space and the FIXEDASSETNOCALCULATION note, for example "Fixed
            // Asset: A-100 --> text" followed by the note.
            StringBuffer message = new StringBuffer(mAADepreciationList.getString(mGlobalLanguage, FIXEDASSET));
            message.append(' ');
            message.append(fixedAsset.getCode());
            message.append(" --> ");
            message.append(errorMessage);
            message.append(' ');
            message.append(mAADepreciationList.getString(mGlobalLanguage, FIXEDASSETNOCALCULATION));
            // Stored with type END_PROTOCOL (0), so after sorting all skip lines appear at the top
            // of the protocol.
            mProtocolMessages.add(
                    new DepreciationProtocolMessages(END_PROTOCOL, message.toString()));
            // Skipping here also skips the totals update and the flush check for this asset,
            // although afaCounter was already incremented.
            continue;
          }
          // Stays null only if neither case below runs; in that case the totals are rebuilt from
          // the area alone.
          List<DepreciationCalculationHelper> allDepreciationsAfterDepr = null;
          switch (mFunction) {
            case DEFE_CALCULATION:
              // Both cases pass the same constructor arguments. The shared protocol list is handed
              // in, so the calculation adds its own messages to it.
              DepreciationCalculation deprCalc = new DepreciationCalculation(mCompany, fixedAsset, mDeprArea, faArea, mGlobalLanguage, mFunction,
                      mDepreciationUntilDate, mCancellationUntilDate, mDocumentDate, false, false, false, null,
                      mProtocolMessages, mPrintDepreciationProtocol, false, false, finYears, finYearForFixedAsset);
              // store area entry in Db
              deprCalc.depreciation(allDepreciations, null, false);

              // The calculation's transaction cache is kept to rebuild the area totals below.
              // allDepreciations collects the report rows across all assets.
              allDepreciationsAfterDepr = deprCalc.mTransactCache; // for the totals
              // set processing date
              if (((((faArea.getDeprStartDate() != null) && (DateHelper.afterOrEqual(mFinPeriod.getValidUntil(), faArea.getDeprStartDate()))) ||
                      (faArea.getDeprStartDate() == null && DateHelper.afterOrEqual(mFinPeriod.getValidUntil(), fixedAsset.getAcquisitionDate()))) &&
                      ((faArea.getProcessingDate() == null || (faArea.getProcessingDate() != null && DateHelper.after(mFinPeriod.getValidUntil(), faArea.getProcessingDate()))))))
              {
                // The processing date moves to the period end only when two things hold.
                // Depreciation must have started by that end, judged by the depreciation start
                // date or, without one, the acquisition date. The period end must also lie
                // strictly after any existing processing date, so rerunning the same period leaves
                // it unchanged.
                faArea.makeSaveable();
                faArea.setProcessingDate(mFinPeriod.getValidUntil());
                // residual life of active assets
                if (faArea.getStatus().value() == 7 && faArea.getUsefullLifeInMonth() > 0 && faArea.getProcessingDate() != null) {
                  // This block only runs for area status value 7 with a positive useful life in
                  // months. Residual life is counted from the commissioning date when present,
                  // otherwise from the acquisition date.
                  Date fromDate = fixedAsset.getAcquisitionDate();
                  if (fixedAsset.getCommissioningDate() != null) {
                    fromDate = fixedAsset.getCommissioningDate();
                  }
                  // The residual months are split into whole years and the months left over, for
                  // example 29 months gives 2 years and 5 months.
                  int resMonth = FixedAssetArea.calculateResidualLifeInMonth(faArea.getUsefullLifeInMonth(),fromDate, faArea.getProcessingDate());
                  faArea.setResPeriodInYears((short) (resMonth / 12));
                  faArea.setResPeriodInMonth((short) (resMonth % 12));
                  //ResLife in days
                  if (faArea.getUsefullLifeInDays() == Integer.MIN_VALUE || faArea.getUsefullLifeInDays() == 0) {
                    // A useful life in days of Integer.MIN_VALUE or 0 counts as unset and is
                    // derived from the start date and the useful life in months.
                    int usefullLifeInDays = 0;
                    if (faArea.getUsefullLifeInMonth() > 0) {
                      usefullLifeInDays = FixedAssetArea.calculateLifeInDays(fromDate, null, faArea.getUsefullLifeInMonth());
                    }
                    faArea.setUsefullLifeInDays(usefullLifeInDays);
                  }
                  // Residual life in days is computed only when the useful life in days is
                  // positive; otherwise it is set to 0.
                  if (faArea.getUsefullLifeInDays() > 0) {
                    faArea.setResLifeInDays(FixedAssetArea.calculateResLifeInDays(faArea.getUsefullLifeInDays(),fromDate, faArea.getProcessingDate(), true));
                  } else {
                    faArea.setResLifeInDays(0);
                  }
                }
              }
              break;
            // Cancellation uses the same constructor arguments as the calculation case; afterwards
            // the processing date is rolled back.
            case DEFE_CANCELLATION:
              DepreciationCalculation deprCalc1 = new DepreciationCalculation(mCompany, fixedAsset, mDeprArea, faArea, mGlobalLanguage, mFunction,
                      mDepreciationUntilDate, mCancellationUntilDate, mDocumentDate, false, false, false, null,
                      mProtocolMessages, mPrintDepreciationProtocol, false, false, finYears, finYearForFixedAsset);
              // cancelDepreciation adds its rows to the same list that feeds the depreciation
              // report.
              deprCalc1.cancelDepreciation(allDepreciations);

              // As in the calculation case, this cache feeds the totals update below.
              allDepreciationsAfterDepr = deprCalc1.mTransactCache; // for the totals
              // set processing date
              if ((faArea.getProcessingDate() != null) && (DateHelper.beforeOrEqual(
                      mFinPeriod.getValidFrom(),
                      faArea.getProcessingDate())))
              {
                // The processing date is only touched when it reaches into the cancelled period,
                // meaning it lies on or after the period start.
                if (faArea.getDeprStartDate() != null) {
                  // If depreciation started before the period, the processing date becomes the day
                  // before the period start. Otherwise nothing remains processed and the date is
                  // cleared.
                  if (DateHelper.after(mFinPeriod.getValidFrom(), faArea.getDeprStartDate()) == true) {
                    // after cancellation: Update fixed asset area:
                    // Update the fixed asset area entry in Db
                    faArea.makeSaveable();
                    // The day before the period start: a period starting on the first of a month
                    // gives the last day of the previous month.
                    faArea.setProcessingDate(DateHelper.yesterday(mFinPeriod.getValidFrom()));
                  } else {
                    // reset the processing date in fixed asset area
                    faArea.makeSaveable();
                    // Clearing the processing date marks the area as having no processed period
                    // left.
                    faArea.setProcessingDate(null);
                  }
                } else {
                  // if the AcquisitionDate is later than the valid from of the selected financial period,
                  // the processing date is cancelled, otherwise the proccessingdate is set to
                  // the day before the first day of the selected financial period
                  if (DateHelper.after(mFinPeriod.getValidFrom(), fixedAsset.getAcquisitionDate())) {
                    // The same rule applies based on the acquisition date when the area has no
                    // depreciation start date. Here the residual life is also recomputed from the
                    // new processing date.
                    faArea.makeSaveable();
                    // As in the branch above, the day before the period start becomes the new
                    // processing date.
                    faArea.setProcessingDate(DateHelper.yesterday(mFinPeriod.getValidFrom()));

                    // residual life of active assets
                    if (faArea.getStatus().value() == 7 && faArea.getUsefullLifeInMonth() > 0 && faArea.getProcessingDate() != null) {
                      Date fromDate = fixedAsset.getAcquisitionDate();
                      if (fixedAsset.getCommissioningDate() != null) {
                        fromDate = fixedAsset.getCommissioningDate();
                      }
                      // Same split as in the calculation case: whole years, then the remaining
                      // months of the residual months.
                      int resMonth = FixedAssetArea.calculateResidualLifeInMonth(faArea.getUsefullLifeInMonth(),fromDate, faArea.getProcessingDate());
                      faArea.setResPeriodInYears((short) (resMonth / 12));
                      faArea.setResPeriodInMonth((short) (resMonth % 12));
                      //ResLife in days
                      if (faArea.getUsefullLifeInDays() == Integer.MIN_VALUE || faArea.getUsefullLifeInDays() == 0) {
                        int usefullLifeInDays = 0;
                        if (faArea.getUsefullLifeInMonth() > 0) {
                          usefullLifeInDays = FixedAssetArea.calculateLifeInDays(fromDate, null, faArea.getUsefullLifeInMonth());
                        }
                        faArea.setUsefullLifeInDays(usefullLifeInDays);
                      }
                      if (faArea.getUsefullLifeInDays() > 0) {
                        faArea.setResLifeInDays(FixedAssetArea.calculateResLifeInDays(faArea.getUsefullLifeInDays(),fromDate, faArea.getProcessingDate(), true));
                      } else {
                        faArea.setResLifeInDays(0);
                      }
                    }

                  } else {
                    // reset the processing date in fixed asset area
                    faArea.makeSaveable();
                    // When the asset was acquired on or after the period start, nothing is
                    // processed and the processing date is cleared.
                    faArea.setProcessingDate(null);
                    // without processing date the residual life of active assets is the full useful life
                    if (faArea.getStatus().value() == 7 &&
                            faArea.getUsefullLifeInMonth() > 0)
                    {
                      // With no processing date, residual life equals the full useful life in
                      // years, months and days.
                      faArea.setResPeriodInYears(faArea.getPeriodInYears());
                      faArea.setResPeriodInMonth(faArea.getPeriodInMonth());
                      Date fromDate = fixedAsset.getAcquisitionDate();
                      if (fixedAsset.getCommissioningDate() != null) {
                        fromDate = fixedAsset.getCommissioningDate();
                      }
                      if (faArea.getUsefullLifeInDays() == Integer.MIN_VALUE || faArea.getUsefullLifeInDays() == 0)
                      {
                        // The days are derived here without checking the months again, because the
                        // enclosing condition already requires a positive useful life in months.
                        faArea.setUsefullLifeInDays(FixedAssetArea.calculateLifeInDays(fromDate, null, faArea.getUsefullLifeInMonth()));
                      }
                      // Residual days copy the useful life in days, whether it was stored or just
                      // derived.
                      faArea.setResLifeInDays(faArea.getUsefullLifeInDays());
                    }
                  }
                }
              }
              break;
          }

          // update the totals of the area from the transactions
          Date untilDate = DateMapper.toDate("2050-12-31");
          DepreciationCalculationHelper dchelper = null;
          // Both function cases set the cache, so the branch below only runs when the calculation
          // left it null.
          if (allDepreciationsAfterDepr != null) {
            dchelper = DepreciationCalculation.getDeprCalcHelperBeforeOrEqualDate(allDepreciationsAfterDepr,
                    untilDate, true, false);
          } else {
            // A calculation object built from the area alone rebuilds the transaction cache, so
            // the totals can still be derived.
            DepreciationCalculation deprCalcValues =
                    new DepreciationCalculation(faArea,
                            DepreciationFunctionEnum.DEFE_CALCULATION);
            // Called with null; when the cache cannot be built, dchelper stays null and the area
            // totals are left as they were.
            List<DepreciationCalculationHelper> transactCache = deprCalcValues.buildTransactionsCache(null);
            if (transactCache != null) {
              dchelper = DepreciationCalculation.getDeprCalcHelperBeforeOrEqualDate(transactCache,
                      untilDate, true, false);
            }
          }
          // The area totals are rewritten from the helper: acquisition value, net book value, and
          // accumulated depreciation as their difference. For example, 10000 accumulated
          // acquisition and 6500 net book value give 3500.
          if (dchelper != null) {
            faArea.setAcquisitionValue(dchelper.getAccumAcquisitionValue());
            faArea.setNetBookValue(dchelper.getNetBookValue());
            faArea.setAccumDeprValue(dchelper.getAccumAcquisitionValue().
                    subtract(dchelper.getNetBookValue()));
            // Marks the change as coming from the depreciation run before the area is made
            // saveable.
            faArea.setIsCalledFromDepreciation(true);
            faArea.makeSaveable();
          }

          // Flushing every 200 assets keeps the session's pending changes bounded during long
          // runs; the remainder is flushed after the loop.
          if (afaCounter >= 200) {
            mContext.flush();
            afaCounter = 0;
          }
        }
        // Save the assets and calculates
        mContext.flush();
        // Calculation results are committed before posting starts, so a later posting failure
        // rolls back only the posting phase.
        txAdapter.commit(txStatus);
        // A new update transaction is opened for the rest of the run, and the catch blocks use
        // this new status.
        txStatus = txAdapter.getUpdateTransaction();

        // processedCounter is the static counter reset to 0 before the loop; the calculations
        // increment it.
        mProtocolMessages.add(new DepreciationProtocolMessages(CANCELATIONISCOMPUTED,
                mAADepreciationList.getString(mGlobalLanguage, COUNT_PROCESSED_FIXEDASSETS) + ": " +
                        DepreciationCalculation.processedCounter));

        // The depreciation report is printed only when the preset asks for it. With no collected
        // rows, printDepreciationReport writes a message instead.
        if (mPrintDepreciationProtocol == true) {
          // a depreciation-/cancellation-protocol is to print
          printDepreciationReport(allDepreciations, reportsList);
        }

      }

      // Posting runs when accounting posting is requested and the area transfers financial data,
      // or when costing posting is requested and the area transfers cost data. It rereads all
      // selected assets, including any skipped in the calculation pass.
      if ((mPostAccounting == true && mDeprArea.getTransferDataFin() == true) ||
              (mPostCosting == true && mDeprArea.getTransferDataCost() == true)) {
        // do postings
        int countTransactionsPosted = 0;
        // Recounted with the same filter for the posting pass.
        countTotal = (int) (dao.getRowCount(this.mWhere));
        dataset = dao.getDataSet(this.mOrder, this.mWhere);
        // Collects one helper per posted transaction from both the asset areas and their special
        // reserves. It feeds the collective sums, the booking and the itemized protocol.
        List<DepreciationPostingAndProtocolHelper> allPostings = new ArrayList();
        counter = 0;
        while (dataset.hasNext()) {
          FixedassetContainer faContainer = (FixedassetContainer) (dataset.getNext());
          fixedAsset = new FixedAssetData(true);
          FixedAssetPersistencyManager.fillFixedAssetData(fixedAsset, faContainer);
          // The area record is fetched again here, so the posting pass sees the values written and
          // committed by the calculation pass.
          FixedAssetArea faArea = FixedAssetArea.getFixedAssetArea(fixedAsset, mDeprArea);
          counter++;
          // Assets with area status value 9 are never posted. Status value 5 is posted only when
          // the depreciation area is calculative.
          if (faArea.getStatus().value() != 9 &&
                  (faArea.getStatus().value() != 5 ||
                          mDeprArea.getCalculative() == true
                  ))
          {
            // processTransactions returns the number of transactions it handled; that number is
            // added to the count shown in the protocol.
            countTransactionsPosted += DepreciationPostingAndProtocol.processTransactions(
                    mDeprArea, faArea, mDocumentDate, mTransactionDatePosting, mTransactionDatePostingCA,
                    mFinYearPosting, mFinPeriodPosting, mCostingYearPosting, mCostingPeriodPosting,
                    mPostAccounting, mPostCosting, mAASetup, allPostings,
                    mGlobalLanguage, mFunction, mProtocolMessages, mPostWithAnalysisCode, mPostWithAnalysisCodeCA);
            // get all sub assets (objects of SpecialReserve) from Db
            SpecialReserve[] specialReserves = SpecialReserve.getSpecialReserves(faArea);
            // Each special reserve of the area is posted the same way, adding to the same list and
            // count.
            for (int i = 0; i < specialReserves.length; i++) {
              countTransactionsPosted += SpecialReservePostingAndProtocol.processTransactions(
                      specialReserves[i], faArea, mDocumentDate,
                      mTransactionDatePosting, mFinYearPosting, mFinPeriodPosting,
                      mCostingYearPosting, mCostingPeriodPosting, mPostAccounting, mPostCosting,
                      allPostings, mGlobalLanguage, mFunction, mProtocolMessages, mPostWithAnalysisCode, mPostWithAnalysisCodeCA);
            }
          }
        }
        // Added after the posting loop with type 8, like the other count lines.
        mProtocolMessages.add(new DepreciationProtocolMessages(CANCELATIONISCOMPUTED,
                mAADepreciationList.getString(mGlobalLanguage, COUNT_TRANSACTIONS_POSTED) + ": " +
                        countTransactionsPosted));

        // create the hashtable array of the collective postings
        Hashtable<String, BigDecimal> collectivePostingFinAccounting = new Hashtable<String, BigDecimal>();
        // Both maps start empty, so the isEmpty test further down works when no postings exist or
        // when one side is not posted.
        Hashtable<String, BigDecimal[]> collectivePostingCostAccounting = new Hashtable<String, BigDecimal[]>();
        // When the list is empty nothing is summed, booked or printed in this branch.
        if (!allPostings.isEmpty()) {
          // Financial sums are only built when the area transfers financial data and accounting
          // posting is on.
          if (mDeprArea.getTransferDataFin() && mPostAccounting) {
            //  set CollectivePostingFinAccounting
            if (!mDeprArea.getAnalysisCodeTransaction() &&
                    !mDeprArea.getWithCostCentres() &&
                    !mDeprArea.getWithCostUnits())
            {
              // Without analysis codes, cost centres and cost units, the plain accumulation is
              // used; any of these settings selects the CC/CU/AC variant, which also receives the
              // area.
              collectivePostingFinAccounting =
                      DepreciationPostingAndProtocol.
                              buildAccumForCollectivePostingFinAccounting(allPostings);
            } else {
              // build collective posting for financial accouting (case of CC or CU  or AC)
              collectivePostingFinAccounting =
                      DepreciationPostingAndProtocol.
                              buildAccumForCollectivePostingFinAccounting_CC_CU_AC(allPostings, mDeprArea);
            }
          }
          // Costing sums are only built when the area transfers cost data and costing posting is
          // on.
          if (mDeprArea.getTransferDataCost() && mPostCosting) {
            //  set CollectivePostingCostAccounting
            if (mDeprArea.getCaWithCostUnit() ||
                    mPostWithAnalysisCodeCA > 0)
            {
              // build collective posting for costing accouting (case of CU  or AC)
              collectivePostingCostAccounting = DepreciationPostingAndProtocol.
                      buildAccumForCollectivePostingCostAccounting_CU(allPostings, mCompany, mDeprArea);
            } else {
              // The plain costing accumulation is used when costing has neither cost units nor a
              // positive costing analysis code position.
              collectivePostingCostAccounting = DepreciationPostingAndProtocol.
                      buildAccumForCollectivePostingCostAccounting(allPostings, mCompany, mDeprArea);
            }
          }

          // A posting simulation builds the sums and protocols but books and stores nothing.
          if (mFunction.value() != DepreciationFunctionEnum.DEFE_POSTINGSIMULATION.value()) {
            // With accounting posting on, the area's transfer-as value 1 books every entry singly;
            // any other value books the collective financial sums.
            if (mPostAccounting == true) {
              // transaction booking
              if (mDeprArea.getTransferTransactionAs().value() == 1) {
                // the posting is done by single-transaction
                Accounting.bookSinglePostings(allPostings,
                        mCompany, mDeprArea, mTransactionDatePosting, mTransactionDatePostingCA,
                        mDocumentDate,
                        mFinYearPosting, mCostingYearPosting, mPostWithAnalysisCode, mPostWithAnalysisCodeCA, mIndivPostingNumber);
              } else {
                // the posting is done by collective-posting
                Accounting.bookCollectivePostings(collectivePostingFinAccounting,
                        mCompany, mDeprArea, mTransactionDatePosting, mTransactionDatePostingCA,
                        mDocumentDate,
                        mFinYearPosting, mCostingYearPosting, mPostAccounting, mPostCosting, mPostWithAnalysisCode, mPostWithAnalysisCodeCA, mIndivPostingNumber);
              }
              //single postings
              if (mDeprArea.getSaveSingleEntries() == true) {
                // Single entries are stored with the print time and the FA period whenever the
                // area is set to save them.
                Accounting.storeSinglePostings(allPostings,
                        mCompany, mDeprArea, mTransactionDatePosting, mTransactionDatePostingCA, mDocumentDate, mPrintTime,
                        mFinYearPosting, mCostingYearPosting, mFinPeriod);
              }
              //save collective postings
              if (mPostCosting == true) {
                // Costing collective postings are booked as well when costing posting is on. The
                // costing year's end date is passed along, so this path relies on a costing year
                // having been resolved.
                Accounting.bookCollectivePostingsCostAccounting(collectivePostingCostAccounting,
                        mCompany, mDeprArea, mTransactionDatePosting, mTransactionDatePostingCA, mDocumentDate,
                        mCostingYearPosting, mCostingYearPosting.getValidUntil(), mPostWithAnalysisCodeCA);
              }
            } else {
              // Only costing is carried out
              Accounting.bookCollectivePostingsCostAccounting(collectivePostingCostAccounting,
                      mCompany, mDeprArea, mTransactionDatePosting, mTransactionDatePostingCA, mDocumentDate,
                      mCostingYearPosting, mCostingYearPosting.getValidUntil(), mPostWithAnalysisCodeCA);

              //single postings
              if (mDeprArea.getCaSaveSingleEntries() == true) {
                // Costing-only path: single entries are stored when the area's costing setting
                // saves them.
                Accounting.storeSinglePostings(allPostings,
                        mCompany, mDeprArea, mTransactionDatePosting, mTransactionDatePostingCA, mDocumentDate, mPrintTime,
                        mFinYearPosting, mCostingYearPosting, mFinPeriod);
              }
            }
          }
          // The itemized protocol lists every entry in allPostings, for simulations as well.
          if (mPrintPostingProtocol == true) {
            // The user to be informed about the posted transactions
            printItemizedPostingProtocol(allPostings, reportsList);
          }
        } else {
          // Without any postings, the protocol only notes that no posting protocol was produced.
          mProtocolMessages.add(new DepreciationProtocolMessages(CANCELATIONISCOMPUTED,
                  mAADepreciationList.getString(mGlobalLanguage, NO_POSTINGPROTOCOL)));
        }
        // Postings are committed before the collective protocol is printed.
        mContext.flush();
        txAdapter.commit(txStatus);
        // Another transaction is opened for the final flush and commit at the end of the try
        // block.
        txStatus = txAdapter.getUpdateTransaction();
        // The collective protocol prints when either side produced sums.
        if (!collectivePostingFinAccounting.isEmpty() ||
                !collectivePostingCostAccounting.isEmpty())
        {
          printCollectivePostingProtocol(reportsList, collectivePostingFinAccounting, collectivePostingCostAccounting);
        }
      }
      // Update area with newest values
      mContext.flush();
      // complete the transaction
      txAdapter.commit(txStatus);
    } catch (BusinessDomainException e) {
      // clear context
      mContext.clearAll();
      // rollback transaction
      txAdapter.rollbackOnException(txStatus, e);
      // The session is cleared before the rollback so unflushed changes are dropped. The failure
      // is logged and stored as a message of type POSTINGSAREDETERMIND, so the protocol is never
      // empty.
      ExceptionMapper.printException(e);
      // in case of exceptions the error-list must not be empty
      mProtocolMessages.add(new DepreciationProtocolMessages(POSTINGSAREDETERMIND,
              ExceptionMapper.toString(e)));
      // Returning here still runs the finally block, so the protocol report is printed after a
      // failure too.
      return;
    } catch (Exception e) {
      // clear context
      mContext.clearAll();
      // rollback transaction
      txAdapter.rollbackOnException(txStatus, e);
      // Any other exception is handled the same way as a business exception.
      ExceptionMapper.printException(e);
      // in case of exceptions the error-list must not be empty
      mProtocolMessages.add(new DepreciationProtocolMessages(POSTINGSAREDETERMIND,
              ExceptionMapper.toString(e)));
      return;
    } finally {
      // Runs on success and on failure alike, and also appends the end marker line.
      printDepreciationProtocol(reportsList);
    }
  }

  /**
   * Prints the depreciation or cancellation report from the collected rows, using the wide
   * cost-centre layout when the configuration asks for it.
   */
  private void printDepreciationReport(List<DepreciationPostingAndProtocolHelper> allDepreciations,
                                       List<String> reportsList) throws BusinessDomainException {
    // An empty list still leaves a protocol message, so the user sees why no report appeared.
    if (allDepreciations.size() < 1) {
      // in case of no data-records the error-list must not be empty
      mProtocolMessages.add(new DepreciationProtocolMessages(CANCELATIONISCOMPUTED,
              mAADepreciationList.getString(mGlobalLanguage, NO_DEPRECIATIONPROTOCOL)));
    } else {
      //***DepreciationReportPrint***
      DepreciationReportDataSource depreciationReportDataSource =
              new DepreciationReportDataSource(allDepreciations, mCompany, mFinYear, mFinPeriod,
                      mDeprArea, mGlobalLanguage, mDocumentDate,
                      mFunction, mPrintTime, mIsAdditionalOutputArchive);
      // Report parameters come from the data source itself.
      Map<String, Object> parameters = depreciationReportDataSource.getParameters();
      JasperReport jasperReport = null;
      // The configuration bean is fetched again here; its flag decides between the wide
      // cost-centre column layout and the normal one.
      if (UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class)
              .getIsWideCostCentreColumnDeprProtocols()) {
        jasperReport =
                JasperReportCompiler
                        .compileReport(
                                "com/dravodor/assetaccounting/jasperreport/depreciation/DepreciationReportCCWideColumn.jrxml");
      } else {
        jasperReport =
                JasperReportCompiler
                        .compileReport(
                                "com/dravodor/assetaccounting/jasperreport/depreciation/DepreciationReport.jrxml");
      }
      // The report is rendered to a file under the caller's user id, with the output-manager
      // report type given to the constructor.
      File file = JasperReportManager.runReportToPdfWithReportTypeAndOptionalArchive(
              mToken.getUserId(), jasperReport, parameters, depreciationReportDataSource,
              mReportTypeForOutputManager, mPrintJobType, false, mIsAdditionalOutputArchive);

      // The file is only listed and its URL kept when the data source reports data to print.
      if (depreciationReportDataSource.getHasDataToPrint()) {
        mURLs.add(JasperReportManager.toHttpServerURL(file));
        reportsList.add(file.getName());
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("File name: {}", file.getName());
        }
      }


    }
  }


  /**
   * Prints the depreciation protocol with the collected protocol messages.
   *
   * @param reportsList filled with the names of the reports
   */
  private void printDepreciationProtocol(List<String> reportsList) {

    // Builds the final protocol report. It catches every exception itself because it runs from the
    // finally block of execute.
    try {
      // Prefix given to the protocol's PDF file name.
      final String PDFFILE_PREFIX = "DPR";

      // Print END of message-list of the depreciation-protocol
      mProtocolMessages.add(new DepreciationProtocolMessages(FIXEDASSET,
              "*** " + mAADepreciationList.getString(mGlobalLanguage, END_PROTOCOL) + " ***"));


      //build array from list
      DepreciationProtocolMessages[] protocolMessages = new DepreciationProtocolMessages[mProtocolMessages.size()];
      mProtocolMessages.toArray(protocolMessages);

      //sort messages by type and sort key (bubble sort)
      for (int i = protocolMessages.length - 1; i > 0; i--) {
        // Bubble sort, ascending by message type and then by sort key within a type. Only strictly
        // greater neighbours swap, so equal entries keep the order they were added in. For
        // example, types 8, 0, 8, 9 become 0, 8, 8, 9, with the two type 8 lines in their original
        // order.
        for (int j = 0; j < i; j++) {
          if (protocolMessages[j].getMessageType() > protocolMessages[j + 1].getMessageType()) {
            DepreciationProtocolMessages temp = protocolMessages[j];
            protocolMessages[j] = protocolMessages[j + 1];
            protocolMessages[j + 1] = temp;
          } else if (protocolMessages[j].getMessageType() == protocolMessages[j + 1].getMessageType() &&
                  protocolMessages[j].getSortKey() > protocolMessages[j + 1].getSortKey())
          {
            DepreciationProtocolMessages temp = protocolMessages[j];
            protocolMessages[j] = protocolMessages[j + 1];
            protocolMessages[j + 1] = temp;
          }
        }
      }

      //get the messages as string
      String[] protocolMessagesText = new String[mProtocolMessages.size()];
      // The sorted messages are reduced to their text for the data source.
      for (int i = 0; i < protocolMessages.length; i++) {
        protocolMessagesText[i] = protocolMessages[i].getMessage();
      }


      // Receives the company, language, preset, message texts and print time; its parameters feed
      // the protocol layout.
      DepreciationProtocolReportDataSource depreciationProtocolReportDataSource =
              new DepreciationProtocolReportDataSource(mCompany,
                      mGlobalLanguage, mPresetStruct, protocolMessagesText,
                      mPrintTime);

      Map<String, Object> parameters = depreciationProtocolReportDataSource.getParameters();
      JasperReport jasperReport =
              JasperReportCompiler
                      .compileReport(
                              "com/dravodor/assetaccounting/jasperreport/depreciation/DepreciationProtocolReport.jrxml");

      // Uses the standard protected PDF output with the DPR prefix.
      File file = JasperReportManager.runReportToPdfWithStdProtection(
              mToken.getUserId(), jasperReport, parameters,
              depreciationProtocolReportDataSource, PDFFILE_PREFIX, "",
              mPrintJobType, false);
      // Unlike the other reports, the protocol URL is added without a has-data check, so a run
      // always yields at least this file unless printing fails.
      mURLs.add(JasperReportManager.toHttpServerURL(file));
      // fill output field with the names of the reports
      reportsList.add(file.getName());
    } catch (Exception e) {
      // A failure while printing is only logged, so it cannot replace the outcome of execute.
      ExceptionMapper.printException(e);
    }
  }

  /**
   * Prints the collective posting protocol for both the financial and the cost sums. The costing
   * part is a subreport, compiled separately and passed in as a parameter.
   */
  private void printCollectivePostingProtocol(List<String> reportsList,
                                              Hashtable<String, BigDecimal> collectivePostingFinAccounting,
                                              Hashtable<String, BigDecimal[]> collectivePostingCostAccounting) throws BusinessDomainException {

    CollectivePostingReportDataSource collectivePostingDataSource =
            new CollectivePostingReportDataSource(
                    collectivePostingFinAccounting, collectivePostingCostAccounting,
                    mCompany, mFinYearPosting, mFinPeriodPosting,
                    mCostingYearPosting, mCostingPeriodPosting, mPostAccounting,
                    mDeprArea, mGlobalLanguage, mTransactionDatePosting, mTransactionDatePostingCA,
                    mDocumentDate, mPrintTime, mPostWithAnalysisCode, mPostWithAnalysisCodeCA, mFunction, false, mIsAdditionalOutputArchive);

    // Parameters come from the data source; the subreport is added to the same map below.
    Map<String, Object> parameters = collectivePostingDataSource.getParameters();
    JasperReport jasperReport = null;
    // collective posting costing is printed in a subreport
    // get subreport
    JasperReport subReportPostCosting =
            JasperReportCompiler.compileReport("com/dravodor/assetaccounting/jasperreport/depreciation/CollectivePostingCostingSubReport.jrxml");
    // set subreport in main report
    parameters.put("SubreportPostCosting", subReportPostCosting);
    // Exactly one of cost centres or cost units, with no analysis code, selects the cost-centre
    // layout.
    if ((mDeprArea.getWithCostCentres() == true && mDeprArea.getWithCostUnits() == false && mDeprArea.getAnalysisCodeTransaction() == false) ||
            (mDeprArea.getWithCostUnits() == true && mDeprArea.getWithCostCentres() == false && mDeprArea.getAnalysisCodeTransaction() == false))
    {
      jasperReport =
              JasperReportCompiler.compileReport(
                      "com/dravodor/assetaccounting/jasperreport/depreciation/CollectivePostingCostCentreReport.jrxml");
    } else {
      // Cost centres with cost units but no analysis code, or an analysis code with exactly one of
      // cost centres or cost units, selects the combined CC/AC layout.
      if ((mDeprArea.getWithCostCentres() == true && mDeprArea.getWithCostUnits() == true && mDeprArea.getAnalysisCodeTransaction() == false) ||
              (mDeprArea.getWithCostCentres() == true && mDeprArea.getWithCostUnits() == false && mDeprArea.getAnalysisCodeTransaction() == true) ||
              (mDeprArea.getWithCostCentres() == false && mDeprArea.getWithCostUnits() == true && mDeprArea.getAnalysisCodeTransaction() == true))
      {
        jasperReport = JasperReportCompiler.compileReport("com/dravodor/assetaccounting/jasperreport/depreciation/CollectivePostingCcAcReport.jrxml");
      } else {
        // Analysis code alone selects the analysis code layout.
        if (mDeprArea.getWithCostCentres() == false && mDeprArea.getWithCostUnits() == false && mDeprArea.getAnalysisCodeTransaction() == true) {
          jasperReport =
                  JasperReportCompiler.compileReport(
                          "com/dravodor/assetaccounting/jasperreport/depreciation/CollectivePostingAnalCodesReport.jrxml");
        } else {
          // All three settings together select the CC/CU/AC layout.
          if (mDeprArea.getWithCostCentres() == true && mDeprArea.getWithCostUnits() == true && mDeprArea.getAnalysisCodeTransaction() == true) {
            jasperReport =
                    JasperReportCompiler.compileReport(
                            "com/dravodor/assetaccounting/jasperreport/depreciation/CollectivePostingCcCuAcReport.jrxml");
          } else {
            // Reached only when none of the three settings is active.
            jasperReport =
                    JasperReportCompiler.compileReport(
                            "com/dravodor/assetaccounting/jasperreport/depreciation/CollectivePostingReport.jrxml");
          }
        }
      }
    }
    // Rendered with the accumulated posting report type.
    File file = JasperReportManager.runReportToPdfWithReportTypeAndOptionalArchive(
            mToken.getUserId(), jasperReport, parameters, collectivePostingDataSource,
            ReportType.DEPRECIATIONPOSTINGACCUM, mPrintJobType, false, mIsAdditionalOutputArchive);
    // Listed only when the data source reports data to print.
    if (collectivePostingDataSource.getHasDataToPrint()) {
      mURLs.add(JasperReportManager.toHttpServerURL(file));
      reportsList.add(file.getName());
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("File name: {}", file.getName());
      }
    }
  }

  /**
   * Prints the itemized posting list, choosing one of four layouts from the area's cost-centre,
   * cost-unit, analysis-code and transfer settings.
   */
  private void printItemizedPostingProtocol(List<DepreciationPostingAndProtocolHelper> allPostings,
                                            List<String> reportsList) throws BusinessDomainException {
    JasperReport jasperReport = null;
    // True only when costing postings carry an analysis code, the area transfers cost data and
    // costing uses cost centres; the data source receives this flag.
    Boolean postWithAnalysisCodesCA = false;
    if (mPostWithAnalysisCodeCA > 0 && mDeprArea.getTransferDataCost() && mDeprArea.getCaWithCostCentre()) {
      postWithAnalysisCodesCA = true;
    }

    ItemizedListingPostingsReportDataSource itemizedListingPostingsDataSource =
            new ItemizedListingPostingsReportDataSource(allPostings, mCompany, mFinYearPosting,
                    mFinPeriodPosting, mCostingYearPosting, mCostingPeriodPosting, mPostAccounting,
                    mDeprArea, mGlobalLanguage, mTransactionDatePosting, mTransactionDatePostingCA,
                    mPrintTime, mFunction, postWithAnalysisCodesCA, false, mIsAdditionalOutputArchive);
    // Parameters come from the data source.
    Map<String, Object> parameters = itemizedListingPostingsDataSource.getParameters();

    // The cost-unit layout covers three cases. The first two are cost-only areas that have either
    // cost units without a costing analysis code, or a costing analysis code without cost units.
    // The third is financial transfer with both cost centres and cost units but no analysis code.
    if ((mDeprArea.getTransferDataCost() && mDeprArea.getCaWithCostUnit() == true && mPostWithAnalysisCodeCA == 0 && mDeprArea.getTransferDataFin() == false) ||
            (mDeprArea.getTransferDataCost() && mDeprArea.getCaWithCostUnit() == false && mPostWithAnalysisCodeCA > 0 && mDeprArea.getTransferDataFin() == false) ||
            (mDeprArea.getTransferDataFin() && mDeprArea.getWithCostUnits() && mDeprArea.getWithCostCentres() && mDeprArea.getAnalysisCodeTransaction() == false)
            )
    {
      jasperReport = JasperReportCompiler.compileReport("com/dravodor/assetaccounting/jasperreport/depreciation/ItemizedListingPostingsReportWithCostUnits.jrxml");
    } else {
      // The combined layout covers areas that mix analysis codes with cost centres or cost units,
      // or that transfer both financial and cost data with analysis codes.
      if ((mDeprArea.getTransferDataFin() && mDeprArea.getWithCostCentres() && mDeprArea.getWithCostUnits() && mDeprArea.getAnalysisCodeTransaction()) ||
              (mDeprArea.getTransferDataFin() && mDeprArea.getWithCostCentres() && mDeprArea.getWithCostUnits() == false && mDeprArea.getAnalysisCodeTransaction()) ||
              (mDeprArea.getTransferDataFin() && mDeprArea.getWithCostCentres() == false && mDeprArea.getWithCostUnits() && mDeprArea.getAnalysisCodeTransaction()) ||
              (mDeprArea.getTransferDataCost() && mDeprArea.getCaWithCostUnit() && mPostWithAnalysisCodeCA > 0) ||
              (mDeprArea.getTransferDataFin() && mDeprArea.getTransferDataCost() && mDeprArea.getAnalysisCodeTransaction()))
      {
        jasperReport =
                JasperReportCompiler.compileReport(
                        "com/dravodor/assetaccounting/jasperreport/depreciation/ItemizedListingPostingsReportWithCcCuAc.jrxml");
      } else {
        // All other cases use the plain layout, wide or normal per the configuration flag.
        if (UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class)
                .getIsWideCostCentreColumnDeprProtocols()) {
          jasperReport =
                  JasperReportCompiler.compileReport(
                          "com/dravodor/assetaccounting/jasperreport/depreciation/ItemizedListingPostingsReportCCWideColumn.jrxml");
        } else {
          jasperReport =
                  JasperReportCompiler.compileReport(
                          "com/dravodor/assetaccounting/jasperreport/depreciation/ItemizedListingPostingsReport.jrxml");
        }
      }
    }

    // Rendered with the single-posting report type, unlike the collective protocol's accumulated
    // type.
    File file = JasperReportManager.runReportToPdfWithReportTypeAndOptionalArchive(
            mToken.getUserId(), jasperReport, parameters, itemizedListingPostingsDataSource,
            ReportType.DEPRECIATIONPOSTINGSINGLE, mPrintJobType, false, mIsAdditionalOutputArchive);
    // Listed only when the data source reports data to print.
    if (itemizedListingPostingsDataSource.getHasDataToPrint()) {
      mURLs.add(JasperReportManager.toHttpServerURL(file));
      reportsList.add(file.getName());
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("File name: {}", file.getName());
      }
    }
  }

  /**
   * Returns the URLs of the printed reports.
   *
   * @return the URLs of the printed reports.
   */
  public List<URL> getURLs() {
    // Returns the list itself, which execute fills with the URL of each printed report.
    return (mURLs);
  }
}
