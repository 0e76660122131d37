package com.dravodor.assetaccounting.domain.depreciation;

/**
 * A line of the depreciation protocol. The protocol is sorted by the type, then by the sort key:
 * the order in which the lines were made.
 */
public class DepreciationProtocolMessages {
  private static int sLastSortKey;

  private final int mMessageType;
  private final int mSortKey;
  private final String mMessage;

  public DepreciationProtocolMessages(int messageType, String message) {
    mMessageType = messageType;
    mMessage = message;
    synchronized (DepreciationProtocolMessages.class) { mSortKey = ++sLastSortKey; }
  }

  public int getMessageType() { return mMessageType; }
  public int getSortKey() { return mSortKey; }
  public String getMessage() { return mMessage; }
}
