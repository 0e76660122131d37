/*
 * Opens read-write transactions straight from the shared transaction manager, with no persistency
 * session; the caller keeps the returned status and must end it with commit or
 * rollbackOnException.
 */
package com.dravodor.base.service;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/** Transactions that a long job opens, commits and rolls back itself. */
public class TransactionalServiceAdapter
{
    public TransactionStatus getUpdateTransaction()
    {
        return AbstractApplicationService.getTransactionManager()
            .getTransaction(new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED));
    }

    public void commit(TransactionStatus status)
    {
        AbstractApplicationService.getTransactionManager().commit(status);
    }

    public void rollbackOnException(TransactionStatus status, Throwable e)
    {
        // A transaction already committed or rolled back is left alone, so calling this after a
        // failed commit does not end it twice.
        if (!status.isCompleted())
            AbstractApplicationService.getTransactionManager().rollback(status);
    }
}
