/*
 * JDBC data access for ResourcetranslatContainer rows; all its behaviour comes from JdbcDao, given
 * the container class.
 */
package com.dravodor.base.persistency.global.resourcetranslat;

import com.dravodor.base.persistency.JdbcDao;

public class ResourcetranslatDao extends JdbcDao<ResourcetranslatContainer> implements IResourcetranslatDao
{
    public ResourcetranslatDao()
    {
        super(ResourcetranslatContainer.class);
    }
}
