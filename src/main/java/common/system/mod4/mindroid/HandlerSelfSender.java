/*
 * Wraps each bundle in a fresh Message whose obj is the bundle and queues it on the wrapped
 * handler, which handles it later on its own thread.
 */
package common.system.mod4.mindroid;

import mindroid.os.Bundle;
import mindroid.os.Handler;
import mindroid.os.Message;

/**
 * Hands bundles to the handler's own thread, as the obj of a message.
 */
public class HandlerSelfSender
{
    private final Handler mHandler;

    public HandlerSelfSender(Handler handler)
    {
        mHandler = handler;
    }

    public void send(Bundle bundle)
    {
        Message message = new Message();
        message.obj = bundle;
        mHandler.sendMessage(message);
    }
}
