package com.dravodor.example;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.domain.resource.IResourceTranslationPersistencyManager;
import com.dravodor.serverbase.domain.resource.ResourceTranslation;

import java.util.Arrays;

/**
 * The host's part: builds the context (the H2 file database the settings name), signs the user of
 * the setting example.user in, runs one job's command with the arguments and prints what comes back.
 */
public final class Main
{
    private Main()
    {
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length == 0)
        {
            System.out.println("usage: Main <command> [arguments]; the README lists the commands");
            return;
        }
        String user = System.getProperty("example.user", "ADMIN");
        SessionContext.getInstance().setSession(new Session(user));
        AuthorizationToken token = new AuthorizationToken(user);
        UtilitiesManager.getContext();
        String[] a = Arrays.copyOfRange(args, 1, args.length);
        try
        {
            run(args[0], a, token);
        }
        catch (BusinessDomainException e)
        {
            System.out.println("error " + e.getErrorClass() + "-" + e.getErrorNumber() + ": " + e.getErrorText()
                               + (e.getValue() == null || e.getValue().isEmpty() ? "" : " (" + e.getValue() + ")"));
        }
    }

    private static void run(String command, String[] a, AuthorizationToken token) throws Exception
    {
        IResourceTranslationPersistencyManager translations = UtilitiesManager.getBean(
            "resourceTranslationPersistencyManager", IResourceTranslationPersistencyManager.class);
        switch (command)
        {
            case "translations":
                // language dialog
                for (ResourceTranslation t : translations.getResourceTranslations(a[0], a[1]))
                    print(t);
                break;
            case "translation":
                // language module parent component
                ResourceTranslation t = new ResourceTranslation(a[0], a[1], a[2], a[3], false);
                translations.load(t);
                print(t);
                break;
            case "save-translation":
                // language module parent component caption hint
                ResourceTranslation s = new ResourceTranslation(a[0], a[1], a[2], a[3], false);
                s.setData(a[4], a.length > 5 ? a[5] : null, null, null, 0, 0, 0);
                translations.save(s);
                translations.load(s);
                print(s);
                break;
            // job commands end
            default:
                System.out.println("unknown command: " + command);
        }
    }

    private static void print(ResourceTranslation t)
    {
        System.out.println(t.getObjectid() + " " + t.getLanguage() + "/" + t.getModule() + "/" + t.getParent() + "/"
                           + t.getComponent() + " caption=" + t.getCaption() + " hint=" + t.getHint()
                           + " noflags=" + t.getNoCaption() + "," + t.getNoHint() + "," + t.getNoShortcut());
    }
}
