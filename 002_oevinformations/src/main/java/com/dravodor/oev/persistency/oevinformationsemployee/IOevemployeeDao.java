/*
 * Adds nothing to IDao; typed to employee rows, OevemployeeContainer.
 */
package com.dravodor.oev.persistency.oevinformationsemployee;

import com.dravodor.base.persistency.IDao;

public interface IOevemployeeDao extends IDao<OevemployeeContainer>
{
}
