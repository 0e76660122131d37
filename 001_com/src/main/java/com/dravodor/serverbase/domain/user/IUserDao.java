/*
 * Typed DAO contract for user rows, with no methods beyond the generic DAO.
 */
package com.dravodor.serverbase.domain.user;

import com.dravodor.base.persistency.IDao;

public interface IUserDao extends IDao<UserContainer>
{
}
