/*
 * Holds the key and texts of one translation in package-private final fields. I18NClient.put reads
 * language, module, parent and component as the row key and copies caption, hint, shortcut,
 * description and the three int flags onto the row unchanged.
 */
package com.dravodor.base.i18n;

/** The texts of one component in one language, keyed by language, module, parent and component. */
public class I18NData
{
    final String mLanguage;
    final String mModule;
    final String mParent;
    final String mComponent;
    final String mCaption;
    final String mHint;
    final String mShortcut;
    final String mDescription;
    final int mNoCaption;
    final int mNoHint;
    final int mNoShortcut;

    public I18NData(String language, String module, String parent, String component, String caption, String hint,
                    String shortcut, String description, int noCaption, int noHint, int noShortcut)
    {
        mLanguage = language;
        mModule = module;
        mParent = parent;
        mComponent = component;
        mCaption = caption;
        mHint = hint;
        mShortcut = shortcut;
        mDescription = description;
        mNoCaption = noCaption;
        mNoHint = noHint;
        mNoShortcut = noShortcut;
    }
}
