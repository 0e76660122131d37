/*
 * Posts one special reserve of a fixed asset area to the postings of a depreciation run. A reserve
 * is skipped when it is already posted or when its transaction date lies after the posting limit
 * of the financial period. Otherwise one posting of its amount from its account to its contra
 * account is appended to the caller's list allPostings, and the reserve is flagged posted unless
 * the function value is 3. The method returns the number of postings it added, 0 or 1.
 */
package com.dravodor.assetaccounting.domain.specialreserve;

import com.dravodor.accounting.domain.financialyear.FinancialPeriod;
import com.dravodor.accounting.domain.financialyear.FinancialYear;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.assetaccounting.domain.depreciation.DepreciationPostingAndProtocol;
import com.dravodor.assetaccounting.domain.depreciation.DepreciationPostingAndProtocolHelper;
import com.dravodor.assetaccounting.domain.depreciation.DepreciationProtocolMessages;
import com.dravodor.assetaccounting.domain.fixedasset.FixedAssetArea;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.costing.base.domain.costingyear.CostingPeriod;
import com.dravodor.costing.base.domain.costingyear.CostingYear;
import com.dravodor.serverbase.domain.language.Language;

import java.util.Date;
import java.util.List;

public class SpecialReservePostingAndProtocol {
  /**
   * An unposted special reserve up to the posting limit is posted from its account to its contra
   * account (marked posted except for function 3); returns the number of postings.
   */
  public static int processTransactions(SpecialReserve reserve, FixedAssetArea faArea, Date documentDate,
          Date transactionDate, FinancialYear finYear, FinancialPeriod finPeriod, CostingYear costingYear,
          CostingPeriod costingPeriod, boolean postAccounting, boolean postCosting,
          List<DepreciationPostingAndProtocolHelper> allPostings, Language language, DepreciationFunctionEnum function,
          List<DepreciationProtocolMessages> protocolMessages, int postWithAnalysisCode, int postWithAnalysisCodeCA) {
    // A null limit means no date limit, so only the posted flag decides.
    Date limit = DepreciationPostingAndProtocol.getPostingLimit(finPeriod, transactionDate);
    // Returning 0 leaves both allPostings and the reserve unchanged.
    if (reserve.getPosted() || (limit != null && DateHelper.after(reserve.getTransDate(), limit))) {
      return 0;
    }
    // The analysis code of the area goes with the posting only when either posting setting is
    // above 0. With both at 0 or below it is null. The cost centre and cost unit of the area are
    // passed in every case.
    allPostings.add(new DepreciationPostingAndProtocolHelper(faArea.getFixedAsset().getCode(), reserve.getCode(),
            reserve.getTransDate(), reserve.getAmount()).setPosting(reserve.getAccount(), reserve.getContraAccount(),
            faArea.getCostCentre(), faArea.getCostUnit(),
            postWithAnalysisCode > 0 || postWithAnalysisCodeCA > 0 ? faArea.getAnalysisCode() : null, reserve.getCode()));
    // With function 3 the posting is still added, but the reserve keeps posted false, so a later
    // call with the same reserve passes the check above again and adds it once more.
    if (function.value() != 3) {
      reserve.makeSaveable();
      reserve.setPosted(true);
    }
    return 1;
  }
}
