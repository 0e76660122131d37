/*
 * Stand-in for the outside framework com.infor.igf, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.infor.igf.core.util;

import com.infor.igf.core.types.PersistableEnum;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class PersistableEnumUtils
{
    private PersistableEnumUtils()
    {
    }

    public static int toPersistentValue(PersistableEnum value)
    {
        return value.getPersistentValue();
    }

    /**
     * The constant of type whose persistent value is value: an enum's constants, or the public static
     * final fields of that type in the class. Null when none matches.
     */
    public static PersistableEnum toEnum(Class<?> type, int value)
    {
        for (PersistableEnum candidate : constants(type))
        {
            if (candidate.getPersistentValue() == value)
                return candidate;
        }
        return null;
    }

    private static List<PersistableEnum> constants(Class<?> type)
    {
        List<PersistableEnum> result = new ArrayList<>();
        if (type.isEnum())
        {
            for (Object constant : type.getEnumConstants())
                result.add((PersistableEnum) constant);
            return result;
        }
        for (Field field : type.getFields())
        {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && type.isAssignableFrom(field.getType()))
            {
                try
                {
                    result.add((PersistableEnum) field.get(null));
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
        return result;
    }
}
