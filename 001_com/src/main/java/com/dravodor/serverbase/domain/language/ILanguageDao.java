/*
 * Typed DAO contract for language rows; it declares no methods of its own.
 */
package com.dravodor.serverbase.domain.language;

import com.dravodor.base.persistency.IDao;

public interface ILanguageDao extends IDao<LanguageContainer>
{
}
