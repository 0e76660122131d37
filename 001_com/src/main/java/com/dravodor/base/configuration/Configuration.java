package com.dravodor.base.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of dravodor.properties on the classpath. A system property of the same name wins
 * over the file.
 */
public class Configuration
{
    private static final String SETTINGS_FILE = "dravodor.properties";

    private final Properties mProperties = new Properties();

    public Configuration()
    {
        try (InputStream in = Configuration.class.getClassLoader().getResourceAsStream(SETTINGS_FILE))
        {
            if (in != null)
                mProperties.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot read " + SETTINGS_FILE, e);
        }
    }

    public String getProperty(String key)
    {
        return System.getProperty(key, mProperties.getProperty(key));
    }

    /** The value of the key; null when it is not set. */
    public String getString(String key)
    {
        return getProperty(key);
    }

    public String getProperty(String key, String defaultValue)
    {
        String value = getProperty(key);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String key)
    {
        return Boolean.parseBoolean(getProperty(key, "false").trim());
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        String value = getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getInt(String key, int defaultValue)
    {
        String value = getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    /** The depreciation protocols print the cost centre in a wide column (depreciation.wideCostCentreColumn). */
    public boolean getIsWideCostCentreColumnDeprProtocols()
    {
        return getBoolean("depreciation.wideCostCentreColumn");
    }
}
