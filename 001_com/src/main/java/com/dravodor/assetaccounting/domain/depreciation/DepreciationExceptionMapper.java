/*
 * Builds the business domain exceptions of the depreciation run, each under the asset accounting
 * error class with a numeric code and its default German text taken from mErrorList. The three
 * accounting-closed makers take the location from their caller and pass an empty value. The three
 * fixed asset makers take the location from the call stack and carry the asset code as the value.
 * All six go through make, which looks up the default text by code, so every code used must have
 * an entry in the list.
 */
package com.dravodor.assetaccounting.domain.depreciation;

import com.infor.igf.core.util.StacktraceUtils;
import com.dravodor.base.error.ErrorList;
import com.dravodor.base.error.ErrorMessage;
import com.dravodor.base.error.Errors;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.i18n.Translatable;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/**
 * Builds the exceptions of the depreciation run, each with its default text from mErrorList; the
 * run looks up translations of the fixed asset errors by their code.
 */
public class DepreciationExceptionMapper {
  private static final String CLASS_GENERAL = ExceptionMapper.CLASS_ASSETACCOUNTING;
  /**
   * These numbers are the keys make uses to fetch texts from mErrorList, so a new code needs a
   * matching ErrorMessage there.
   */
  private static final int ACCOUNTING_FINYEAR_CLOSED = 1101;
  private static final int ACCOUNTING_FINPERIOD_CLOSED = 1102;
  private static final int ACCOUNTING_NOMLEDGER_CLOSED = 1103;
  private static final int ACQUISITION_DATE_MISSING = 1104;
  private static final int DEPRMETHOD_MISSING = 1105;
  private static final int DEPRMETHOD_NOT_VALID = 1106;

  /**
   * The German strings here are the default texts make hands to each exception.
   */
  @Translatable(type = Translatable.Type.ERRORLIST)
  @Errors
  private static final ErrorList mErrorList = new ErrorList(CLASS_GENERAL, new ErrorMessage[] {
          new ErrorMessage(ACCOUNTING_FINYEAR_CLOSED, "Das Gesch\u00e4ftsjahr der Buchhaltung ist abgeschlossen."),
          new ErrorMessage(ACCOUNTING_FINPERIOD_CLOSED, "Die Periode der Buchhaltung ist abgeschlossen."),
          new ErrorMessage(ACCOUNTING_NOMLEDGER_CLOSED, "Das Hauptbuch der Periode ist abgeschlossen."),
          new ErrorMessage(ACQUISITION_DATE_MISSING, "Das Anschaffungsdatum fehlt."),
          new ErrorMessage(DEPRMETHOD_MISSING, "Die Abschreibungsmethode fehlt."),
          new ErrorMessage(DEPRMETHOD_NOT_VALID, "Die Abschreibungsmethode ist im Abschreibungsbereich nicht vorgesehen."),
  });

  public static BusinessDomainException makeAccountingFinYearClosedException(String location) {
    return make(location, "", ACCOUNTING_FINYEAR_CLOSED);
  }

  public static BusinessDomainException makeAccountingFinPeriodClosedException(String location) {
    return make(location, "", ACCOUNTING_FINPERIOD_CLOSED);
  }

  public static BusinessDomainException makeAccountingNomLedgerClosedException(String location) {
    return make(location, "", ACCOUNTING_NOMLEDGER_CLOSED);
  }

  /** The value of the following is the code of the fixed asset. */
  public static BusinessDomainException makeAcquisitionDateMissingException(String fixedAsset) {
    // The location comes from the call stack rather than from a parameter, unlike the
    // accounting-closed makers.
    return make(StacktraceUtils.getCallingClassAndMethod(1), fixedAsset, ACQUISITION_DATE_MISSING);
  }

  public static BusinessDomainException makeDeprMethodMissingException(String fixedAsset) {
    return make(StacktraceUtils.getCallingClassAndMethod(1), fixedAsset, DEPRMETHOD_MISSING);
  }

  public static BusinessDomainException makeDeprMethodNotValidException(String fixedAsset) {
    return make(StacktraceUtils.getCallingClassAndMethod(1), fixedAsset, DEPRMETHOD_NOT_VALID);
  }

  /**
   * The value goes into the exception next to the code and the default text looked up for that
   * code.
   */
  private static BusinessDomainException make(String location, String value, int code) {
    return ExceptionMapper.makeDomainException(CLASS_GENERAL, location, value, code, mErrorList.getDefaultString(code));
  }
}
