/*
 * Builds the messages of programming errors by appending the argument to a fixed text, e.g.
 * makeArgumentNotSet("code") gives "argument not set: code".
 */
package com.dravodor.base.text;

/** Standard texts of programming errors. */
public final class TextFactory
{
    private TextFactory()
    {
    }

    public static String makeArgumentNotSet(String argument)
    {
        return "argument not set: " + argument;
    }

    public static String makeArgumentNotSupported(Object argument)
    {
        return "argument not supported: " + argument;
    }
}
