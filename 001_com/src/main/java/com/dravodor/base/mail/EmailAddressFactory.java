package com.dravodor.base.mail;

import java.util.ArrayList;
import java.util.List;

public class EmailAddressFactory
{
    /** The separators between several addresses in one field. */
    public static final String SEPARATORS = "[;,]";

    /**
     * One address per non-empty part of the text; an empty or null text gives an empty list.
     */
    public static List<EmailAddress> create(String addresses)
    {
        List<EmailAddress> result = new ArrayList<>();
        if (addresses == null)
            return result;
        for (String part : addresses.split(SEPARATORS))
        {
            if (!part.trim().isEmpty())
                result.add(new EmailAddress(part));
        }
        return result;
    }
}
