/*
 * JdbcDao for employee rows, typed by the container class passed to its constructor.
 */
package com.dravodor.oev.persistency.oevinformationsemployee;

import com.dravodor.base.persistency.JdbcDao;

public class OevemployeeDao extends JdbcDao<OevemployeeContainer> implements IOevemployeeDao
{
	public OevemployeeDao()
	{
		super(OevemployeeContainer.class);
	}
}
