/*
 * Keeps one process-wide store over the "splash_exit" file. getInstance creates it on the first
 * call from the application context, so passing an Activity does not keep that Activity alive.
 * Every later call returns the same object.
 */
package daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept for the exit screen; an unset key reads as "".
 */
public class PreferencesUtils {
    private static PreferencesUtils instance;
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("splash_exit", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtils(context);
        }
        return instance;
    }

    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // commit() writes synchronously on the caller's thread, so the value is on disk by the
        // time this returns.
        preferences.edit().putString(key, value).commit();
    }
}
