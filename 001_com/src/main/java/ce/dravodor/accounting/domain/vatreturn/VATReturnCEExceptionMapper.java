/*
 * Creates the business exception raised when a company's address is incomplete. The error list
 * ties error number ADDRESS_NOT_COMPLETE to its default text under the VAT return error class. The
 * factory method reads that text back by the same number, so number, class and message stay in
 * step.
 */
package ce.dravodor.accounting.domain.vatreturn;

import com.infor.igf.core.util.StacktraceUtils;
import com.dravodor.base.error.ErrorList;
import com.dravodor.base.error.ErrorMessage;
import com.dravodor.base.error.Errors;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.i18n.Translatable;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/** Builds the VAT return exceptions, in the VAT return error class. */
public class VATReturnCEExceptionMapper
{
    private static final String CLASS_GENERAL = ExceptionMapper.CLASS_VATRETURN;

    private static final int ADDRESS_NOT_COMPLETE = 1;

    @Translatable(type = Translatable.Type.ERRORLIST)
    @Errors
    private static final ErrorList mErrorList = new ErrorList(CLASS_GENERAL, new ErrorMessage[]
    {
            new ErrorMessage(ADDRESS_NOT_COMPLETE, "The address of the company is not complete."),
    });

    public static BusinessDomainException makeAddressNotCompleteDomainException()
    {
        // The origin passed to the exception is read from the stack at depth 1, and the third
        // argument is passed as an empty string.
        return ExceptionMapper.makeDomainException(
            CLASS_GENERAL,
            StacktraceUtils.getCallingClassAndMethod(1),
            "",
            ADDRESS_NOT_COMPLETE,
            mErrorList.getDefaultString(ADDRESS_NOT_COMPLETE));
    }
}
