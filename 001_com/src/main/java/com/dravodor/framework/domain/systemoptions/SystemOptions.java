package com.dravodor.framework.domain.systemoptions;

/** The options of the installation. */
public class SystemOptions
{
    private final FaxSoftware mFaxSoftware;

    public SystemOptions(String faxSoftwareCode)
    {
        mFaxSoftware = new FaxSoftware(faxSoftwareCode == null ? "" : faxSoftwareCode);
    }

    public FaxSoftware getFaxSoftware()
    {
        return mFaxSoftware;
    }

    /** The fax software; its code marks the files it is to send. */
    public static class FaxSoftware
    {
        private final String mCode;

        public FaxSoftware(String code)
        {
            mCode = code;
        }

        public String getCode()
        {
            return mCode;
        }
    }
}
