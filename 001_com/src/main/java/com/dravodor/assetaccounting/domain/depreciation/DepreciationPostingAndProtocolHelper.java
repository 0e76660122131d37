/*
 * Holds one depreciation or posting line. The code, description, date and amount are fixed by the
 * constructor. The totals and the posting accounts are filled later through two setters that
 * return this, so a caller can chain them. The report data sources read the line back through the
 * getters: the depreciation list takes the totals and the cost centre, and the itemized posting
 * protocol takes the accounts, the cost fields and the text.
 */
package com.dravodor.assetaccounting.domain.depreciation;

import java.math.BigDecimal;
import java.util.Date;

/** A line of the depreciation list or a posting: an amount of a fixed asset with its accounts. */
public class DepreciationPostingAndProtocolHelper {
  private final String mCode;
  private final String mDescription;
  private final Date mDate;
  private final BigDecimal mAmount;
  /**
   * Not final: stays null until setValues runs, and the report rows then show an empty text,
   * because row turns null into "".
   */
  private BigDecimal mAcquisitionValue;
  private BigDecimal mNetBookValue;
  private String mAccount;
  private String mContraAccount;
  private String mCostCentre;
  private String mCostUnit;
  private String mAnalysisCode;
  private String mText;

  public DepreciationPostingAndProtocolHelper(String code, String description, Date date, BigDecimal amount) {
    mCode = code;
    mDescription = description;
    mDate = date;
    mAmount = amount;
  }

  /** The totals of the area after the movement. */
  public DepreciationPostingAndProtocolHelper setValues(BigDecimal acquisitionValue, BigDecimal netBookValue) {
    mAcquisitionValue = acquisitionValue;
    mNetBookValue = netBookValue;
    // Returning this lets a caller chain setPosting onto the same object in one expression.
    return this;
  }

  /** The amount is debited to the account and credited to the contra account. */
  public DepreciationPostingAndProtocolHelper setPosting(String account, String contraAccount, String costCentre,
                                                          String costUnit, String analysisCode, String text) {
    mAccount = account;
    mContraAccount = contraAccount;
    mCostCentre = costCentre;
    mCostUnit = costUnit;
    mAnalysisCode = analysisCode;
    mText = text;
    // Each call replaces all six posting fields together, so an argument passed as null overwrites
    // any earlier value with null.
    return this;
  }

  public String getCode() { return mCode; }
  public String getDescription() { return mDescription; }
  public Date getDate() { return mDate; }
  public BigDecimal getAmount() { return mAmount; }
  public BigDecimal getAcquisitionValue() { return mAcquisitionValue; }
  public BigDecimal getNetBookValue() { return mNetBookValue; }
  public String getAccount() { return mAccount; }
  public String getContraAccount() { return mContraAccount; }
  public String getCostCentre() { return mCostCentre; }
  public String getCostUnit() { return mCostUnit; }
  public String getAnalysisCode() { return mAnalysisCode; }
  public String getText() { return mText; }
}
