// Stand-in for the mindroid application framework's logger: prints one line per call.
package mindroid.util;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        System.out.println("D/" + tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        System.out.println("I/" + tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        System.out.println("E/" + tag + ": " + msg);
    }
}
