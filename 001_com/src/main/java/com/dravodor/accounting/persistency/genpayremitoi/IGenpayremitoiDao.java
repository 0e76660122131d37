/*
 * The data access type of GenpayremitoiContainer rows; it adds no methods.
 */
package com.dravodor.accounting.persistency.genpayremitoi;

import com.dravodor.base.persistency.IDao;

public interface IGenpayremitoiDao extends IDao<GenpayremitoiContainer>
{
}
