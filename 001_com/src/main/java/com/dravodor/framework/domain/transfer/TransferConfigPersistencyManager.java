package com.dravodor.framework.domain.transfer;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.common.persistency.transfer.ITransferconfigDao;
import com.dravodor.common.persistency.transfer.TransferconfigContainer;

public class TransferConfigPersistencyManager
{
  private TransferConfigPersistencyManager()
  {
  }

  /**
   * The transfer settings are the one row of TRANSFERCONFIG_T. Without a row the interface is not
   * set up, so every setting is off.
   */
  public static TransferConfig getTransferConfig()
  {
    TransferconfigContainer[] rows =
        UtilitiesManager.getBean("transferconfigDao", ITransferconfigDao.class).getRows(null, null);

    if ( rows.length == 0 )
      return new TransferConfig(false, false);

    return new TransferConfig(rows[0].purchaseinvoiceregisterimport,
                              rows[0].purchaseinvoiceregisterallownew);
  }
}
