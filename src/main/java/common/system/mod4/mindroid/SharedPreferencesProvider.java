/*
 * Supplies SharedPreferences by name; the one-argument form always asks for PRIVATE mode.
 */
package common.system.mod4.mindroid;

import mindroid.content.SharedPreferences;

@FunctionalInterface
public interface SharedPreferencesProvider
{
    SharedPreferences apply(String name, SharedPreferencesMode mode);

    default SharedPreferences apply(String name)
    {
        return apply(name, SharedPreferencesMode.PRIVATE);
    }
}
