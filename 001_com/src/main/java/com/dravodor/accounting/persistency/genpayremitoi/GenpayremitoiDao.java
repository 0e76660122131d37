/*
 * JDBC data access for GenpayremitoiContainer rows, passing the row class to JdbcDao.
 */
package com.dravodor.accounting.persistency.genpayremitoi;

import com.dravodor.base.persistency.JdbcDao;

public class GenpayremitoiDao extends JdbcDao<GenpayremitoiContainer> implements IGenpayremitoiDao
{
    public GenpayremitoiDao()
    {
        super(GenpayremitoiContainer.class);
    }
}
