/*
 * Each public getter hands an English and a German text to translate and returns one of them; the
 * class keeps no state, so its methods may be called in any order.
 */
package com.dravodor.accounting.domain.payment.report;

import com.dravodor.serverbase.domain.language.Language;

/** The texts of the payment reports in the report language: German, else English. */
public class SepaPaymentReportTranslator
{
    public static String getMakeData(Language language)
    {
        return translate(language, "Selecting data", "Daten werden selektiert");
    }

    public static String getCalculateData(Language language)
    {
        return translate(language, "Preparing data", "Daten werden aufbereitet");
    }

    public static String getPrintData(Language language)
    {
        return translate(language, "Printing", "Druck");
    }

    public static String getSettlementAdviceTitle(Language language)
    {
        return translate(language, "Remittance advice", "Zahlungsavis");
    }

    public static String getSettlementAdviceBody(Language language)
    {
        return translate(language, "We have paid the following items:", "Wir haben folgende Posten bezahlt:");
    }

    public static String getSettlementAdviceFooter(Language language)
    {
        return translate(language, "Kind regards", "Mit freundlichen Gr\u00fc\u00dfen");
    }

    private static String translate(Language language, String english, String german)
    {
        // Only the start of the ISO locale is tested: "de" or "de_CH" gives German, "en_GB" or
        // "fr" gives English. A null language throws NullPointerException.
        return language.getIsoLocale().startsWith("de") ? german : english;
    }
}
