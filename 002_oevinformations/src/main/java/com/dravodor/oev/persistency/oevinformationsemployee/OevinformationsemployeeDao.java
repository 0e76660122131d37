/*
 * JdbcDao for history entry rows, typed by the container class that its constructor passes to the
 * superclass.
 */
package com.dravodor.oev.persistency.oevinformationsemployee;

import com.dravodor.base.persistency.JdbcDao;

public class OevinformationsemployeeDao extends JdbcDao<OevinformationsemployeeContainer> implements IOevinformationsemployeeDao
{
	public OevinformationsemployeeDao()
	{
		super(OevinformationsemployeeContainer.class);
	}
}
