package com.dravodor.base.persistency.global.resourcetranslat;

import com.dravodor.base.persistency.Container;

/** A row of RESOURCETRANSLAT_T: the texts of one component in one language. */
public class ResourcetranslatContainer extends Container
{
    public String language;
    public String resourcemodule;
    public String parent;
    public String component;
    public String caption;
    public String resourcehint;
    public String shortcut;
    public String description;
    public int nocaption;
    public int nohint;
    public int noshortcut;
}
