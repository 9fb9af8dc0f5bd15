/*
 * Creates a new Logger, tagged with the class's simple name, on each call.
 */
package onlineservices.rpc;

import common.system.mod4.logger.Logger;

public final class LoggerUtil
{
    public static Logger getLogger(Class<?> clazz)
    {
        return new Logger(clazz.getSimpleName());
    }
}
