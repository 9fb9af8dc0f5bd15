/*
 * Writes info-level messages to the mindroid log under the tag fixed at construction.
 */
package common.system.mod4.logger;

import mindroid.util.Log;

public class Logger
{
    private final String mTag;

    public Logger(String tag)
    {
        mTag = tag;
    }

    public void info(String msg)
    {
        Log.i(mTag, msg);
    }
}
