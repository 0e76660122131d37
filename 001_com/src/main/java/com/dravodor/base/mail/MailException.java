/*
 * Checked failure of MailManager.send, wrapping the MessagingException or IOException together
 * with its message.
 */
package com.dravodor.base.mail;

/** Sending a mail failed. */
public class MailException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MailException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
