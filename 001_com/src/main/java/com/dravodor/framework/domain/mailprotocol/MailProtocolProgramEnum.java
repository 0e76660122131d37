package com.dravodor.framework.domain.mailprotocol;

/** The program whose mails a protocol lists. */
public enum MailProtocolProgramEnum
{
    /** The remittance advices of a payment session. */
    PRINT_AVISE("Remittance advice", "Zahlungsavis");

    private final String mEnglish;
    private final String mGerman;

    MailProtocolProgramEnum(String english, String german)
    {
        mEnglish = english;
        mGerman = german;
    }

    public String getText(boolean german)
    {
        return german ? mGerman : mEnglish;
    }
}
