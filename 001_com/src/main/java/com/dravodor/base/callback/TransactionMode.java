package com.dravodor.base.callback;

/** The transaction an asynchronous command runs its work in. */
public enum TransactionMode
{
    /** A reading transaction. */
    QUERY,
    /** A writing transaction, committed when the work ends without an error. */
    UPDATE
}
