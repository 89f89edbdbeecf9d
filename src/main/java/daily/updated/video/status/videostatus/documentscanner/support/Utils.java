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
     * Toggles the favourite: removes the id if it is already stored, otherwise adds the model.
     */
    public static void addToFav(ModelVideoList modelVideoList, Context context) {
        Database database = new Database(context);
        if (database.checkFavourite(modelVideoList.getId())) {
            database.deleteFavouriteStatus(modelVideoList.getId());
        } else {
            database.addFavStatus(modelVideoList);
        }
    }

    public static boolean checkIfVideoAddedToFav(String str, Context context) {
        return new Database(context).checkFavourite(str);
    }

    public static boolean checkifVideoExistsInFolder(String str, String str2) {
        String filenameFromVideoURL = getfilenameFromVideoURL(str);
        if (filenameFromVideoURL.equals("")) {
            return false;
        }
        // Keeps the URL file's extension on the new base name: "a/clip.mp4" with "new" checks
        // Video/VideoStatus/new.mp4 under external storage. The file name must contain '.', or
        // substring(-1) throws.
        String str3 = str2 + filenameFromVideoURL.substring(filenameFromVideoURL.lastIndexOf('.'));
        if (getVideoFromStorage("/" + str3).exists()) {
            return true;
        }
        return false;
    }
    public static String getFilenameWithExtension(String videoURL, String newName) {
        String filenameFromVideoURL = getfilenameFromVideoURL(videoURL);
        // "a/clip.mp4" with "new" gives "new.mp4"; a file name without '.' throws.
        return newName + filenameFromVideoURL.substring(filenameFromVideoURL.lastIndexOf('.'));
    }

    public static String getImageUriFromPath(String str) {
        if (str.equals("")) {
            return null;
        }
        String replace = str.replace(" ", "%20");
        String str2 = "";
        String str3 = "";
        try {
            // The two parts always rejoin to the whole string, so the result is the input with
            // spaces encoded: "a b/c d.jpg" gives "a%20b/c%20d.jpg".
            str2 = replace.substring(0, replace.lastIndexOf('/') + 1);
            str3 = replace.substring(replace.lastIndexOf('/') + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str2 + str3;
    }

    public static int getSoftButtonsBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The usable height must be read before getRealMetrics overwrites the same metrics
            // object.
            int i = displayMetrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            int i2 = displayMetrics.heightPixels;
            // The difference is the soft-button bar height: 1920 real minus 1794 usable gives 126.
            // The result is 0 below API 17 or when the heights are equal.
            if (i2 > i) {
                return i2 - i;
            }
        }
        return 0;
    }

    /**
     * Returns null when the external storage root is missing or building the path throws, so
     * callers must check.
     */
    public static File getVideoFromStorage(String str) {
        File file;
        try {
            File file2 = new File(Environment.getExternalStorageDirectory().toString());
            if (file2.exists()) {
                file = new File(file2.getPath() + "/Video/VideoStatus/" + str);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static Uri getVideoUrifromPath(String str) {
        // Only spaces are encoded; other reserved characters reach Uri.parse unchanged.
        return Uri.parse(str.replace(" ", "%20"));
    }

    public static int getWndowHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i = displayMetrics.heightPixels;
        int i2 = displayMetrics.widthPixels;
        return i;
    }

    public static String getfilenameFromVideoURL(String str) {
        // Inputs of four characters or fewer give "", which callers treat as no file name.
        if (str.length() <= 4) {
            return "";
        }
        try {
           // With no '/' the whole string is returned; "a/b/clip.mp4" gives "clip.mp4".
           return str.substring(str.lastIndexOf('/') + 1);

        } catch (Exception e) {
        }
        return "";

    }

}
