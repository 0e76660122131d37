package com.dravodor.assetaccounting.domain.assetaccsetup;

import com.dravodor.accounting.domain.financialyear.AccountingCompany;
import com.dravodor.assetaccounting.persistency.assetaccsetup.AssetaccsetupContainer;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.persistency.ContainerBackedObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** The setup of the asset accounting of a company, valid from a date on. */
public class AssetaccountingSetup extends ContainerBackedObject<AssetaccsetupContainer> {
  private static final String DAO = "assetaccsetupDao";

  private AssetaccountingSetup(AssetaccsetupContainer data) { super(data, true); }
  protected String getDaoName() { return DAO; }

  /** The text the postings of the asset accounting carry. */
  public String getPostingText() { return mData.postingtext; }

  /** The setup of the company valid today: the latest one that starts today or before. */
  public static AssetaccountingSetup getValidAssetaccountingSetup(AccountingCompany company) {
    AssetaccsetupContainer[] rows = PersistentObjectUtils.<AssetaccsetupContainer>getDao(DAO).getRows(
            new Order[]{Order.desc("validfrom")},
            Restrictions.and(Restrictions.eq("oidcompany", company.getObjectid()),
                    Restrictions.le("validfrom", DateHelper.today())));
    if (rows.length == 0) {
      throw ExceptionMapper.makeDataNotFoundPersistencyException(company.getObjectid());
    }
    return new AssetaccountingSetup(rows[0]);
  }
}
