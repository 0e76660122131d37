package com.dravodor.base.callback;

import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.persistency.PersistencySession;
import com.dravodor.base.security.AuthorizationToken;
import com.dravodor.base.service.TransactionalServiceAdapter;
import com.dravodor.base.session.Session;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.query.PutDataException;

import org.springframework.transaction.TransactionStatus;

/**
 * A print the client starts and does not wait for: run() (in a thread of its own, see start) does
 * the work of execute() as the token's user in one transaction. An UPDATE transaction is
 * committed with what execute() made saveable, a QUERY transaction is rolled back; an error rolls
 * back and is handed to the callback.
 */
public abstract class AbstractAsynchronousPrintCommand<T extends AsynchronousCallback> implements Runnable
{
    private final AuthorizationToken mToken;
    private final T mCallback;
    private final TransactionMode mTransactionMode;

    protected AbstractAsynchronousPrintCommand(AuthorizationToken token, T callback, TransactionMode transactionMode)
    {
        mToken = token;
        mCallback = callback;
        mTransactionMode = transactionMode;
    }

    public abstract void execute() throws BusinessDomainException, PutDataException;

    public AuthorizationToken getToken()
    {
        return mToken;
    }

    public T getCallback()
    {
        return mCallback;
    }

    public Thread start()
    {
        Thread thread = new Thread(this, getClass().getSimpleName());
        thread.start();
        return thread;
    }

    public void run()
    {
        SessionContext.getInstance().setSession(new Session(mToken.getUserId()));
        TransactionalServiceAdapter service = new TransactionalServiceAdapter();
        PersistencySession.getCurrent().clearAll();
        TransactionStatus status = service.getUpdateTransaction();
        try
        {
            execute();
            if (mTransactionMode == TransactionMode.UPDATE)
            {
                PersistencySession.getCurrent().flush();
                service.commit(status);
            }
            else
            {
                service.rollbackOnException(status, null);
            }
        }
        catch (Exception e)
        {
            service.rollbackOnException(status, e);
            ExceptionMapper.printException(e);
            mCallback.putError(ExceptionMapper.makeApplicationException(e));
        }
        finally
        {
            PersistencySession.getCurrent().clearAll();
        }
    }
}
