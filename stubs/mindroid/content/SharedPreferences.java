// Stand-in for the mindroid application framework's SharedPreferences: string values kept in one
// XML file, loaded when opened and written on commit.
package mindroid.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import mindroid.util.Log;

/**
 * Each getSharedPreferences call builds a fresh instance reading the file once, so it misses
 * commits made through another; the framework, like Android, keeps one per file.
 */
public class SharedPreferences {
    private final File mFile;
    private final Properties mValues = new Properties();

    SharedPreferences(File file) {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mValues.loadFromXML(in);
            } catch (IOException e) {
                Log.e("SharedPreferences", "Cannot read " + file + ": " + e);
            }
        }
    }

    public String getString(String key, String defValue) {
        return mValues.getProperty(key, defValue);
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        private final Properties mChanges = new Properties();

        public Editor putString(String key, String value) {
            mChanges.setProperty(key, value);
            return this;
        }

        public boolean commit() {
            mValues.putAll(mChanges);
            mFile.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(mFile)) {
                mValues.storeToXML(out, null);
                return true;
            } catch (IOException e) {
                Log.e("SharedPreferences", "Cannot write " + mFile + ": " + e);
                return false;
            }
        }
    }
}
