package daily.updated.video.status.videostatus.documentscanner.support;

import android.content.Context;

/**
 * Remembers the download manager's id of the running download per video id.
 */
public class Preferance {
    private static final String NAME = "download_ids";

    public static void saveDownloadFileValue(Context context, String videoId, int downloadId) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(videoId, downloadId).apply();
    }

    /**
     * 0 when no download was recorded for the video.
     */
    public static int getDownloadFileValue(Context context, String videoId) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(videoId, 0);
    }
}
