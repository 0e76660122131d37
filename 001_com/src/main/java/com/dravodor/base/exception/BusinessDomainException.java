/*
 * Carries a business error as an unchecked exception. The constructor stores each part for its
 * getter and builds the exception message from the class, number, text and value, leaving out the
 * location.
 */
package com.dravodor.base.exception;

/**
 * A business error: its error class and number, its text, and where and for which value it arose.
 */
public class BusinessDomainException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final String mErrorClass;
    private final int mErrorNumber;
    private final String mErrorText;
    private final String mLocation;
    private final String mValue;

    public BusinessDomainException(String errorClass, int errorNumber, String errorText, String location,
                                   String value, Throwable cause)
    {
        // For example, class "FA", number 12, text "no rate" and value "A1" give "FA-12: no rate
        // (A1)". A null or empty value drops the parentheses, giving "FA-12: no rate".
        super(errorClass + "-" + errorNumber + ": " + errorText
              + (value == null || value.isEmpty() ? "" : " (" + value + ")"), cause);
        mErrorClass = errorClass;
        mErrorNumber = errorNumber;
        mErrorText = errorText;
        mLocation = location;
        mValue = value;
    }

    public String getErrorClass()
    {
        return mErrorClass;
    }

    public int getErrorNumber()
    {
        return mErrorNumber;
    }

    public String getErrorText()
    {
        return mErrorText;
    }

    public String getLocation()
    {
        return mLocation;
    }

    public String getValue()
    {
        return mValue;
    }
}
