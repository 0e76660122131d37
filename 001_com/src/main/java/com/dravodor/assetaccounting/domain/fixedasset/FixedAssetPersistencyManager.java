/*
 * Lets code outside the package attach a container to a FixedAssetData through its package-private
 * fill.
 */
package com.dravodor.assetaccounting.domain.fixedasset;

import com.dravodor.assetaccounting.persistency.fixedasset.FixedassetContainer;

public class FixedAssetPersistencyManager {
  public static void fillFixedAssetData(FixedAssetData fixedAsset, FixedassetContainer container) {
    fixedAsset.fill(container);
  }
}
