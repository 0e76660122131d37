/*
 * Declares the remote operations on employees' OEV history. Each takes the caller's
 * AuthorizationToken, exchanges the structs of the oevinformations package and may throw
 * BusinessDomainException. The test shows the rights of OEVRightList checked per company, and a
 * refused call failing with the security error class.
 */
package com.dravodor.oev.servantimpl.domain.oevinformations;

import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeFilterStruct;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeStruct;

/** The service of an employee's OEV information history. */
public interface OevInformationsEmployeeServantService
{
	OevInformationsEmployeeStruct createOevInformationsEmployee(AuthorizationToken token, OevInformationsEmployeeStruct struct)
		throws BusinessDomainException;

	/**
	 * In the test, removeNew false keeps later entries, and true drops those that begin after the
	 * struct's first day.
	 */
	OevInformationsEmployeeStruct addOevInformationsEmployee(AuthorizationToken token, OevInformationsEmployeeStruct struct, boolean removeNew)
		throws BusinessDomainException;

	OevInformationsEmployeeStruct setOevInformationsEmployee(AuthorizationToken token, OevInformationsEmployeeStruct struct, boolean removeNew)
		throws BusinessDomainException;

	OevInformationsEmployeeStruct getOevInformationsEmployeeByOID(AuthorizationToken token, String oid)
		throws BusinessDomainException;

	OevInformationsEmployeeStruct[] getActiveOevInformationsEmployee(AuthorizationToken token, OevInformationsEmployeeFilterStruct[] filter)
		throws BusinessDomainException;

	/**
	 * The test also passes a compound key here in place of a plain employee oid.
	 */
	OevInformationsEmployeeStruct[] getAllOevInformationsEmployeeHistory(AuthorizationToken token, String oidEmployee)
		throws BusinessDomainException;

	/**
	 * Takes the employee's oid and version; in the test the entries are removed and the employee
	 * row stays.
	 */
	void deleteOevInformationsEmployee(AuthorizationToken token, String oidEmployee, int versionEmployee)
		throws BusinessDomainException;

	OevInformationsEmployeeStruct[] getActiveEffectiveOevInformationsEmployeeHistory(AuthorizationToken token, String oidEmployee)
		throws BusinessDomainException;

	/**
	 * The day comes as a string such as the test's "2000-01-01".
	 */
	OevInformationsEmployeeStruct[] getEffectiveOevInformationsEmployeeHistory(AuthorizationToken token, String oidEmployee, String destinationTimePoint)
		throws BusinessDomainException;
}
