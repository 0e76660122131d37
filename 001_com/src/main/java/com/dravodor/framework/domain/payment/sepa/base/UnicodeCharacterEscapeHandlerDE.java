package com.dravodor.framework.domain.payment.sepa.base;

/**
 * Character conversion under the German convention: besides the SEPA characters the umlauts,
 * ß, &amp;, *, $ and % stay as they are.
 */
public class UnicodeCharacterEscapeHandlerDE extends UnicodeCharacterEscapeHandler {

  private static final String ALLOWED_DE = "ÄÖÜäöüß&*$%";

  @Override
  protected boolean isAllowed(char c) {
    return super.isAllowed(c) || ALLOWED_DE.indexOf(c) >= 0;
  }
}
