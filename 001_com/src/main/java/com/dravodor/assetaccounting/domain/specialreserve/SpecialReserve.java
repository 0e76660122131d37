/*
 * Represents a stored special reserve of a fixed asset area with its code, date, amount, accounts
 * and posted flag. getSpecialReserves loads every reserve of one area sorted by code ascending.
 * Because the constructor is private, that method is the only way to get an instance, and
 * setPosted changes the flag on the loaded object.
 */
package com.dravodor.assetaccounting.domain.specialreserve;

import com.dravodor.assetaccounting.domain.fixedasset.FixedAssetArea;
import com.dravodor.assetaccounting.persistency.specialreserve.SpecialreserveContainer;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.serverbase.persistency.ContainerBackedObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.math.BigDecimal;
import java.util.Date;

/** A special reserve (sub asset) of a fixed asset area: an amount to post. */
public class SpecialReserve extends ContainerBackedObject<SpecialreserveContainer> {
  private static final String DAO = "specialreserveDao";

  private SpecialReserve(SpecialreserveContainer data) { super(data, false); }
  protected String getDaoName() { return DAO; }
  public String getCode() { return mData.code; }
  public Date getTransDate() { return mData.transdate; }
  public BigDecimal getAmount() { return mData.amount; }
  public String getAccount() { return mData.account; }
  public String getContraAccount() { return mData.contraaccount; }
  public boolean getPosted() { return mData.posted; }
  public void setPosted(boolean posted) { mData.posted = posted; }

  public static SpecialReserve[] getSpecialReserves(FixedAssetArea area) {
    SpecialreserveContainer[] rows = PersistentObjectUtils.<SpecialreserveContainer>getDao(DAO).getRows(
            new Order[]{Order.asc("code")}, Restrictions.eq("oidfixedassetarea", area.getObjectid()));
    // An area without reserves gives an empty array rather than null.
    SpecialReserve[] reserves = new SpecialReserve[rows.length];
    for (int i = 0; i < rows.length; i++) {
      reserves[i] = new SpecialReserve(rows[i]);
    }
    return reserves;
  }
}
