/*
 * Minimal currency that holds one code and returns it both as its code and as its SWIFT code.
 */
package com.dravodor.interfaces;

/** A currency by its ISO 4217 code. */
public class Currency implements ICurrency
{
    private final String mCode;

    public Currency(String code)
    {
        mCode = code;
    }

    public String getCode()
    {
        return mCode;
    }

    public String getSwift()
    {
        return mCode;
    }
}
