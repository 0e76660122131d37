package com.dravodor.framework.domain.mail;

import com.dravodor.base.mail.EmailAddress;
import com.dravodor.base.mail.EmailAddressFactory;

import java.util.List;
import java.util.stream.Collectors;

/** Checks the addresses a user typed before a mail is sent to them. */
public class MailChecker
{
    /** The address when it is one valid address, else null. */
    public static EmailAddress getCheckedEmailAddress(String email)
    {
        return wrongEmailAddress(email) ? null : new EmailAddress(email);
    }

    /** True unless the text is exactly one valid address. */
    public static boolean wrongEmailAddress(String email)
    {
        List<EmailAddress> addresses = EmailAddressFactory.create(email);
        return addresses.size() != 1 || !addresses.get(0).isValid();
    }

    /** True when one of the addresses in the text is not valid; an empty text has none. */
    public static boolean hasWrongEmailAddresses(String emails)
    {
        return !getWrongEmailAddresses(emails).isEmpty();
    }

    public static List<EmailAddress> getWrongEmailAddresses(String emails)
    {
        return EmailAddressFactory.create(emails).stream().filter(address -> !address.isValid()).collect(Collectors.toList());
    }
}
