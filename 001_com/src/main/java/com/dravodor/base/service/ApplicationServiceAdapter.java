/*
 * Makes the protected begin, end and context methods public, so code outside a service can open a
 * transaction, reach the persistency session and then end the call.
 */
package com.dravodor.base.service;

import com.dravodor.base.persistency.PersistencySession;

/** A service call for code that is not a service itself. */
public class ApplicationServiceAdapter extends AbstractApplicationService
{
    @Override
    public void beginUpdateService()
    {
        super.beginUpdateService();
    }

    @Override
    public void beginQueryService()
    {
        super.beginQueryService();
    }

    @Override
    public void endService()
    {
        super.endService();
    }

    @Override
    public PersistencySession getContext()
    {
        return super.getContext();
    }
}
