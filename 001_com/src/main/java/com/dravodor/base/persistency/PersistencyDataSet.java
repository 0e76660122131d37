package com.dravodor.base.persistency;

/** The rows of a query, handed out one after the other. */
public class PersistencyDataSet {
  private final Container[] mRows;
  private int mNext;

  public PersistencyDataSet(Container[] rows) { mRows = rows; }
  public boolean hasNext() { return mNext < mRows.length; }
  public Container getNext() { return mRows[mNext++]; }
}
