/*
 * Typed DAO contract for the installation-options rows; it declares no methods.
 */
package com.dravodor.framework.domain.systemoptions;

import com.dravodor.base.persistency.IDao;

public interface ISystemoptionsDao extends IDao<SystemoptionsContainer>
{
}
