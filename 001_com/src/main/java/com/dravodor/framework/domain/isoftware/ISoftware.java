/*
 * Exposes installation switches as static boolean getters. Each getter delegates to flag, which
 * fetches the configuration bean on every call and reads the boolean under the key built from its
 * argument. Because nothing is cached, a changed setting takes effect on the next call.
 */
package com.dravodor.framework.domain.isoftware;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;

/** Switches of the installation, read from the settings (keys "isoftware." plus the method name). */
public final class ISoftware
{
    /**
     * Private so the class is used only through its static methods.
     */
    private ISoftware()
    {
    }

    public static boolean isSchmitzwerke()
    {
        return flag("isSchmitzwerke");
    }

    public static boolean getUpdatePurchaseRegister()
    {
        return flag("getUpdatePurchaseRegister");
    }

    public static boolean getImportREBWithStatusNEW()
    {
        return flag("getImportREBWithStatusNEW");
    }

    public static boolean useAlternativePaymentAVISForRaiffeisenCH()
    {
        return flag("useAlternativePaymentAVISForRaiffeisenCH");
    }

    public static boolean getAllowMultipleSelectionOfBankAccountsInPaymentSessions()
    {
        return flag("getAllowMultipleSelectionOfBankAccountsInPaymentSessions");
    }

    private static boolean flag(String name)
    {
        return UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class).getBoolean("isoftware." + name);
    }
}
