/*
 * Plain data holder for a language's code and its locale text, such as de_DE.
 */
package com.dravodor.serverbase.domain.language;

import com.dravodor.base.persistency.Container;

/** A row of LANGUAGE_T. */
public class LanguageContainer extends Container
{
    public String code;
    public String locale;
}
