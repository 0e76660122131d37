/*
 * Base class for the depreciation reports. Each subclass constructor fills mParameters and mRows,
 * and JasperReports then walks the rows through the rewindable data source methods. A cursor
 * starts before the first row: next advances it, getFieldValue reads the named field of the
 * current row, and moveFirst puts the cursor back so the same rows can be filled again. The report
 * locale comes from the language's ISO tag.
 */
package com.dravodor.assetaccounting.domain.depreciation.report;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.assetaccounting.depreciation.DepreciationFunctionEnum;
import com.dravodor.serverbase.domain.language.Language;
import com.dravodor.serverbase.mapper.DateMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * The rows of a report of the depreciation run, each mapping field names to texts, and its
 * parameters: Company, PrintTime, Function and those of the report.
 */
public abstract class DepreciationReportDataSourceBase implements JRRewindableDataSource {
  protected final Map<String, Object> mParameters = new HashMap<>();
  protected final List<Map<String, ?>> mRows = new ArrayList<>();
  /**
   * -1 means before the first row; getFieldValue needs next to have returned true first.
   */
  private int mIndex = -1;

  protected DepreciationReportDataSourceBase(AccountingCompany company, Language language, String printTime,
                                             DepreciationFunctionEnum function) {
    mParameters.put(JRParameter.REPORT_LOCALE, Locale.forLanguageTag(language.getIsoLocale()));
    mParameters.putAll(row("Company", company.getCode() + " " + company.getName(), "PrintTime", printTime,
            "Function", function));
  }

  public Map<String, Object> getParameters() { return mParameters; }
  public boolean getHasDataToPrint() { return !mRows.isEmpty(); }
  /**
   * With three rows, the first three calls return true (index 0 to 2) and the fourth returns
   * false.
   */
  public boolean next() { return ++mIndex < mRows.size(); }
  public Object getFieldValue(JRField field) { return mRows.get(mIndex).get(field.getName()); }
  public void moveFirst() { mIndex = -1; }

  /** Names and values in turn; the values as texts ("" for null, dates as yyyy-MM-dd). */
  protected static Map<String, Object> row(Object... namesAndValues) {
    Map<String, Object> row = new HashMap<>();
    // Names and values must come in pairs: an odd count makes the last namesAndValues[i + 1] throw
    // ArrayIndexOutOfBoundsException, and a name that is not a String throws ClassCastException.
    for (int i = 0; i < namesAndValues.length; i += 2) {
      Object v = namesAndValues[i + 1];
      // Values that are not dates use toString, so a BigDecimal 12.50 becomes "12.50" and an enum
      // becomes its name unless its toString is overridden.
      row.put((String) namesAndValues[i], v == null ? "" : v instanceof Date ? DateMapper.toString((Date) v) : v.toString());
    }
    return row;
  }
}
