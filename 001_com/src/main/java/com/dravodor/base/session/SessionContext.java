package com.dravodor.base.session;

/** Holds the session of the current thread; the start sets it. */
public final class SessionContext
{
    private static final SessionContext INSTANCE = new SessionContext();

    private final InheritableThreadLocal<Session> mSession = new InheritableThreadLocal<>();

    private SessionContext()
    {
    }

    public static SessionContext getInstance()
    {
        return INSTANCE;
    }

    public Session getSession()
    {
        return mSession.get();
    }

    public void setSession(Session session)
    {
        mSession.set(session);
    }
}
