/*
 * Holds one component's translated texts for a language, module, parent and component: caption,
 * hint, shortcut, description and three int fields. Loading and saving hand this object to the
 * resourceTranslationPersistencyManager bean, which fills or stores it. Deleting is refused.
 * setData replaces all texts and ints at once, and the three int fields also have their own
 * setters.
 */
package com.dravodor.serverbase.domain.resource;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.serverbase.persistency.PersistentObject;

/** The texts of one component in one language, with the identity of its stored row. */
public class ResourceTranslation extends PersistentObject
{
    private final ResourceTranslationDomainKey mKey;
    private String mCaption;
    private String mHint;
    private String mShortcut;
    private String mDescription;
    private int mNoCaption;
    private int mNoHint;
    private int mNoShortcut;

    public ResourceTranslation(String language, String module, String parent, String component, boolean readOnly)
    {
        // The readOnly flag goes to the persistent-object base.
        super(readOnly);
        // The key is fixed at construction. The four key getters read it, and getDomainID returns
        // it.
        mKey = new ResourceTranslationDomainKey(language, module, parent, component);
    }

    /**
     * The bean is looked up again on every load and save; it is not cached.
     */
    private static IResourceTranslationPersistencyManager getManager()
    {
        return UtilitiesManager.getBean("resourceTranslationPersistencyManager", IResourceTranslationPersistencyManager.class);
    }

    protected void load()
    {
        getManager().load(this);
    }

    protected void save()
    {
        getManager().save(this);
    }

    protected void delete()
    {
        throw new UnsupportedOperationException("translations are not deleted here");
    }

    /** The key of language, module, parent and component; null unless all four are set. */
    public Object getDomainID()
    {
        // If any part is null, for example a missing parent, there is no domain id. Otherwise the
        // same key instance is returned every time.
        if (getLanguage() == null || getModule() == null || getParent() == null || getComponent() == null)
            return null;
        return mKey;
    }

    /**
     * Overwrites every text and int field; a null argument leaves that text null.
     */
    public void setData(String caption, String hint, String shortcut, String description, int noCaption, int noHint,
                        int noShortcut)
    {
        mCaption = caption;
        mHint = hint;
        mShortcut = shortcut;
        mDescription = description;
        mNoCaption = noCaption;
        mNoHint = noHint;
        mNoShortcut = noShortcut;
    }

    public String getLanguage()
    {
        return mKey.getLanguage();
    }

    public String getModule()
    {
        return mKey.getModule();
    }

    public String getParent()
    {
        return mKey.getParent();
    }

    public String getComponent()
    {
        return mKey.getComponent();
    }

    public String getCaption()
    {
        return mCaption;
    }

    public String getHint()
    {
        return mHint;
    }

    public String getShortcut()
    {
        return mShortcut;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public int getNoCaption()
    {
        return mNoCaption;
    }

    public void setNoCaption(int noCaption)
    {
        mNoCaption = noCaption;
    }

    public int getNoHint()
    {
        return mNoHint;
    }

    public void setNoHint(int noHint)
    {
        mNoHint = noHint;
    }

    public int getNoShortcut()
    {
        return mNoShortcut;
    }

    public void setNoShortcut(int noShortcut)
    {
        mNoShortcut = noShortcut;
    }
}
