package com.dravodor.framework.domain.systemoptions;

import com.dravodor.base.persistency.Container;

/** The options of the installation (one row). */
public class SystemoptionsContainer extends Container
{
    /** The code of the fax software that sends the files of the fax folder. */
    public String faxsoftware;
}
