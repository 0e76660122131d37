package com.dravodor.base.error;

/** One error of an error class: its number and default text. */
public class ErrorMessage
{
    private final int mCode;
    private final String mText;

    public ErrorMessage(int code, String text)
    {
        mCode = code;
        mText = text;
    }

    public int getCode()
    {
        return mCode;
    }

    public String getText()
    {
        return mText;
    }
}
