package com.dravodor.base.mail;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

/**
 * One email address as it was given. It is not checked here (see isValid), so a wrong address
 * can still be named, for example in a protocol.
 */
public class EmailAddress
{
    private final String mAddress;

    public EmailAddress(String address)
    {
        mAddress = address == null ? "" : address.trim();
    }

    /** An address of the form local@domain that the mail library accepts strictly. */
    public boolean isValid()
    {
        if (mAddress.indexOf('@') < 1)
            return false;
        try
        {
            new InternetAddress(mAddress, true).validate();
            return true;
        }
        catch (AddressException e)
        {
            return false;
        }
    }

    public InternetAddress asInternetAddress()
    {
        InternetAddress address = new InternetAddress();
        address.setAddress(mAddress);
        return address;
    }

    public String toString()
    {
        return mAddress;
    }
}
