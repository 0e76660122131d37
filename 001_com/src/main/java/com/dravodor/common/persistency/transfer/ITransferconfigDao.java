/*
 * Data access type for the transfer settings rows, adding nothing to IDao.
 */
package com.dravodor.common.persistency.transfer;

import com.dravodor.base.persistency.IDao;

public interface ITransferconfigDao extends IDao<TransferconfigContainer>
{
}
