/*
 * Holds a fixed asset's basic data: code, description, acquisition date and commissioning date.
 * The container is attached after construction through the package-private fill, which
 * FixedAssetPersistencyManager exposes.
 */
package com.dravodor.assetaccounting.domain.fixedasset;

import com.dravodor.assetaccounting.persistency.fixedasset.FixedassetContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

import java.util.Date;

public class FixedAssetData extends ContainerBackedObject<FixedassetContainer> {
  /** An asset FixedAssetPersistencyManager.fillFixedAssetData fills. */
  public FixedAssetData(boolean readOnly) { super(readOnly); }
  protected String getDaoName() { return "fixedassetDao"; }

  void fill(FixedassetContainer data) { setData(data); }
  public String getCode() { return mData.code; }
  public String getDescription() { return mData.description; }
  public Date getAcquisitionDate() { return mData.acquisitiondate; }
  public Date getCommissioningDate() { return mData.commissioningdate; }
}
