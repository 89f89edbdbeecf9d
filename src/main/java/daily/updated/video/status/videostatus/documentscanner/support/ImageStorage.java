/*
 * Builds File objects under the external storage root for the "Video/VideoStatus" folder and its
 * "image_catch" subfolder, and checks whether named files exist there. The two check methods put a
 * slash before the name and resolve it through getImage or getDownloadedImage. Those return null
 * when the storage root does not exist or path building throws. createDir makes the folders that
 * download code saves into.
 */
package daily.updated.video.status.videostatus.documentscanner.support;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ImageStorage  {


    public static boolean checkifImageExists(String path_ext) {
        boolean b = false;
        String path = ImageStorage.getImage("/" + path_ext).getAbsolutePath();
        if (path != null) {
            try {
                // The decoded bitmap is discarded and decode errors are only logged; the result
                // depends only on File.exists below.
                BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("====", "checkifImageExists: " + e.getMessage());
            }
            b = new File(path).exists();
        } else {
            b = false;
        }
        return b;
    }

    public static boolean checkifImageExistsInDownload(String path_ext) {
        boolean b = false;
        // Looks in Video/VideoStatus itself, where downloads are saved, not in image_catch. For
        // example, "clip.mp4" resolves to <root>/Video/VideoStatus//clip.mp4, because the added
        // slash follows the folder's trailing slash.
        File path = ImageStorage.getDownloadedImage("/" + path_ext);
        b = path.exists();
        return b;
    }

    /**
     * mkdir makes one level at a time, so "Video" must be created before "Video/VideoStatus". The
     * image_catch subfolder is not created here.
     */
    public static void createDir(){
        File rootOfsd = Environment.getExternalStorageDirectory();
        File dir = new File(rootOfsd.getAbsoluteFile(), "Video");
        dir.mkdir();
        File f1 = new File(rootOfsd.getAbsoluteFile(), "Video/VideoStatus");
        f1.mkdir();
        f1=new File(rootOfsd.getAbsoluteFile(), "Video/VideoStatus");
        f1.mkdir();

    }

    public static File getDownloadedImage(String imgName) {
        try {
            File sdCardDir = new File(Environment.getExternalStorageDirectory().toString());
            if (sdCardDir.exists()) {
                String sdPath = sdCardDir.getPath() + "/Video/VideoStatus/";
                return new File(sdPath + imgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a path inside image_catch without checking that the file exists; it returns null if
     * the storage root is missing or an exception occurs.
     */
    public static File getImage(String imgName) {
        try {
            File sdCardDir = new File(Environment.getExternalStorageDirectory().toString());
            if (sdCardDir.exists()) {
                String sdPath = sdCardDir.getPath() + "/Video/VideoStatus/image_catch/";
                return new File(sdPath + imgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
