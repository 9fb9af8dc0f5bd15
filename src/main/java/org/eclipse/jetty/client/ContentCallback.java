/*
 * Delivers one content buffer to a list of response listeners one at a time, skipping listeners
 * that are not async content listeners and completing the wrapped callback once the list is
 * exhausted.
 */
package org.eclipse.jetty.client;

import java.nio.ByteBuffer;
import java.util.List;

import org.eclipse.jetty.client.api.Response;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.IteratingCallback;
import org.eclipse.jetty.util.IteratingNestedCallback;

class ContentCallback extends IteratingNestedCallback
{
   // Enclosing notifier that delivers the content to each listener.
   private final ResponseNotifier notifier;
   private final List<Response.ResponseListener> listeners;
   private final Response response;
   private final ByteBuffer buffer;
   private int index;

   ContentCallback(ResponseNotifier notifier, List<Response.ResponseListener> listeners, Response response, ByteBuffer buffer, Callback callback) {
      super(callback);
      this.notifier = notifier;
      this.listeners = listeners;
      this.response = response;
      // Slicing gives this callback its own position and limit over the remaining bytes, so
      // clear() in process rewinds to the whole content without disturbing the caller's buffer.
      this.buffer = buffer.slice();
   }

   protected IteratingCallback.Action process() throws Exception {
      if (this.index == this.listeners.size()) {
         return IteratingCallback.Action.SUCCEEDED;
      } else {
         Response.ResponseListener listener = this.listeners.get(this.index);
         if (!(listener instanceof Response.AsyncContentListener)) {
            this.succeeded();
            return IteratingCallback.Action.SCHEDULED;
         } else {
            this.buffer.clear();
            this.notifier.notifyContent(this.response, this.buffer, this, List.of((Response.AsyncContentListener)listener));
            return IteratingCallback.Action.SCHEDULED;
         }
      }
   }

   @Override
   public void succeeded() {
      // Advancing before super.succeeded ensures that the next process call, which the iteration
      // may run at once, sees the following listener.
      ++this.index;
      super.succeeded();
   }
}
