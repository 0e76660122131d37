/*
 * Stand-in for the outside framework com.infor.igf, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.infor.igf.core.types;

/** A value that is stored as an int. */
public interface PersistableEnum
{
    int getPersistentValue();
}
