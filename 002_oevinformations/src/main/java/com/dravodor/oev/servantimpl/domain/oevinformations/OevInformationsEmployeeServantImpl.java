/*
 * Service methods that create, change, read and delete the dated OevInformationsEmployee history
 * entries belonging to an employee. Every method runs inside a service bracket: update methods
 * call beginUpdateService and query methods beginQueryService, and endService always runs in
 * finally. Most methods load the OevEmployee by oid and check the token against a read or update
 * right for that employee's company. The history itself is changed or read through OevEmployee.
 * Update methods flush the context and then map the employee's active entry back to a struct
 * through OevInformationsEmployeeMapper.
 */
package com.dravodor.oev.servantimpl.domain.oevinformations;

import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.service.AbstractApplicationService;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeFilterStruct;
import com.dravodor.oev.domain.oevinformations.OevInformationsEmployeeStruct;
import com.dravodor.oev.domain.oevinformationsemployee.OevEmployee;
import com.dravodor.oev.domain.oevinformationsemployee.OevInformationsEmployee;
import com.dravodor.oev.domain.oevinformationsemployee.OevInformationsEmployeePersistencyManager;
import com.dravodor.oev.domain.oevinformationsemployee.mapper.OevInformationsEmployeeFilterStructMapper;
import com.dravodor.oev.domain.oevinformationsemployee.mapper.OevInformationsEmployeeMapper;
import com.dravodor.oev.framework.access.OEVRightList;
import com.dravodor.serverbase.basictypes.VDate;
import com.dravodor.serverbase.mapper.DateMapper;

import java.util.List;

