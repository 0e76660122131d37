package com.dravodor.base;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Gives the beans of the Spring context that applicationContext.xml describes. The context is built
 * on first use.
 */
public final class UtilitiesManager
{
    private static ClassPathXmlApplicationContext mContext;

    private UtilitiesManager()
    {
    }

    public static synchronized ApplicationContext getContext()
    {
        if (mContext == null)
            mContext = new ClassPathXmlApplicationContext("applicationContext.xml");
        return mContext;
    }

    public static <T> T getBean(String name, Class<T> type)
    {
        return getContext().getBean(name, type);
    }
}
