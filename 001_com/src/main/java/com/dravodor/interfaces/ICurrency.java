package com.dravodor.interfaces;

/** A currency. */
public interface ICurrency
{
    String getCode();

    /** The ISO 4217 code that payment files use. */
    String getSwift();
}
