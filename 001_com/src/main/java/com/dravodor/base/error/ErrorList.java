package com.dravodor.base.error;

/** The errors of one error class. */
public class ErrorList
{
    private final String mErrorClass;
    private final ErrorMessage[] mMessages;

    public ErrorList(String errorClass, ErrorMessage[] messages)
    {
        mErrorClass = errorClass;
        mMessages = messages;
    }

    public String getErrorClass()
    {
        return mErrorClass;
    }

    /** The default text of the error with that code, or null when the list has none. */
    public String getDefaultString(int code)
    {
        for (ErrorMessage message : mMessages)
        {
            if (message.getCode() == code)
                return message.getText();
        }
        return null;
    }
}
