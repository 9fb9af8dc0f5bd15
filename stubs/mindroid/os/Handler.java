// Stand-in for the mindroid application framework's Handler: every Handler runs its work on one
// shared looper thread, one task at a time.
package mindroid.os;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import mindroid.util.Log;

public class Handler {
    private static final ScheduledExecutorService sLooper = Executors.newSingleThreadScheduledExecutor();
    private final Map<Runnable, ScheduledFuture<?>> mCallbacks = new ConcurrentHashMap<>();

    public void handleMessage(Message msg) {
    }

    public boolean sendMessage(Message msg) {
        return post(() -> handleMessage(msg));
    }

    public boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        // A Runnable posted twice keeps only its latest future, so removeCallbacks cancels just
        // that post; the framework removes all pending ones.
        mCallbacks.put(r, sLooper.schedule(() -> {
            mCallbacks.remove(r);
            try {
                r.run();
            } catch (RuntimeException e) {
                Log.e("Handler", e.toString());
            }
        }, delayMillis, TimeUnit.MILLISECONDS));
        return true;
    }

    public void removeCallbacks(Runnable r) {
        ScheduledFuture<?> future = mCallbacks.remove(r);
        if (future != null) {
            future.cancel(false);
        }
    }
}
