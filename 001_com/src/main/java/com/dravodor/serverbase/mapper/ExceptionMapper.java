/*
 * Central factory for BusinessDomainException. Each helper fills in an error class, a numeric
 * code, a text, a location, a value and an optional cause. Domain mappers pass their own class and
 * code, while application and not-found errors use fixed classes with code 1. The class also
 * renders a throwable with its stack trace, as text or into the error log.
 */
package com.dravodor.serverbase.mapper;

import com.dravodor.base.exception.BusinessDomainException;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Builds the exceptions of the server and names the error classes. */
public final class ExceptionMapper
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionMapper.class);

    /**
     * Error-class names shared by the module mappers; for example, ReportExceptionMapper uses
     * CLASS_REPORT.
     */
    public static final String CLASS_APPLICATION = "APPLICATION";
    public static final String CLASS_PERSISTENCY = "PERSISTENCY";
    public static final String CLASS_SECURITY = "SECURITY";
    public static final String CLASS_COMPANY = "COMPANY";
    public static final String CLASS_MAIL = "MAIL";
    public static final String CLASS_REPORT = "REPORT";
    public static final String CLASS_VATRETURN = "VATRETURN";
    public static final String CLASS_TRANSFER = "TRANSFER";
    public static final String CLASS_PAYMENT = "PAYMENT";
    public static final String CLASS_FINANCEPAYMENT = "FINANCEPAYMENT";
    public static final String CLASS_ASSETACCOUNTING = "ASSETACCOUNTING";

    /**
     * Both codes are 1. They stay distinct only through their different classes, APPLICATION and
     * PERSISTENCY.
     */
    private static final int APPLICATION_ERROR = 1;
    private static final int DATA_NOT_FOUND = 1;

    private ExceptionMapper()
    {
    }

    public static BusinessDomainException makeDomainException(String errorClass, String location, String value,
                                                              int code, String text)
    {
        // The constructor takes code and text before location and value, unlike this method's
        // parameter order. No cause is attached.
        return new BusinessDomainException(errorClass, code, text, location, value, null);
    }

    public static BusinessDomainException makeApplicationException(String text)
    {
        // Location and value are left empty.
        return new BusinessDomainException(CLASS_APPLICATION, APPLICATION_ERROR, text, "", "", null);
    }

    /** A business exception passes unchanged; anything else is wrapped. */
    public static BusinessDomainException makeApplicationException(Throwable e)
    {
        // An existing business exception is returned as it is, so its own class and code are kept
        // rather than wrapped a second time.
        if (e instanceof BusinessDomainException)
            return (BusinessDomainException) e;
        // The text is the throwable's toString, its class name followed by its message if there is
        // one. The original throwable becomes the cause.
        return new BusinessDomainException(CLASS_APPLICATION, APPLICATION_ERROR, String.valueOf(e), "", "", e);
    }

    public static BusinessDomainException makeDataNotFoundPersistencyException(String objectid)
    {
        // The text is fixed. The objectid goes into the value field, so the caller sees which key
        // was missing.
        return new BusinessDomainException(CLASS_PERSISTENCY, DATA_NOT_FOUND, "data not found", "", objectid, null);
    }

    public static void printException(Throwable e)
    {
        // Logged at error level as a single message that contains the full stack trace.
        LOGGER.error(toString(e));
    }

    /** The exception with its stack trace. */
    public static String toString(Throwable e)
    {
        StringWriter text = new StringWriter();
        // printStackTrace writes into the StringWriter, giving the trace, including any causes, as
        // one string.
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
