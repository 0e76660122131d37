package com.dravodor.accounting.domain.payment.export;

public class PaymentExporterFactory
{
    /** How the payments of a session are exported. */
    public enum PaymentExporterType
    {
        /** By the payment form of the session (the bank's file format of its payments). */
        VIA_PAYMENT_FORMAT
    }
}
