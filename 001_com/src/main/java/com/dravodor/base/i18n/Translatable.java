/*
 * Field annotation kept at runtime, so it can be read by reflection. Its type() names the kind of
 * text marked, and ERRORLIST is the only kind.
 */
package com.dravodor.base.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks texts that the translations cover. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Translatable
{
    enum Type
    {
        ERRORLIST
    }

    Type type();
}
