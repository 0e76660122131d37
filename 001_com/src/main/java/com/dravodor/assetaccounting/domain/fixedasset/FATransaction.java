/*
 * Represents a stored movement of one fixed asset area with its type, dates, amount and posted and
 * cancelled flags. New movements are built from an area and keep that area's object id. Stored
 * movements are read through getTransactions, ordered by date and then by type, so on the same
 * date an acquisition (1) comes before a depreciation (2) and a reversal (3).
 */
package com.dravodor.assetaccounting.domain.fixedasset;

import com.dravodor.assetaccounting.persistency.fixedasset.FatransactionContainer;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.serverbase.persistency.ContainerBackedObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A movement of a fixed asset area: acquisition, depreciation, or reversal of a cancelled one. */
public class FATransaction extends ContainerBackedObject<FatransactionContainer> {
  private static final String DAO = "fatransactionDao";
  public static final int TYPE_ACQUISITION = 1;
  public static final int TYPE_DEPRECIATION = 2;
  public static final int TYPE_REVERSAL = 3;

  private FATransaction(FatransactionContainer data) { super(data, false); }

  public FATransaction(FixedAssetArea area, int type, Date transDate, Date documentDate, BigDecimal amount) {
    super(new FatransactionContainer());
    // The area's object id links the movement to its area, and getTransactions selects movements
    // by that link.
    mData.oidfixedassetarea = area.getObjectid();
    mData.transtype = type;
    mData.transdate = transDate;
    mData.documentdate = documentDate;
    mData.amount = amount;
  }

  protected String getDaoName() { return DAO; }
  public int getTransType() { return mData.transtype; }
  public Date getTransDate() { return mData.transdate; }
  public BigDecimal getAmount() { return mData.amount; }
  public boolean getPosted() { return mData.posted; }
  public void setPosted(boolean posted) { mData.posted = posted; }
  public boolean getCancelled() { return mData.cancelled; }
  public void setCancelled(boolean cancelled) { mData.cancelled = cancelled; }

  public static List<FATransaction> getTransactions(FixedAssetArea area) {
    List<FATransaction> list = new ArrayList<>();
    // Rows are fetched ordered by transdate and then transtype, so the list comes back in that
    // order without sorting in memory.
    for (FatransactionContainer row : PersistentObjectUtils.<FatransactionContainer>getDao(DAO).getRows(
            new Order[]{Order.asc("transdate"), Order.asc("transtype")},
            Restrictions.eq("oidfixedassetarea", area.getObjectid()))) {
      list.add(new FATransaction(row));
    }
    return list;
  }
}
