/*
 * Builds and sends one mail per send call. The mail has a UTF-8 text part and one file attachment.
 * A new mail session is built each time from the SMTP host and port of the Configuration bean,
 * with authentication on exactly when credentials are given. waitAfterMail is a separate pause a
 * caller can put between two sends.
 */
package com.dravodor.base.mail;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Sends mails through the SMTP server of the settings mail.smtp.host and mail.smtp.port (bean
 * emailManager).
 */
public class MailManager
{
    public static final String PROPKEY_WAIT_AFTER_MAIL = "mail.waitaftermail";

    public void send(Credentials credentials, EmailAddress from, EmailAddress to, String subject, String text, File attachment)
        throws MailException
    {
        // A single recipient with no cc or bcc.
        send(credentials, from, Collections.singletonList(to), Collections.emptyList(), Collections.emptyList(), subject, text, attachment);
    }

    /** The text with the file attached. */
    public void send(Credentials credentials, EmailAddress from, List<EmailAddress> to, List<EmailAddress> cc, List<EmailAddress> bcc,
                     String subject, String text, File attachment)
        throws MailException
    {
        try
        {
            // No session is shared between calls, so changed host or port settings apply from the
            // next mail on.
            MimeMessage message = new MimeMessage(jakarta.mail.Session.getInstance(getProperties(credentials)));
            message.setFrom(from.asInternetAddress());
            message.setRecipients(Message.RecipientType.TO, toInternetAddresses(to));
            message.setRecipients(Message.RecipientType.CC, toInternetAddresses(cc));
            message.setRecipients(Message.RecipientType.BCC, toInternetAddresses(bcc));
            // Subject and text are encoded as UTF-8 so non-ASCII characters survive.
            message.setSubject(subject, "UTF-8");
            MimeMultipart content = new MimeMultipart();
            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setText(text, "UTF-8");
            content.addBodyPart(textPart);
            MimeBodyPart filePart = new MimeBodyPart();
            // attachFile reads the file; an unreadable file raises IOException, which ends as
            // MailException before anything is sent.
            filePart.attachFile(attachment);
            content.addBodyPart(filePart);
            message.setContent(content);
            // Null credentials send without a login. getProperties has then set mail.smtp.auth to
            // "false".
            if (credentials == null)
                Transport.send(message);
            else
                Transport.send(message, credentials.getUser(), credentials.getPassword());
        }
        catch (MessagingException | IOException e)
        {
            // The cause is kept, so the SMTP or file error stays visible to the caller.
            throw new MailException(e.getMessage(), e);
        }
    }

    /** Pauses between two mails for the milliseconds of the setting mail.waitaftermail (none by default). */
    public void waitAfterMail()
    {
        // An unset value gives 0, and 0 or below returns at once; for example 500 pauses half a
        // second.
        int wait = getConfiguration().getInt(PROPKEY_WAIT_AFTER_MAIL, 0);
        if (wait <= 0)
            return;
        try
        {
            Thread.sleep(wait);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag so the caller still sees the interruption; the wait then
            // ends early.
            Thread.currentThread().interrupt();
        }
    }

    private Properties getProperties(Credentials credentials)
    {
        Configuration configuration = getConfiguration();
        Properties properties = new Properties();
        // Configuration returns null for an unset key, and Properties rejects null values with a
        // NullPointerException, so mail.smtp.host and mail.smtp.port must be set.
        properties.put("mail.smtp.host", configuration.getProperty("mail.smtp.host"));
        properties.put("mail.smtp.port", configuration.getProperty("mail.smtp.port"));
        // Stored as the string "true" or "false", as the mail library expects.
        properties.put("mail.smtp.auth", String.valueOf(credentials != null));
        return properties;
    }

    private static InternetAddress[] toInternetAddresses(List<EmailAddress> addresses)
    {
        return addresses.stream().map(EmailAddress::asInternetAddress).toArray(InternetAddress[]::new);
    }

    private static Configuration getConfiguration()
    {
        // The Configuration is looked up in the Spring context on each call.
        return UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class);
    }
}
