/*
 * Creates BusinessDomainException objects for finance payment session errors through
 * ExceptionMapper.makeDomainException. Each public factory passes a code and a value to make. make
 * adds the error class, the calling class and method, and the default text looked up in mErrorList
 * by code. Factories whose error names no object pass an empty value.
 */
package com.dravodor.accounting.domain.payment;

import com.infor.igf.core.util.StacktraceUtils;
import com.dravodor.base.error.ErrorList;
import com.dravodor.base.error.ErrorMessage;
import com.dravodor.base.error.Errors;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.i18n.Translatable;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/**
 * Builds the finance payment session exceptions. All of them use the finance payment error class,
 * and each takes its default text from mErrorList by code.
 */
public class FinancePaymentExceptionMapper
{
	private static final String CLASS_GENERAL = ExceptionMapper.CLASS_FINANCEPAYMENT;

	/**
	 * Codes 701 to 706 key both the messages below and the exceptions. A new error needs a
	 * constant here, a message with the same code and a factory.
	 */
	private static final int NO_PAYMENTS = 701;
	private static final int BANK_ACCOUNT_MISSING = 702;
	private static final int BANK_ACCOUNT_ALREADY_SELECTED = 703;
	private static final int SESSION_ALREADY_POSTED = 704;
	private static final int SESSION_NOT_YET_POSTED = 705;
	private static final int PAYMENT_AMOUNT_NOT_POSITIVE = 706;

	/**
	 * make looks up its default text here by code, so each code passed to make needs an entry in
	 * this list.
	 */
	@Translatable(type = Translatable.Type.ERRORLIST)
	@Errors
	private static final ErrorList mErrorList = new ErrorList(CLASS_GENERAL, new ErrorMessage[]
	{
		new ErrorMessage(NO_PAYMENTS, "The payment session has no payments."),
		new ErrorMessage(BANK_ACCOUNT_MISSING, "No bank account is selected for the payment session."),
		new ErrorMessage(BANK_ACCOUNT_ALREADY_SELECTED, "The bank account is already selected."),
		new ErrorMessage(SESSION_ALREADY_POSTED, "The payments of the session are already posted."),
		new ErrorMessage(SESSION_NOT_YET_POSTED, "The payments of the session are not yet posted."),
		new ErrorMessage(PAYMENT_AMOUNT_NOT_POSITIVE, "The amount of the payment must be greater than zero."),
	});

	public static BusinessDomainException makeNoPaymentsDomainException()
	{
		return make("", NO_PAYMENTS);
	}

	public static BusinessDomainException makeBankAccountMissingDomainException()
	{
		return make("", BANK_ACCOUNT_MISSING);
	}

	/** The value names the bank account chosen twice. */
	public static BusinessDomainException makeBankAccountAlreadySelectedDomainException(String code)
	{
		return make(code, BANK_ACCOUNT_ALREADY_SELECTED);
	}

	public static BusinessDomainException makeSessionAlreadyPostedDomainException()
	{
		return make("", SESSION_ALREADY_POSTED);
	}

	public static BusinessDomainException makeSessionNotYetPostedDomainException()
	{
		return make("", SESSION_NOT_YET_POSTED);
	}

	/** The value names the payment. */
	public static BusinessDomainException makePaymentAmountNotPositiveDomainException(String oidPayment)
	{
		return make(oidPayment, PAYMENT_AMOUNT_NOT_POSITIVE);
	}

	/** The caller location is taken with depth 2: the factory that called this method is skipped. */
	private static BusinessDomainException make(String value, int code)
	{
		// Depth 2 holds only while each public factory calls make directly. Routing a factory
		// through another helper would shift the reported location by one frame.
		return ExceptionMapper.makeDomainException(CLASS_GENERAL, StacktraceUtils.getCallingClassAndMethod(2), value, code,
			mErrorList.getDefaultString(code));
	}
}
