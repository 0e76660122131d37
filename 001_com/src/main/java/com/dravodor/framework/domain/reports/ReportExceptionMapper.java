/*
 * Builds the business exception raised when a report has nothing to print. The message text is
 * registered once, in a static error list under code NO_DATA of the report error class. The
 * factory then passes that code and the list's default wording to the server's ExceptionMapper.
 */
package com.dravodor.framework.domain.reports;

import com.infor.igf.core.util.StacktraceUtils;
import com.dravodor.base.error.ErrorList;
import com.dravodor.base.error.ErrorMessage;
import com.dravodor.base.error.Errors;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.i18n.Translatable;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/** Builds the report exceptions, in the report error class. */
public class ReportExceptionMapper
{
    private static final String CLASS_GENERAL = ExceptionMapper.CLASS_REPORT;

    private static final int NO_DATA = 1;

    @Translatable(type = Translatable.Type.ERRORLIST)
    @Errors
    private static final ErrorList mErrorList = new ErrorList(CLASS_GENERAL, new ErrorMessage[]
    {
            new ErrorMessage(NO_DATA, "There is no data to print."),
    });

    public static BusinessDomainException makeNoDataDomainException()
    {
        // The value argument is empty because no data item is involved. The text is looked up with
        // the same code the list was built with.
        return ExceptionMapper.makeDomainException(CLASS_GENERAL, StacktraceUtils.getCallingClassAndMethod(1), "", NO_DATA, mErrorList.getDefaultString(NO_DATA));
    }
}
