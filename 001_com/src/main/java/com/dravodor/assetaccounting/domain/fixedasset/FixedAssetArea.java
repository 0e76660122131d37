package com.dravodor.assetaccounting.domain.fixedasset;

import com.dravodor.assetaccounting.domain.depreciation.DepreciationExceptionMapper;
import com.dravodor.assetaccounting.domain.depreciationarea.DepreciationArea;
import com.dravodor.assetaccounting.persistency.fixedasset.FixedassetareaContainer;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.serverbase.domain.language.Language;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.persistency.ContainerBackedObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/** A fixed asset in one depreciation area: its method, useful life, dates, totals and accounts. */
public class FixedAssetArea extends ContainerBackedObject<FixedassetareaContainer> {
  private static final String DAO = "fixedassetareaDao";

  /** The status in the area: 5 disposed, 7 active, 9 cancelled. */
  public record Status(int value) {}

  private final FixedAssetData mFixedAsset;
  private final DepreciationArea mDeprArea;
  /** Set when the depreciation run changed the totals. */
  private boolean mIsCalledFromDepreciation;

  private FixedAssetArea(FixedassetareaContainer data, FixedAssetData fixedAsset, DepreciationArea area) {
    super(data, false);
    mFixedAsset = fixedAsset;
    mDeprArea = area;
  }

  protected String getDaoName() { return DAO; }

  public static FixedAssetArea getFixedAssetArea(FixedAssetData fixedAsset, DepreciationArea area) {
    FixedassetareaContainer[] rows = PersistentObjectUtils.<FixedassetareaContainer>getDao(DAO).getRows(null,
            Restrictions.and(Restrictions.eq("oidfixedasset", fixedAsset.getObjectid()),
                    Restrictions.eq("oiddepreciationarea", area.getObjectid())));
    if (rows.length == 0) {
      throw ExceptionMapper.makeDataNotFoundPersistencyException(fixedAsset.getObjectid());
    }
    return new FixedAssetArea(rows[0], fixedAsset, area);
  }

  /** The basic data must allow a depreciation: the asset has an acquisition date. */
  public void check(Language language, Date untilDate) {
    if (mFixedAsset.getAcquisitionDate() == null) {
      throw DepreciationExceptionMapper.makeAcquisitionDateMissingException(mFixedAsset.getCode());
    }
  }

  public void checkDeprMethodIsNotNull(Language language) {
    if (mData.deprmethod == 0) {
      throw DepreciationExceptionMapper.makeDeprMethodMissingException(mFixedAsset.getCode());
    }
  }

  /** The method must be named by the area and known to the calculation (straight-line). */
  public void checkForCorrectDeprMethod(Language language) {
    if (!mDeprArea.hasDeprMethod(mData.deprmethod) || mData.deprmethod != DepreciationArea.METHOD_STRAIGHT_LINE) {
      throw DepreciationExceptionMapper.makeDeprMethodNotValidException(mFixedAsset.getCode());
    }
  }

  public FixedAssetData getFixedAsset() { return mFixedAsset; }
  public Status getStatus() { return new Status(mData.status); }
  public Date getDeprStartDate() { return mData.deprstartdate; }
  public Date getProcessingDate() { return mData.processingdate; }

  public void setProcessingDate(Date date) {
    protocol("processingdate", mData.processingdate, date);
    mData.processingdate = date;
  }

  public int getUsefullLifeInMonth() { return mData.usefullifeinmonth; }
  public int getUsefullLifeInDays() { return mData.usefullifeindays; }
  public void setUsefullLifeInDays(int days) { mData.usefullifeindays = days; }
  public void setResLifeInDays(int days) { mData.reslifeindays = days; }
  public short getPeriodInYears() { return (short) mData.periodinyears; }
  public short getPeriodInMonth() { return (short) mData.periodinmonth; }
  public void setResPeriodInYears(short years) { mData.resperiodinyears = years; }
  public void setResPeriodInMonth(short months) { mData.resperiodinmonth = months; }
  public void setAcquisitionValue(BigDecimal value) { mData.acquisitionvalue = value; }
  public void setNetBookValue(BigDecimal value) { mData.netbookvalue = value; }
  public void setAccumDeprValue(BigDecimal value) { mData.accumdeprvalue = value; }
  public void setIsCalledFromDepreciation(boolean value) { mIsCalledFromDepreciation = value; }

  /** The depreciation is debited to the expense account and credited to the balance account. */
  public String getExpenseAccount() { return mData.expenseaccount; }
  public String getBalanceAccount() { return mData.balanceaccount; }
  public String getCostCentre() { return mData.costcentre; }
  public String getCostUnit() { return mData.costunit; }
  public String getAnalysisCode() { return mData.analysiscode; }

  /** The month of the date counted from year 0. */
  public static int monthIndex(Date date) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    return cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
  }

  /** The months of the useful life left; the months from the start to the processing date are used. */
  public static int calculateResidualLifeInMonth(int usefulLifeInMonth, Date fromDate, Date processingDate) {
    return Math.max(0, usefulLifeInMonth - Math.max(0, monthIndex(processingDate) - monthIndex(fromDate) + 1));
  }

  /** The days from the start to the date (null: the end of the useful life), both included. */
  public static int calculateLifeInDays(Date fromDate, Date untilDate, int usefulLifeInMonth) {
    if (untilDate == null) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(fromDate);
      cal.add(Calendar.MONTH, usefulLifeInMonth);
      cal.add(Calendar.DAY_OF_MONTH, -1);
      untilDate = cal.getTime();
    }
    return (int) ChronoUnit.DAYS.between(day(fromDate), day(untilDate)) + 1;
  }

  /** The days of the useful life left after the processing date (counting it when inclusive). */
  public static int calculateResLifeInDays(int usefulLifeInDays, Date fromDate, Date processingDate, boolean inclusive) {
    long used = ChronoUnit.DAYS.between(day(fromDate), day(processingDate)) + (inclusive ? 1 : 0);
    return (int) Math.max(0, usefulLifeInDays - Math.max(0, used));
  }

  private static java.time.LocalDate day(Date date) {
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
  }
}
