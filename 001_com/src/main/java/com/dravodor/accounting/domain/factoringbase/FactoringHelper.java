package com.dravodor.accounting.domain.factoringbase;

/**
 * Helper for the texts of factoring and payment files.
 */
public class FactoringHelper {

  private FactoringHelper() {
  }

  /**
   * Replaces each control character (tab, line break, form feed ...) by a space, so the text stays
   * on one line. The length is unchanged.
   *
   * @param value
   *          the text (may be null)
   * @return the checked text, "" for null
   */
  public static String checkField(String value) {
    if (value == null) {
      return "";
    }
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      if (Character.isISOControl(chars[i])) {
        chars[i] = ' ';
      }
    }
    return new String(chars);
  }
}
