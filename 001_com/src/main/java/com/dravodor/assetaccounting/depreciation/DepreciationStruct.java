/*
 * Bundles everything a depreciation run is given into public fields: company, area, function,
 * optional year and period references for asset accounting, accounting and costing, an asset code
 * range, dates and flags. Each optional reference sits in a Union subclass that starts empty, so
 * discriminator() stays false until set() stores a non-null value, and the typed accessor then
 * hands that value back.
 */
package com.dravodor.assetaccounting.depreciation;

/**
 * The preset of a depreciation run. The optional parts are unions; discriminator() tells whether
 * a value is set. Dates are "yyyy-MM-dd".
 */
public class DepreciationStruct {
  public static class OidTs {
    public String objectid;
  }

  public static class Ref {
    public OidTs oidTs = new OidTs();

    public Ref(String objectid) { oidTs.objectid = objectid; }
  }

  public static class Range {
    public String validFrom;
    public String validUntil;
  }

  public static class PeriodRef extends Ref {
    public Range period = new Range();

    public PeriodRef(String objectid, String validFrom, String validUntil) {
      super(objectid);
      period.validFrom = validFrom;
      period.validUntil = validUntil;
    }
  }

  public static class Union<T> {
    protected T mValue;

    /**
     * Set-ness is nothing but a null check, so set(null) makes the union unset again.
     */
    public boolean discriminator() { return mValue != null; }

    public void set(T value) { mValue = value; }
  }

  public static class YearUnion extends Union<Ref> {
    public Ref yearShort() { return mValue; }
  }

  public static class FAPeriodUnion extends Union<PeriodRef> {
    public PeriodRef period() { return mValue; }
  }

  public static class FYearUnion extends Union<Ref> {
    public Ref fYear() { return mValue; }
  }

  public static class FPeriodUnion extends Union<Ref> {
    public Ref fPeriod() { return mValue; }
  }

  public static class CYearUnion extends Union<Ref> {
    public Ref cYear() { return mValue; }
  }

  public String oidCompany;
  public Ref area;
  public DepreciationFunctionEnum function;
  public YearUnion faFinancialYear = new YearUnion();
  public FAPeriodUnion faPeriod = new FAPeriodUnion();
  public FYearUnion acFinancialYear = new FYearUnion();
  public FPeriodUnion acPeriod = new FPeriodUnion();
  public CYearUnion caFinancialYear = new CYearUnion();
  /**
   * caPeriod reuses FPeriodUnion, so its value is read with fPeriod(), not a costing-named
   * accessor.
   */
  public FPeriodUnion caPeriod = new FPeriodUnion();
  /** The filter: codes of the first and last fixed asset (empty: no limit). */
  public String fixedAssetFrom;
  public String fixedAssetUntil;
  public String documentDate;
  public String acTransactionDate;
  public String caTransactionDate;
  public boolean calcProtocoll;
  public boolean postAC;
  public boolean postCA;
  public boolean postProtocoll;
  public String postNumber;
}
