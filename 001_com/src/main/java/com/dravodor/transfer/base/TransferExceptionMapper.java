/*
 * Creates BusinessDomainExceptions for purchase-register lookups by reference number. Each factory
 * passes the shared transfer error class, the calling class and method, and the reference number
 * as the exception's value. It also passes its own code and that code's default text from
 * mErrorList, so each code stays paired with its message through the constants below.
 */
package com.dravodor.transfer.base;

import com.infor.igf.core.util.StacktraceUtils;
import com.dravodor.base.error.ErrorList;
import com.dravodor.base.error.ErrorMessage;
import com.dravodor.base.error.Errors;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.i18n.Translatable;
import com.dravodor.serverbase.mapper.ExceptionMapper;

/**
 * Builds the transfer domain exceptions. All of them use the transfer error class, and each takes
 * its default text from mErrorList by code.
 */
public class TransferExceptionMapper
{
    private static final String CLASS_GENERAL = ExceptionMapper.CLASS_TRANSFER;

    /**
     * These codes key both the ErrorMessage entries and the factories, so a new code needs its own
     * entry in mErrorList for its factory to find a default text.
     */
    private static final int SEVERAL_PURCHASE_REGISTER_INVOICES_FOUND = 101;
    private static final int REFERENCE_NUMBER_DOES_NOT_MATCH = 102;
    private static final int NO_PURCHASE_REGISTER_INVOICE_FOUND = 103;

    @Translatable(type = Translatable.Type.ERRORLIST)
    @Errors
    private static final ErrorList mErrorList = new ErrorList(CLASS_GENERAL, new ErrorMessage[]
    {
            new ErrorMessage(SEVERAL_PURCHASE_REGISTER_INVOICES_FOUND, "Several invoices with this reference number were found in the purchase invoice register."),
            new ErrorMessage(REFERENCE_NUMBER_DOES_NOT_MATCH, "The reference number does not match the invoice in the purchase invoice register."),
            new ErrorMessage(NO_PURCHASE_REGISTER_INVOICE_FOUND, "No invoice with this reference number was found in the purchase invoice register."),
    });

    /**
     * The value is the reference number of the transferred invoice.
     */
    public static BusinessDomainException makeSeveralPurchaseRegisterInvoicesFoundDomainException(String referenceNumber)
    {
        // The stack lookup is called directly in this factory, so depth 1 is counted from here;
        // moving it into a shared helper would change which frame it names.
        return ExceptionMapper.makeDomainException(
            CLASS_GENERAL,
            StacktraceUtils.getCallingClassAndMethod(1),
            referenceNumber,
            SEVERAL_PURCHASE_REGISTER_INVOICES_FOUND,
            mErrorList.getDefaultString(SEVERAL_PURCHASE_REGISTER_INVOICES_FOUND));
    }

    /**
     * Built the same way as the factory above, but with the mismatch code; the reference number
     * becomes the exception's value.
     */
    public static BusinessDomainException makeReferenceNumberDoesNotMatchDomainException(String referenceNumber)
    {
        return ExceptionMapper.makeDomainException(
            CLASS_GENERAL,
            StacktraceUtils.getCallingClassAndMethod(1),
            referenceNumber,
            REFERENCE_NUMBER_DOES_NOT_MATCH,
            mErrorList.getDefaultString(REFERENCE_NUMBER_DOES_NOT_MATCH));
    }

    /**
     * Built the same way, with the not-found code and its default text.
     */
    public static BusinessDomainException makeNoPurchaseRegisterInvoiceFoundDomainException(String referenceNumber)
    {
        return ExceptionMapper.makeDomainException(
            CLASS_GENERAL,
            StacktraceUtils.getCallingClassAndMethod(1),
            referenceNumber,
            NO_PURCHASE_REGISTER_INVOICE_FOUND,
            mErrorList.getDefaultString(NO_PURCHASE_REGISTER_INVOICE_FOUND));
    }
}
