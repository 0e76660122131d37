package com.dravodor.serverbase.domain.resource;

import java.util.Date;

/** The texts of one component in one language, with the identity of its stored row. */
public class ResourceTranslation
{
    private final String mLanguage;
    private final String mModule;
    private final String mParent;
    private final String mComponent;
    private final boolean mReadOnly;
    private String mObjectid;
    private int mVersion;
    private Date mTimestamp;
    private String mLastuser;
    private String mCaption;
    private String mHint;
    private String mShortcut;
    private String mDescription;
    private int mNoCaption;
    private int mNoHint;
    private int mNoShortcut;

    public ResourceTranslation(String language, String module, String parent, String component, boolean readOnly)
    {
        mLanguage = language;
        mModule = module;
        mParent = parent;
        mComponent = component;
        mReadOnly = readOnly;
    }

    /** The key of language, module, parent and component; null unless all four are set. */
    public Object getDomainID()
    {
        if (mLanguage == null || mModule == null || mParent == null || mComponent == null)
            return null;
        return new ResourceTranslationDomainKey(mLanguage, mModule, mParent, mComponent);
    }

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

    public boolean isReadOnly()
    {
        return mReadOnly;
    }

    public boolean hasObjectid()
    {
        return mObjectid != null;
    }

    public String getObjectid()
    {
        return mObjectid;
    }

    public void setObjectid(String objectid)
    {
        mObjectid = objectid;
    }

    public int getVersion()
    {
        return mVersion;
    }

    public void setVersion(int version)
    {
        mVersion = version;
    }

    public Date getTimestamp()
    {
        return mTimestamp;
    }

    public void setTimestamp(Date timestamp)
    {
        mTimestamp = timestamp;
    }

    public String getLastuser()
    {
        return mLastuser;
    }

    public void setLastuser(String lastuser)
    {
        mLastuser = lastuser;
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
