/*
 * Holds the right codes for reading and updating employees' OEV history; the test grants both per
 * company through rows of USERRIGHT_T.
 */
package com.dravodor.oev.framework.access;

/** The rights of the OEV functions, as granted per company. */
public final class OEVRightList
{
	private static final String READ_OEV_INFORMATIONS_EMPLOYEE = "OEV_INFORMATIONS_EMPLOYEE_READ";
	private static final String UPDATE_OEV_INFORMATIONS_EMPLOYEE = "OEV_INFORMATIONS_EMPLOYEE_UPDATE";

	private OEVRightList()
	{
	}

	public static String getReadOevInformationsEmployee()
	{
		return READ_OEV_INFORMATIONS_EMPLOYEE;
	}

	public static String getUpdateOevInformationsEmployee()
	{
		return UPDATE_OEV_INFORMATIONS_EMPLOYEE;
	}
}
