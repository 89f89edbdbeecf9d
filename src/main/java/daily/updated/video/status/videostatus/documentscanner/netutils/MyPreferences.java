/*
 * Reads and writes string settings by key. Every instance opens the same private file, so separate
 * instances see each other's writes.
 */
package daily.updated.video.status.videostatus.documentscanner.netutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in one SharedPreferences file. An unset key reads as "".
 */
public class MyPreferences {
    /**
     * Key names offered to callers; the methods here accept any key.
     */
    public static final String regId = "regId";
    public static final String type = "type";
    private SharedPreferences preferences;

    public MyPreferences(Context context) {
        preferences = context.getSharedPreferences("VideoStatus", Context.MODE_PRIVATE);
    }

    public String getPreferences(String key) {
        return preferences.getString(key, "");
    }

    public void setPreferences(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
