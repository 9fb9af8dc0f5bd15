// Stand-in for the mindroid application framework's Service.
package mindroid.app;

import mindroid.content.Context;

public class Service {
    private Context mBaseContext;

    public Context getBaseContext() {
        return mBaseContext;
    }

    public void attachBaseContext(Context baseContext) {
        mBaseContext = baseContext;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