public class OevInformationsEmployeeServantImpl extends AbstractApplicationService
							  	       			implements OevInformationsEmployeeServantService {

	// **********************************************
	// CRUD-Methoden fuer die Persistenzklasse: BEGIN
	// **********************************************

	public OevInformationsEmployeeStruct createOevInformationsEmployee(AuthorizationToken token,
											   					         		   OevInformationsEmployeeStruct struct)
  												    					 				   		   throws BusinessDomainException {
		try {
			beginUpdateService();

			// The employee comes from struct.root, so the access check below uses the company of
			// the employee being changed, not one supplied by the caller.
			OevEmployee employee = new OevEmployee(struct.root.oidTs.objectid);
			token.checkAccess(OEVRightList.getUpdateOevInformationsEmployee(),employee.getPCompany().getObjectid());

			// The new entry is bound to the employee and filled from struct.history before it is
			// handed to the employee. The code differs from addOevInformationsEmployee only in
			// passing true as removeNew.
			OevInformationsEmployee newOevInformationsEmployee = new OevInformationsEmployee(employee);
			OevInformationsEmployeeMapper.fillOevInformationsEmployee(newOevInformationsEmployee, struct.history);
			employee.addOevInformationsEmployeeHistory(newOevInformationsEmployee,true);


			// Flushing inside the bracket writes the pending insert before the active entry is
			// read and mapped below.
			getContext().flush();

			// The result is whatever the employee reports as active after the insert, which need
			// not be the entry just created.
			return OevInformationsEmployeeMapper.toIdl(employee.getActiveOevInformationsEmployee());
		}
		finally {
			endService();
		}
    }


    public OevInformationsEmployeeStruct addOevInformationsEmployee(AuthorizationToken token,
				  								  					 		    OevInformationsEmployeeStruct struct,
																				boolean removeNew)
  												    					 				   		   throws BusinessDomainException {
		try {
			beginUpdateService();

			OevEmployee employee = new OevEmployee(struct.root.oidTs.objectid);
			token.checkAccess(OEVRightList.getUpdateOevInformationsEmployee(),employee.getPCompany().getObjectid());

			OevInformationsEmployee newOevInformationsEmployee = new OevInformationsEmployee(employee);
			OevInformationsEmployeeMapper.fillOevInformationsEmployee(newOevInformationsEmployee, struct.history);
			// The caller's removeNew flag is passed straight to the employee's history handling.
			employee.addOevInformationsEmployeeHistory(newOevInformationsEmployee,removeNew);

			getContext().flush();

			return OevInformationsEmployeeMapper.toIdl(employee.getActiveOevInformationsEmployee());
		}
		finally {
			endService();
		}
    }


    public OevInformationsEmployeeStruct setOevInformationsEmployee(AuthorizationToken token,
    												  				        OevInformationsEmployeeStruct struct,
																			boolean removeNew)
      												    				   		   throws BusinessDomainException {
		try {
			beginUpdateService();

			OevEmployee employee = new OevEmployee(struct.root.oidTs.objectid);
			token.checkAccess(OEVRightList.getUpdateOevInformationsEmployee(),employee.getPCompany().getObjectid());

			// The existing entry is addressed by the oid and version carried in struct.history,
			// then overwritten with the struct's values.
			OevInformationsEmployee oldOevInformationsEmployee = new OevInformationsEmployee(struct.history.oidTs.objectid,
					 																		   		 struct.history.oidTs.version);
			OevInformationsEmployeeMapper.fillOevInformationsEmployee(oldOevInformationsEmployee, struct.history);
			// The entry's effectiveFrom string is converted to a date and given to the employee,
			// together with removeNew, to place the changed entry in the history.
			employee.setOevInformationsEmployeeHistory(oldOevInformationsEmployee, removeNew, DateMapper.toDate(struct.history.timePeriod.effectiveFrom));

			getContext().flush();

			return OevInformationsEmployeeMapper.toIdl(employee.getActiveOevInformationsEmployee());
		}
		finally {
			endService();
		}
    }


    public OevInformationsEmployeeStruct getOevInformationsEmployeeByOID(AuthorizationToken token,
                                                                         		     String oid)
                                                                         		     throws BusinessDomainException {
		try {
			beginQueryService();
			// The entry is loaded directly by its own oid, so the company for the access check is
			// reached through its employee.
			OevInformationsEmployee oevInformationsEmployee = new OevInformationsEmployee(oid);
			token.checkAccess(OEVRightList.getReadOevInformationsEmployee(), oevInformationsEmployee.getOevEmployee().getPCompany().getObjectid());

			return OevInformationsEmployeeMapper.toIdl(oevInformationsEmployee);
		}
		finally {
			endService();
		}
    }


    public OevInformationsEmployeeStruct[] getActiveOevInformationsEmployee(AuthorizationToken token,
                                                                         			OevInformationsEmployeeFilterStruct[] filter)
                                                                         			throws BusinessDomainException {
		try {
			// Only the company of the first filter is checked, and this happens before the query
			// bracket opens. An empty filter array fails here with an index exception, while
			// endService in finally still runs.
			token.checkAccess(OEVRightList.getReadOevInformationsEmployee(), filter[0].oidPCompany);
			beginQueryService();
			// Results are sorted ascending by personnelnumber across all filters, which are
			// converted together into one query filter.
			return OevInformationsEmployeeMapper.toIdl(OevInformationsEmployeePersistencyManager.queryAll(new Order[]{Order.asc("personnelnumber")}, OevInformationsEmployeeFilterStructMapper.toFilter(filter), true));
		}
		finally {
			endService();
		}
    }


    public OevInformationsEmployeeStruct[] getAllOevInformationsEmployeeHistory(AuthorizationToken token,
                                                                         			  	String oidEmployee)
                                                                         			       	throws BusinessDomainException {
		try {
			beginQueryService();
			// Compound key: reference date in characters 1-10, employee oid from index 11 on
			if(oidEmployee.contains("A")) {
				OevEmployee employeeByOID = new OevEmployee(oidEmployee.substring(11));
				token.checkAccess(OEVRightList.getReadOevInformationsEmployee(), employeeByOID.getPCompany().getObjectid());
				// The decoded reference date is the second argument to getPeriods, with
				// VDate.getDateMax() as the first and third. The returned list is copied into an
				// array because the mapper takes an array.
				List<OevInformationsEmployee> history = employeeByOID.getOevInformationsEmployeeHistory().getPeriods(VDate.getDateMax(), DateMapper.toDate(oidEmployee.substring(1, 11)), VDate.getDateMax());
				return OevInformationsEmployeeMapper.toIdl(history.toArray(new OevInformationsEmployee[history.size()]));
			}
			else {
				OevEmployee employeeByOID = new OevEmployee(oidEmployee);
				token.checkAccess(OEVRightList.getReadOevInformationsEmployee(), employeeByOID.getPCompany().getObjectid());
				// A plain employee oid returns the employee's EE history without any date
				// restriction.
				return OevInformationsEmployeeMapper.toIdl(employeeByOID.getEEOevInformationsEmployeeHistory());
			}
		}
		finally {
			endService();
		}
	}


	public void deleteOevInformationsEmployee(AuthorizationToken token,
                    						  		String oidEmployee,
													int versionEmployee) throws BusinessDomainException {
		try {
			beginUpdateService();
			// The employee is loaded with the caller's version, unlike the read methods, which
			// pass only the oid.
			OevEmployee employeeByOID = new OevEmployee(oidEmployee, versionEmployee);
			token.checkAccess(OEVRightList.getUpdateOevInformationsEmployee(),employeeByOID.getPCompany().getObjectid());

			// Every entry from getAll is removed, while the employee itself stays. makeSaveable is
			// called on each entry before destroy.
			for(OevInformationsEmployee h : employeeByOID.getOevInformationsEmployeeHistory().getAll()) {
				h.makeSaveable();
				h.destroy();
			}
			// The flush writes all deletions within the same update bracket.
			getContext().flush();
		}
		finally {
			endService();
		}
	}


	public OevInformationsEmployeeStruct[] getActiveEffectiveOevInformationsEmployeeHistory(AuthorizationToken token,
            																					   String oidEmployee)
            																					   	   	   throws BusinessDomainException {
		try {
			beginQueryService();
			OevEmployee employeeByOID = new OevEmployee(oidEmployee);
			token.checkAccess(OEVRightList.getReadOevInformationsEmployee(), employeeByOID.getPCompany().getObjectid());

			// Only the employee's active effective history is returned, with no date argument from
			// the caller.
			return OevInformationsEmployeeMapper.toIdl(employeeByOID.getActiveEffectiveOevInformationsEmployeeHistory());
		}
		finally {
			endService();
		}
	}

	public OevInformationsEmployeeStruct[] getEffectiveOevInformationsEmployeeHistory(AuthorizationToken token,
		   	  	  String oidEmployee,
		   	  	  String destinationTimePoint)
		   	  	   throws BusinessDomainException {
		try {
			beginQueryService();
			OevEmployee employeeByOID = new OevEmployee(oidEmployee);
			token.checkAccess(OEVRightList.getReadOevInformationsEmployee(), employeeByOID.getPCompany().getObjectid());

			// destinationTimePoint is converted with DateMapper and selects which effective
			// history the employee returns.
			return OevInformationsEmployeeMapper.toIdl(employeeByOID.getEffectiveOevInformationsEmployeeHistory(DateMapper.toDate(destinationTimePoint)));
		}
		finally {
			endService();
		}
	}




	// **********************************************
	// CRUD-Methoden fuer die Persistenzklasse: END
	// **********************************************
}
