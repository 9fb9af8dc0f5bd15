// Stand-in for the mindroid application framework's Context: preferences live in
// <mindroid.dataDir>/<name>.xml.
package mindroid.content;

import java.io.File;

public class Context {
    public static final int MODE_PRIVATE = 0;

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return new SharedPreferences(new File(System.getProperty("mindroid.dataDir", "data"), name + ".xml"));
    }
}
