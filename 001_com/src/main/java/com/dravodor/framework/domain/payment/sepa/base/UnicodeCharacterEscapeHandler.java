package com.dravodor.framework.domain.payment.sepa.base;

import java.text.Normalizer;

/**
 * Converts a text to the character set of SEPA files: a-z A-Z 0-9 / - ? : ( ) . , ' + and space.
 * German letters are written out (ä to ae, ß to ss), & becomes +, accented letters lose their
 * accent, and every other character becomes a space. The result can be longer than the input.
 */
public class UnicodeCharacterEscapeHandler {

  private static final String ALLOWED_SPECIAL = "/-?:().,'+ ";

  /**
   * Converts the characters.
   *
   * @param chars
   *          the text
   * @return the converted text
   */
  public String checkField(char[] chars) {
    StringBuilder sb = new StringBuilder(chars.length);
    for (char c : chars) {
      if (isAllowed(c)) {
        sb.append(c);
      } else {
        sb.append(convert(c));
      }
    }
    return sb.toString();
  }

  /**
   * Whether the character may stand in the file as it is.
   */
  protected boolean isAllowed(char c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
        || ALLOWED_SPECIAL.indexOf(c) >= 0;
  }

  private String convert(char c) {
    switch (c) {
      case 'ä':
        return "ae";
      case 'ö':
        return "oe";
      case 'ü':
        return "ue";
      case 'Ä':
        return "Ae";
      case 'Ö':
        return "Oe";
      case 'Ü':
        return "Ue";
      case 'ß':
        return "ss";
      case '&':
        return "+";
      default:
        // accented letters: the base letter without its mark
        String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD)
            .replaceAll("\\p{M}", "");
        if (base.length() == 1 && isAllowed(base.charAt(0))) {
          return base;
        }
        return " ";
    }
  }
}
