package com.dravodor.serverbase.domain.resource;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.serverbase.domain.language.Language;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts under one name with their default wording. A translation is a resource translation of the
 * locale whose module is the name and whose component is the index of the text.
 */
public class TranslateableResourceList {
  private final String mName;
  private final String[] mDefaults;
  private final Map<String, String[]> mTexts = new HashMap<>();

  private TranslateableResourceList(String name, String[] defaults) {
    mName = name;
    mDefaults = defaults;
  }

  public static TranslateableResourceList createTranslateableResourceList(String name, String[] defaults) {
    return new TranslateableResourceList(name, defaults);
  }

  /** The text in the language; the default without a translation. */
  public synchronized String getString(Language language, int index) {
    if (language == null || language.getLocale() == null) {
      return mDefaults[index];
    }
    String[] texts = mTexts.get(language.getLocale().getCode());
    if (texts == null) {
      texts = mDefaults.clone();
      for (ResourceTranslation t : UtilitiesManager.getBean("resourceTranslationPersistencyManager",
              IResourceTranslationPersistencyManager.class).getResourceTranslations(language.getLocale().getCode(), mName)) {
        String i = String.valueOf(t.getComponent());
        if (i.matches("\\d+") && Integer.parseInt(i) < texts.length && t.getCaption() != null) {
          texts[Integer.parseInt(i)] = t.getCaption();
        }
      }
      mTexts.put(language.getLocale().getCode(), texts);
    }
    return texts[index];
  }
}
