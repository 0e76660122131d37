/*
 * Loads one depreciation area by object id through the DAO named by DAO; DepreciationArea returns
 * the same name as its DAO name.
 */
package com.dravodor.assetaccounting.domain.depreciationarea;

import com.dravodor.assetaccounting.persistency.depreciationarea.DepreciationareaContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

public class DepreciationAreaPersistencyManager {
  static final String DAO = "depreciationareaDao";

  public static DepreciationArea getDepreciationArea(String objectid) {
    return new DepreciationArea(ContainerBackedObject.<DepreciationareaContainer>getRow(DAO, objectid));
  }
}
