/*
 * Data access type for ResourcetranslatContainer rows, adding nothing to IDao.
 */
package com.dravodor.base.persistency.global.resourcetranslat;

import com.dravodor.base.persistency.IDao;

public interface IResourcetranslatDao extends IDao<ResourcetranslatContainer>
{
}
