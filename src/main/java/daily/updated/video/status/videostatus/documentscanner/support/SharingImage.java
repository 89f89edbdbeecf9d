/*
 * Hands a video file to other apps through share intents, and prepares a shareable copy of a
 * cached video. Each share method turns the file into a content URI through the FileProvider
 * authority hard-coded in every method. It then builds an ACTION_SEND intent with a video MIME
 * type and that URI as EXTRA_STREAM, and starts it from the stored Context. Most methods pin the
 * intent to one hard-coded package and show a Toast when no activity handles it, while other
 * failures are swallowed. inilizeOnShare produces the ".mp4" copy that the share methods can be
 * given, and records its source path in a shared field.
 */
package daily.updated.video.status.videostatus.documentscanner.support;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharingImage {
    /**
     * Every share method uses this Context to resolve URIs, start activities and show toasts, so
     * it must stay valid while sharing.
     */
    Context context;
    /**
     * The cached file that inilizeOnShare last copied from. It is kept between calls, so when a
     * later call finds nothing cached, its log line still shows the earlier path.
     */
    File source;
    String filenametext;
    public SharingImage(Context context) {
        this.context=context;
    }

    public void facebookShare(File file) {

        try {
            // The authority must match a provider declared for the app. getUriForFile throws
            // IllegalArgumentException for files outside the provider's configured paths, and the
            // catch below swallows it silently.
            Uri uri = FileProvider.getUriForFile(context, "daily.updated.video.status.videostatus.documentscanner.provider",
                    new File(file.toString()));
            ArrayList<Intent> targets = new ArrayList<Intent>();
            Intent fbIntend = new Intent(Intent.ACTION_SEND);
            fbIntend.setType("video/mp4");
            // Asks the package manager for every installed activity that accepts an mp4
            // ACTION_SEND, so only targets present on the device are considered.
            List<ResolveInfo> candidates =
                    context.getPackageManager().queryIntentActivities(fbIntend, 0);
            if (!candidates.isEmpty()) {
                for (ResolveInfo candidate : candidates) {
                    Intent target = new Intent(Intent.ACTION_SEND);
                    target.setType("video/*");
                    String packageName = candidate.activityInfo.packageName.toLowerCase();
                    String activityName = candidate.activityInfo.name.toLowerCase();
                    // Compares lowercased package and activity names, so a candidate is kept if
                    // either field contains the hard-coded package string.
                    if (packageName.contains("com.facebook.katana") || activityName.contains("com.facebook.katana")) {
                        target.putExtra(Intent.EXTRA_STREAM, uri);
                        target.setPackage(candidate.activityInfo.packageName);
                        targets.add(target);
                    }
                }
                // The first matching intent becomes the chooser's main target, and the remaining
                // ones are passed as EXTRA_INITIAL_INTENTS so they appear alongside it.
                Intent chooser = Intent.createChooser(targets.remove(0), "Share Image");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));

                context.startActivity(chooser);
            }
        } catch (Exception e) {

        }

    }

    @SuppressLint("WrongConstant")
    public void fbmessagnerShare(File file) {

        try {
            Uri uri = FileProvider.getUriForFile(context, "daily.updated.video.status.videostatus.documentscanner.provider",
                    new File(file.toString()));
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setType("video/mp4");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);

            // setFlags replaces any existing flags, so the receiver gets read permission on the
            // URI and nothing else.
            whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Because the package is pinned, startActivity throws ActivityNotFoundException when
            // that app is absent, and that exception triggers the Toast below.
            whatsappIntent.setPackage("com.facebook.orca");
            context.startActivity(whatsappIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    /**
     * Copies filerea into fileSource in 1 KiB chunks, truncating any existing destination. Both
     * streams are closed either way. Every error is swallowed, so callers cannot tell whether the
     * copy happened.
     */
    public void fileCopy(File filerea, File fileSource) {
        // try-with-resources closes both streams even when a read or write fails. FileOutputStream
        // truncates an existing destination before writing.
        try (InputStream in = new FileInputStream(filerea);
             OutputStream out = new FileOutputStream(fileSource)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                // Writes only the len bytes just read, so the last partial chunk carries no stale
                // bytes from the previous pass.
                out.write(buf, 0, len);
            }

        } catch (Exception e) {
        }

    }

    @SuppressLint("WrongConstant")
    public void generalShare(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "daily.updated.video.status.videostatus.documentscanner.provider",
                    new File(file.toString()));
            // No package is set, so the system decides which app, or which chooser, receives the
            // video.
            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
            whatsappIntent.setType("video/mp4");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored Context is not an
            // Activity.
            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(whatsappIntent);
        } catch (Exception e) {

        }

    }

    @SuppressLint("WrongConstant")
    public void hikeShare(File file) {

        try {
            Uri uri = FileProvider.getUriForFile(context, "daily.updated.video.status.videostatus.documentscanner.provider",
                    new File(file.toString()));
            Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
            targetedShareIntent.setType("video/mp4");
            targetedShareIntent.setPackage("com.bsb.hike");
            targetedShareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(targetedShareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Hike Messanger have not been installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }


    // Copies the cached file for the video to a ".mp4" copy next to it and returns that copy, or null if not cached
    public File inilizeOnShare(ModelVideoList model) {
        File despath = null;

        // Drops the extension from the video URL and encodes spaces as %20 to form the cache key.
        // For example, "my clip.mp4" becomes "my%20clip".
        String text_image = model.getVideourl().substring(0, model.getVideourl().lastIndexOf('.')).replace(" ", "%20");

        // When no cached file exists for the key, nothing is copied and despath stays null.
        if (ImageStorage.checkifImageExists(text_image)) {
            File sdCard = Environment.getExternalStorageDirectory();
            // The cached file has no extension. Its copy is placed beside it with ".mp4" appended,
            // for example .../image_catch/my%20clip.mp4.
            source = new File(sdCard, "Video" + "/" + "VideoStatus" + "/" + "image_catch" + "/" + text_image);
            despath = new File(sdCard, "Video" + "/" + "VideoStatus" + "/" + "image_catch" + "/" + text_image + ".mp4");
            try {
                // fileCopy swallows its own errors, so despath is returned whether or not the copy
                // succeeded.
                fileCopy(source, despath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("SOURCE", "" + source);
        Log.d("despath", "" + despath);
        // Returns null when the video was not cached, so callers must check for null before
        // passing the result to a share method.
        return despath;
    }

    @SuppressLint("WrongConstant")
    public void instagramShare(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "daily.updated.video.status.videostatus.documentscanner.provider",
                    new File(file.toString()));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            shareIntent.setPackage("com.instagram.android");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(shareIntent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    public void whatsappShare(File file) {
        try
        {
            File mediaFile=new File(file.toString());
           // The existence check is only logged. A URI is built and the share is attempted either
           // way.
           if (mediaFile.exists()) {
                String photopath0 = mediaFile.getPath();
               Log.i("filename",photopath0);
            }
            else{
                Log.i("filename","file not exist");
            }
            Uri uri = FileProvider.getUriForFile(context, "daily.updated.video.status.videostatus.documentscanner.provider",
                mediaFile);
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("video/mp4");
            whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(whatsappIntent);

        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
        catch (  Exception e)
        {
            e.printStackTrace();

        }
    }

}
