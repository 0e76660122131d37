package com.dravodor.base.service;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.persistency.PersistencySession;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * A service call: begin...Service opens a transaction and a fresh persistency session, endService
 * ends it. Only a flush writes, so the transaction is committed unless a flush failed.
 */
public abstract class AbstractApplicationService
{
    private TransactionStatus mStatus;

    protected void beginUpdateService()
    {
        begin(false);
    }

    protected void beginQueryService()
    {
        begin(true);
    }

    protected PersistencySession getContext()
    {
        return PersistencySession.getCurrent();
    }

    /** Commits unless a flush failed; objects not flushed are dropped. */
    protected void endService()
    {
        if (mStatus == null)
            return;
        TransactionStatus status = mStatus;
        mStatus = null;
        boolean failed = getContext().hasFailed();
        getContext().clearAll();
        if (failed || status.isRollbackOnly())
            getTransactionManager().rollback(status);
        else
            getTransactionManager().commit(status);
    }

    private void begin(boolean readOnly)
    {
        DefaultTransactionDefinition definition = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRED);
        definition.setReadOnly(readOnly);
        getContext().clearAll();
        mStatus = getTransactionManager().getTransaction(definition);
    }

    static PlatformTransactionManager getTransactionManager()
    {
        return UtilitiesManager.getBean("transactionManager", PlatformTransactionManager.class);
    }
}
