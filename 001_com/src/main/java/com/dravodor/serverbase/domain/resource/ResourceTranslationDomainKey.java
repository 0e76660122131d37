/*
 * Immutable four-part key of a translation: language, module, parent and component.
 */
package com.dravodor.serverbase.domain.resource;

/** The domain key of a translation: language, module, parent and component. */
public class ResourceTranslationDomainKey
{
    private final String mLanguage;
    private final String mModule;
    private final String mParent;
    private final String mComponent;

    /**
     * Null parts are accepted here. ResourceTranslation.getDomainID checks that all four are set.
     */
    public ResourceTranslationDomainKey(String language, String module, String parent, String component)
    {
        mLanguage = language;
        mModule = module;
        mParent = parent;
        mComponent = component;
    }

    public String getLanguage()
    {
        return mLanguage;
    }

    public String getModule()
    {
        return mModule;
    }

    public String getParent()
    {
        return mParent;
    }

    public String getComponent()
    {
        return mComponent;
    }
}
