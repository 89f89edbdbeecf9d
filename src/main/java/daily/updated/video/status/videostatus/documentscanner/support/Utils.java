/*
 * Static, stateless helpers for the video screens. They toggle and check favourites in Database,
 * locate downloaded videos under Video/VideoStatus on external storage, and derive file names from
 * video URLs. They also encode paths as URIs and measure screen heights. The download check is
 * built from getfilenameFromVideoURL and getVideoFromStorage.
 */
package daily.updated.video.status.videostatus.documentscanner.support;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import daily.updated.video.status.videostatus.documentscanner.database.Database;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

import java.io.File;

public class Utils {

    /**
     * Acts as a toggle: if the video's id is already a favourite it is deleted, otherwise the
     * whole model is stored. A new Database is opened on each call.
     */
    public static void addToFav(ModelVideoList modelVideoList, Context context) {
        Database database = new Database(context);
        if (database.checkFavourite(modelVideoList.getId())) {
            database.deleteFavouriteStatus(modelVideoList.getId());
        } else {
            database.addFavStatus(modelVideoList);
        }
    }

    public static boolean checkIfVideoAddedToFav(String id, Context context) {
        return new Database(context).checkFavourite(id);
    }

    public static boolean checkifVideoExistsInFolder(String videoURL, String newName) {
        // Keeps the URL's extension but swaps in newName. For example, ".../clip.mp4" with newName
        // "abc" is looked up as <storage>/Video/VideoStatus//abc.mp4.
        String filenameFromVideoURL = getfilenameFromVideoURL(videoURL);
        // URLs of four characters or fewer produce "", which counts as not downloaded.
        if (filenameFromVideoURL.equals("")) {
            return false;
        }
        String fileName = newName + filenameFromVideoURL.substring(filenameFromVideoURL.lastIndexOf('.'));
        if (getVideoFromStorage("/" + fileName).exists()) {
            return true;
        }
        return false;
    }
    public static String getFilenameWithExtension(String videoURL, String newName) {
        String filenameFromVideoURL = getfilenameFromVideoURL(videoURL);
        // The extension is everything from the last '.' of the URL's file name, so "clip.mp4" with
        // "abc" gives "abc.mp4".
        return newName + filenameFromVideoURL.substring(filenameFromVideoURL.lastIndexOf('.'));
    }

    public static String getImageUriFromPath(String path) {
        if (path.equals("")) {
            return null;
        }
        // Only spaces are encoded. Folder and name are rejoined unchanged, so "a b/c d.png" yields
        // "a%20b/c%20d.png".
        String encoded = path.replace(" ", "%20");
        String folder = "";
        String fileName = "";
        try {
            folder = encoded.substring(0, encoded.lastIndexOf('/') + 1);
            fileName = encoded.substring(encoded.lastIndexOf('/') + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folder + fileName;
    }

    public static int getSoftButtonsBarHeight(Activity activity) {
        // getRealMetrics exists only from API 17, so older versions report 0.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int usableHeight = displayMetrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            int realHeight = displayMetrics.heightPixels;
            if (realHeight > usableHeight) {
                // Full display height minus usable height. For example, 1920 − 1794 gives 126 px
                // for the navigation bar.
                return realHeight - usableHeight;
            }
        }
        return 0;
    }

    public static File getVideoFromStorage(String fileName) {
        File file;
        try {
            File storageRoot = new File(Environment.getExternalStorageDirectory().toString());
            if (storageRoot.exists()) {
                // fileName is appended with no separator, so callers pass a leading "/".
                file = new File(storageRoot.getPath() + "/Video/VideoStatus/" + fileName);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static Uri getVideoUrifromPath(String path) {
        return Uri.parse(path.replace(" ", "%20"));
    }

    public static int getWndowHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // getMetrics reports the usable height, which excludes areas such as the navigation bar.
        return displayMetrics.heightPixels;
    }

    public static String getfilenameFromVideoURL(String videoURL) {
        if (videoURL.length() <= 4) {
            return "";
        }
        try {
           return videoURL.substring(videoURL.lastIndexOf('/') + 1);

        } catch (Exception e) {
        }
        return "";

    }

}
