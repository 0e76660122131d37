package com.dravodor.base.callback;

import com.dravodor.base.exception.BusinessDomainException;

/** The client's side of an asynchronous command: it is told of the error that ended the command. */
public interface AsynchronousCallback
{
    void putError(BusinessDomainException error);
}
