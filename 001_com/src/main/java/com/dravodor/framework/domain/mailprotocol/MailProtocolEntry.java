package com.dravodor.framework.domain.mailprotocol;

/** One mail of a protocol: to whom, for which account, its subject, a remark and whether it went out. */
public class MailProtocolEntry
{
    private final String mEmail;
    private final String mCode;
    private final String mSubject;
    private final String mText;
    private final boolean mSuccessful;

    public MailProtocolEntry(String email, String code, String subject, String text, boolean successful)
    {
        mEmail = email;
        mCode = code;
        mSubject = subject;
        mText = text;
        mSuccessful = successful;
    }

    /** The value of a report field: email, code, subject, text or successful. */
    public Object getValue(String field)
    {
        switch (field)
        {
            case "email": return mEmail;
            case "code": return mCode;
            case "subject": return mSubject;
            case "text": return mText;
            case "successful": return mSuccessful;
            default: return null;
        }
    }
}
