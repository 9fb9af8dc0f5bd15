/*
 * Reads a Java system property on each call and falls back to the given default.
 */
package coreservices.configuration;

/**
 * Settings of the back end, read from Java system properties.
 */
public class ConfigurationManager
{
    public String getString(String key, String defaultValue)
    {
        return System.getProperty(key, defaultValue);
    }
}
