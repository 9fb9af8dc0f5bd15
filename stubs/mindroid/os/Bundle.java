// Stand-in for the mindroid application framework's Bundle: a map of named values.
package mindroid.os;

import java.util.HashMap;
import java.util.Map;

public class Bundle {
    private final Map<String, Object> mValues = new HashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        return (String) mValues.get(key);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }
}
