package com.dravodor.oev.persistency.oevinformationsemployee;

import com.dravodor.base.persistency.Container;

import java.util.Date;

/** A row of OEVINFORMATIONSEMPLOYEE_T: one entry of an employee's history. */
public class OevinformationsemployeeContainer extends Container
{
	public String oidemployee;
	public String oidpcompany;
	public String personnelnumber;
	public Date effectivefrom;
	public Date effectiveto;
}
