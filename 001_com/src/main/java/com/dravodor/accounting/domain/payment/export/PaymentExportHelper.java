package com.dravodor.accounting.domain.payment.export;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.bankaccount.BankAccountUtils;
import com.dravodor.accounting.domain.payment.FinancePayment;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.GeneratePaymentSession;
import com.dravodor.accounting.domain.payment.export.xml.schemaversion.SchemaVersion;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.framework.domain.payment.sepa.data.SepaLocalInstrumentTypeEnum;
import com.dravodor.framework.domain.payment.sepa.data.SepaSequenceTypeEnum;
import com.dravodor.serverbase.mapper.DateMapper;
import com.dravodor.serverbase.mapper.StringMapper;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Rules of the payment export: COR1, sequence types and execution dates.
 */
public class PaymentExportHelper {

  /** The mark in a bank account's note that asks for COR1 instead of CORE direct debits. */
  static final String COR1 = "#COR1";

  /**
   * Since this day the SEPA rulebook asks for one business day of lead time for every CORE
   * direct debit; schema versions valid only before it still ask for 5 (first, one-off) or 2
   * (recurrent) days.
   */
  static final Date CORE_D1_SINCE = DateMapper.toDate("2016-11-20");

  private PaymentExportHelper() {
  }

  /**
   * COR1 is used when the schema is a SEPA schema and the bank account's note carries "#COR1".
   */
  public static boolean isCOR1(BankAccount bankAccount, SchemaVersion schemaVersion) {
    return schemaVersion.getSchemaType().isSepa() && BankAccountUtils.hasMark(bankAccount, COR1);
  }

  /**
   * The sequence type of a payment: NONE without a SEPA mandate (transfers); FRST when the
   * mandate was not collected in another session yet, RCUR when it was.
   */
  public static SepaSequenceTypeEnum getSepaSequenceType(FinancePayment payment) {
    if (StringMapper.isNullString(payment.getSepaMandate())) {
      return SepaSequenceTypeEnum.NONE;
    }
    long earlier = PersistentObjectUtils.getDao("genpayremittanceDao")
        .getRowCount(Restrictions.and(Restrictions.eq("sepamandate", payment.getSepaMandate()),
            Restrictions.ne("oidsession", payment.getOidPaymentSession())));
    return earlier > 0 ? SepaSequenceTypeEnum.RCUR : SepaSequenceTypeEnum.FRST;
  }

  /**
   * The execution date of a session: the execute date of a generate session, else (and when not
   * set) its creation date.
   */
  public static Date getExecutionDate(FinancePaymentSession session) {
    if (session.isGeneratePaymentSession()) {
      Date executeDate = ((GeneratePaymentSession) session).getExecuteDate();
      if (executeDate != null) {
        return executeDate;
      }
    }
    return session.getCreationDate();
  }

  /**
   * The date the bank is asked to execute a payment group: the execution date, but not before
   * the earliest date the bank accepts: today for transfers; for direct debits today plus the
   * lead time in business days (Monday to Friday): B2B and COR1 one day, CORE one day, or under
   * schema versions valid only before 2016-11-20 five days for FRST/OOFF and two for RCUR.
   */
  public static Date getRequestedExecutionDate(Date executionDate,
      SepaLocalInstrumentTypeEnum localInstrumentType, SepaSequenceTypeEnum sequenceType,
      SchemaVersion schemaVersion) {
    int leadDays;
    if (localInstrumentType == SepaLocalInstrumentTypeEnum.NONE) {
      leadDays = 0;
    } else if (localInstrumentType == SepaLocalInstrumentTypeEnum.CORE
        && DateHelper.before(schemaVersion.getValidUntil(), CORE_D1_SINCE)) {
      leadDays = sequenceType == SepaSequenceTypeEnum.RCUR ? 2 : 5;
    } else {
      leadDays = 1;
    }
    Date earliest = addBusinessDays(DateHelper.today(), leadDays);
    return executionDate != null && DateHelper.after(executionDate, earliest) ? executionDate : earliest;
  }

  private static Date addBusinessDays(Date date, int days) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    int added = 0;
    while (added < days) {
      cal.add(Calendar.DAY_OF_MONTH, 1);
      int dow = cal.get(Calendar.DAY_OF_WEEK);
      if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
        added++;
      }
    }
    return cal.getTime();
  }
}
