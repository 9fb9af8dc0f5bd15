/*
 * Maps each mode to the mindroid Context constant it stands for; PRIVATE is the only mode.
 */
package common.system.mod4.mindroid;

import mindroid.content.Context;

public enum SharedPreferencesMode
{
    PRIVATE(Context.MODE_PRIVATE);

    private final int mMindroidValue;

    SharedPreferencesMode(int mindroidValue)
    {
        mMindroidValue = mindroidValue;
    }

    public int getMindroidValue()
    {
        return mMindroidValue;
    }
}
