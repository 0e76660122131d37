/*
 * Types the generic DAO interface to accounting company rows. AccountingcompanyDao implements it,
 * and the persistency manager looks it up by bean name.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.base.persistency.IDao;

public interface IAccountingcompanyDao extends IDao<AccountingcompanyContainer>
{
}
