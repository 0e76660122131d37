package com.dravodor.framework.domain.systemoptions;

import com.dravodor.base.UtilitiesManager;

public class SystemOptionsPersistencyManager
{
    /** The options of the installation; without a stored row, none are set. */
    public static SystemOptions query()
    {
        SystemoptionsContainer[] rows = UtilitiesManager.getBean("systemoptionsDao", ISystemoptionsDao.class).getRows(null, null);
        return new SystemOptions(rows.length == 0 ? null : rows[0].faxsoftware);
    }
}
