/*
 * Calls iterate once on a ContentCallback that has three listeners and one 3-byte buffer. Each
 * call of the async listener reads one byte, yet both calls must report all 3 bytes remaining. The
 * plain ContentListener in between must not be called. The final callback must be done when
 * iterate returns.
 */
package org.eclipse.jetty.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.jetty.client.api.Response;
import org.eclipse.jetty.util.FutureCallback;
import org.junit.Test;

public class ContentCallbackTest {
    @Test
    public void eachAsyncListenerSeesWholeBufferThenCallbackSucceeds() {
        List<Integer> seen = new ArrayList<>();
        // Records how many bytes remain, reads one byte so the position moves on, then reports
        // success so that iteration can go on.
        Response.AsyncContentListener partialReader = (r, b, c) -> {
            seen.add(b.remaining());
            b.get();
            c.succeeded();
        };
        // Would add -1 if it were called; the expected list holds no -1.
        Response.ContentListener notAsync = (r, b) -> seen.add(-1);
        List<Response.ResponseListener> listeners = List.of(partialReader, notAsync, partialReader);
        FutureCallback done = new FutureCallback();
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {1, 2, 3});

        // The response is built with a null request.
        new ContentCallback(new ResponseNotifier(), listeners, new HttpResponse(null, listeners), buffer, done)
                .iterate();

        // Two 3s mean the second async listener did not see the byte read by the first, so each
        // listener got its own view of the buffer.
        assertEquals(List.of(3, 3), seen);
        assertTrue(done.isDone());
    }
}
