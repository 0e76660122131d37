package com.dravodor.framework.domain.paymentbase;

import com.infor.igf.core.util.StacktraceUtils;
import com.dravodor.base.error.ErrorList;
import com.dravodor.base.error.ErrorMessage;
import com.dravodor.base.error.Errors;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.i18n.Translatable;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/**
 * Builds the payment session exceptions. All of them use the payment error class, and each takes
 * its default text from mErrorList by code.
 */
public class PaymentExceptionMapper
{
	private static final String CLASS_GENERAL = ExceptionMapper.CLASS_PAYMENT;

	private static final int WORKFLOW_NOT_IN_ORDER = 601;
	private static final int DELETING_SESSION_NOT_ALLOWED = 602;

	@Translatable(type = Translatable.Type.ERRORLIST)
	@Errors
	private static final ErrorList mErrorList = new ErrorList(CLASS_GENERAL, new ErrorMessage[]
	{
		new ErrorMessage(WORKFLOW_NOT_IN_ORDER, "The workflow of the payment session is not in order."),
		new ErrorMessage(DELETING_SESSION_NOT_ALLOWED, "The payment session cannot be deleted between posting and done."),
	});

	public static BusinessDomainException makeWorkFlowNotInOrderDomainException()
	{
		return make(WORKFLOW_NOT_IN_ORDER);
	}

	public static BusinessDomainException makeDeletingSessionNotAllowedDomainException()
	{
		return make(DELETING_SESSION_NOT_ALLOWED);
	}

	/** The caller location is taken with depth 2: the factory that called this method is skipped. */
	private static BusinessDomainException make(int code)
	{
		return ExceptionMapper.makeDomainException(CLASS_GENERAL, StacktraceUtils.getCallingClassAndMethod(2), "", code,
			mErrorList.getDefaultString(code));
	}
}
