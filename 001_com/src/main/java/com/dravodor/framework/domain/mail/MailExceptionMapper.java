/*
 * Creates BusinessDomainException objects for mail problems through
 * ExceptionMapper.makeDomainException. Each call passes the mail error class, the calling class
 * and method, a value, the error number, and that number's default text looked up in mErrorList.
 * The numeric constants tie each factory method to its message in the list. A new error therefore
 * needs a constant, an ErrorMessage entry and a factory method, all using the same number.
 */
package com.dravodor.framework.domain.mail;

import com.infor.igf.core.util.StacktraceUtils;
import com.dravodor.base.error.ErrorList;
import com.dravodor.base.error.ErrorMessage;
import com.dravodor.base.error.Errors;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.i18n.Translatable;
import com.dravodor.base.mail.MailException;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/**
 * Builds the mail exceptions. All of them use the mail error class, and each takes its default
 * text from mErrorList by code.
 */
public class MailExceptionMapper
{
    /**
     * One alias, so the error list and every exception built here carry the same error class.
     */
    private static final String CLASS_GENERAL = ExceptionMapper.CLASS_MAIL;

    /**
     * Error numbers within the mail class; each must also appear in mErrorList for
     * getDefaultString to find its text.
     */
    private static final int NO_FROM = 1;
    private static final int NO_TO = 2;
    private static final int NO_CC = 3;
    private static final int MAIL_FAILED = 4;

    @Translatable(type = Translatable.Type.ERRORLIST)
    @Errors
    private static final ErrorList mErrorList = new ErrorList(CLASS_GENERAL, new ErrorMessage[]
    {
            new ErrorMessage(NO_FROM, "There is no valid sender email address."),
            new ErrorMessage(NO_TO, "The recipient email address is missing or not valid."),
            new ErrorMessage(NO_CC, "A CC email address is not valid."),
            new ErrorMessage(MAIL_FAILED, "The email could not be sent."),
    });

    public static BusinessDomainException makeNoFromDomainException()
    {
        // The value argument is empty because a missing sender address has no further detail to
        // report.
        return ExceptionMapper.makeDomainException(CLASS_GENERAL, StacktraceUtils.getCallingClassAndMethod(1), "", NO_FROM, mErrorList.getDefaultString(NO_FROM));
    }

    public static BusinessDomainException makeNoToDomainException()
    {
        return ExceptionMapper.makeDomainException(CLASS_GENERAL, StacktraceUtils.getCallingClassAndMethod(1), "", NO_TO, mErrorList.getDefaultString(NO_TO));
    }

    public static BusinessDomainException makeNoCCDomainException()
    {
        return ExceptionMapper.makeDomainException(CLASS_GENERAL, StacktraceUtils.getCallingClassAndMethod(1), "", NO_CC, mErrorList.getDefaultString(NO_CC));
    }

    /** The value is the message of the mail library's failure. */
    public static BusinessDomainException makeMailFailedDomainException(MailException e)
    {
        // This is the only factory that fills the value, using the library exception's message; a
        // null e throws before any exception is built.
        return ExceptionMapper.makeDomainException(CLASS_GENERAL, StacktraceUtils.getCallingClassAndMethod(1), e.getMessage(), MAIL_FAILED, mErrorList.getDefaultString(MAIL_FAILED));
    }
}
