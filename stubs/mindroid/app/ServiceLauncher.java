// Stand-in for the part of the mindroid host that starts services: creates each named service,
// attaches a Context and runs onCreate on the looper thread; at shutdown runs each onDestroy there,
// in reverse order.
package mindroid.app;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mindroid.content.Context;
import mindroid.os.Handler;
import mindroid.util.Log;

public final class ServiceLauncher {
    private static final String LOG_TAG = "ServiceLauncher";

    private ServiceLauncher() {
    }

    public static void main(String... serviceClassNames) throws ReflectiveOperationException {
        List<Service> services = new ArrayList<>();
        Handler handler = new Handler();
        for (String name : serviceClassNames) {
            Service service = (Service) Class.forName(name).getDeclaredConstructor().newInstance();
            service.attachBaseContext(new Context());
            services.add(service);
            handler.post(() -> {
                Log.i(LOG_TAG, "Creating " + name);
                service.onCreate();
            });
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            CountDownLatch destroyed = new CountDownLatch(1);
            handler.post(() -> {
                try {
                    for (int i = services.size() - 1; i >= 0; i--) {
                        Log.i(LOG_TAG, "Destroying " + serviceClassNames[i]);
                        services.get(i).onDestroy();
                    }
                } finally {
                    destroyed.countDown();
                }
            });
            try {
                destroyed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }));
    }
}
