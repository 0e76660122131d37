/*
 * Exercises the resource-translation persistency manager taken from the application context. The
 * tests cover saving by the language, module, parent and component key; loading by that key or by
 * objectid; the flags set when no row exists; and the module-wide lookups and their order. Tests
 * share the database and leave their rows behind, so each uses its own keys.
 */
package com.dravodor.serverbase.domain.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResourceTranslationPersistencyManagerTest
{
    private static IResourceTranslationPersistencyManager manager;

    @BeforeAll
    static void signIn()
    {
        SessionContext.getInstance().setSession(new Session("ADMIN"));
        manager = UtilitiesManager.getBean("resourceTranslationPersistencyManager",
                                           IResourceTranslationPersistencyManager.class);
    }

    /**
     * The hint is derived as 'hint ' plus the caption, which the load by objectid checks.
     */
    private static void save(String language, String module, String parent, String component, String caption)
    {
        ResourceTranslation t = new ResourceTranslation(language, module, parent, component, false);
        t.setData(caption, "hint " + caption, null, null, 0, 1, 0);
        manager.save(t);
    }

    @Test
    void savedTranslationIsFoundByDialogKeyAndObjectidAndSaveUpdatesIt()
    {
        save("de", "PaymentDialog", "panel", "okButton", "OK");
        // A second save with the same key updates the existing row, so the dialog lookup finds a
        // single de entry.
        save("de", "PaymentDialog", "panel", "okButton", "Gut");
        save("en", "PaymentDialog", "panel", "okButton", "Fine");

        ResourceTranslation[] dialog = manager.getResourceTranslations("de", "PaymentDialog");
        assertEquals(1, dialog.length);
        assertEquals("Gut", dialog[0].getCaption());

        ResourceTranslation byKey = new ResourceTranslation("en", "PaymentDialog", "panel", "okButton", false);
        manager.load(byKey);
        assertEquals("Fine", byKey.getCaption());
        assertEquals(1, byKey.getNoHint());

        // All key fields are null, so this load can only go by the objectid.
        ResourceTranslation byOid = new ResourceTranslation(null, null, null, null, false);
        byOid.setObjectid(dialog[0].getObjectid());
        manager.load(byOid);
        assertEquals("hint Gut", byOid.getHint());
        // Two saves of the same key leave the row at version 1.
        assertEquals(1, byOid.getVersion());
    }

    @Test
    void missingRowIsMarkedInTheThreeNoFlags()
    {
        ResourceTranslation t = new ResourceTranslation("de", "NoDialog", "none", "none", false);
        manager.load(t);

        // With no matching row, all three no-flags become Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, t.getNoCaption());
        assertEquals(Integer.MIN_VALUE, t.getNoHint());
        assertEquals(Integer.MIN_VALUE, t.getNoShortcut());
    }

    @Test
    void translationWithoutObjectidOrKeyIsRefused()
    {
        // A null module and no objectid leave neither a complete key nor an id to load by.
        assertThrows(RuntimeException.class, () -> manager.load(new ResourceTranslation("de", null, "p", "c", false)));
    }

    @Test
    void lookupsReturnTheirModuleInTheOrderTheyAskFor()
    {
        save("en", "right", "zeta", "read", "Read");
        save("de", "right", "alpha", "write", "Schreiben");
        save("de", "right", "alpha", "read", "Lesen");
        save("fr", "server", "printmanager", "DepreciationReport", "Rapport");
        save("de", "server", "printmanager", "DepreciationReport", "Bericht");

        // The expected order is de/alpha/read, de/alpha/write, en/zeta/read, which differs from
        // the order of saving.
        assertArrayEquals(new String[] { "Lesen", "Schreiben", "Read" },
                          Arrays.stream(manager.getRightTranslations()).map(ResourceTranslation::getCaption).toArray());
        // The print-manager lookup reads module server, parent printmanager and the given
        // component; de comes before fr even though fr was saved first.
        assertArrayEquals(new String[] { "de", "fr" },
                          Arrays.stream(manager.getPrintManagerTranslations("DepreciationReport"))
                              .map(ResourceTranslation::getLanguage).toArray());
    }

    @Test
    void managerWithoutDaoFailsAtSetup()
    {
        // Without a DAO set, the Spring setup callback refuses the manager.
        assertThrows(IllegalArgumentException.class, () -> new ResourceTranslationPersistencyManager().afterPropertiesSet());
    }
}
