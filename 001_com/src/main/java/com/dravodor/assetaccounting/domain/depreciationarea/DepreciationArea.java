package com.dravodor.assetaccounting.domain.depreciationarea;

import com.dravodor.assetaccounting.persistency.depreciationarea.DepreciationareaContainer;
import com.dravodor.serverbase.persistency.ContainerBackedObject;

import java.util.Arrays;

/** A depreciation area: how its assets are depreciated and passed to the accounting and costing. */
public class DepreciationArea extends ContainerBackedObject<DepreciationareaContainer> {
  public static final int METHOD_STRAIGHT_LINE = 1;

  /** 0 per period, 1 per year. */
  public record Frequency(int value) {}

  /** 0 collective postings, 1 single postings. */
  public record TransferAs(int value) {}

  DepreciationArea(DepreciationareaContainer data) { super(data, true); }
  protected String getDaoName() { return DepreciationAreaPersistencyManager.DAO; }
  public String getCode() { return mData.code; }
  public String getDescription() { return mData.description; }
  public Frequency getDepreciationFrequencies() { return new Frequency(mData.deprfrequency); }

  /** True when the method is in the area's list of methods (codes separated by commas). */
  public boolean hasDeprMethod(int method) {
    return mData.deprmethods != null && Arrays.asList(mData.deprmethods.replace(" ", "").split(",")).contains("" + method);
  }

  public boolean getCalculative() { return mData.calculative; }
  public boolean getTransferDataFin() { return mData.transferdatafin; }
  public boolean getTransferDataCost() { return mData.transferdatacost; }
  public boolean getWithCostCentres() { return mData.withcostcentres; }
  public boolean getWithCostUnits() { return mData.withcostunits; }
  public boolean getAnalysisCodeTransaction() { return mData.analysiscodetransaction; }
  public boolean getAnalysisCodeTransactionCA() { return mData.analysiscodetransactionca; }

  /** The position of the analysis code in the postings of the costing (true) or the accounting. */
  public int getPostWithAnalysisCode(boolean costing) {
    return costing ? mData.postwithanalysiscodeca : mData.postwithanalysiscode;
  }

  public TransferAs getTransferTransactionAs() { return new TransferAs(mData.transfertransactionas); }
  public boolean getSaveSingleEntries() { return mData.savesingleentries; }
  public boolean getCaSaveSingleEntries() { return mData.casavesingleentries; }
  public boolean getCaWithCostCentre() { return mData.cawithcostcentre; }
  public boolean getCaWithCostUnit() { return mData.cawithcostunit; }
}
