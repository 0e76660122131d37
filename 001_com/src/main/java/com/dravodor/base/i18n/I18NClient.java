/*
 * Stores one translation as a row of the resource translation table, fetched through the Spring
 * bean resourcetranslatDao. The data's language, module, parent and component act as the key, and
 * every text field of the row is overwritten from the data. The row is written under the user code
 * of the current session, so put needs a session in SessionContext.
 */
package com.dravodor.base.i18n;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.persistency.global.resourcetranslat.IResourcetranslatDao;
import com.dravodor.base.persistency.global.resourcetranslat.ResourcetranslatContainer;
import com.dravodor.base.session.SessionContext;

/** Stores translations. */
public class I18NClient
{
    /**
     * Updates the row of the same language, module, parent and component, or inserts one when there
     * is none.
     */
    public void put(I18NData data)
    {
        IResourcetranslatDao dao = UtilitiesManager.getBean("resourcetranslatDao", IResourcetranslatDao.class);
        // The query compares all four key fields with equality. If several rows match, only the
        // first is changed.
        ResourcetranslatContainer[] rows = dao.getRows(null, Restrictions.conjunction()
            .add(Restrictions.eq("language", data.mLanguage))
            .add(Restrictions.eq("resourcemodule", data.mModule))
            .add(Restrictions.eq("parent", data.mParent))
            .add(Restrictions.eq("component", data.mComponent)));
        // With no match, a fresh container without an objectid is filled; insert then gives it a
        // new objectid.
        ResourcetranslatContainer row = rows.length > 0 ? rows[0] : dao.getInitializedInstance();
        row.language = data.mLanguage;
        row.resourcemodule = data.mModule;
        row.parent = data.mParent;
        row.component = data.mComponent;
        row.caption = data.mCaption;
        row.resourcehint = data.mHint;
        row.shortcut = data.mShortcut;
        row.description = data.mDescription;
        row.nocaption = data.mNoCaption;
        row.nohint = data.mNoHint;
        row.noshortcut = data.mNoShortcut;
        String user = SessionContext.getInstance().getSession().getUserCode();
        // update uses the stored version of the found row, so a row changed in between since the
        // read makes update fail instead of overwriting.
        if (rows.length > 0)
            dao.update(user, row);
        else
            dao.insert(user, row);
    }
}
