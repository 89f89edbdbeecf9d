/*
 * Answers whether the device has a network link right now, judged only from the system
 * connectivity service's active network.
 */
package daily.updated.video.status.videostatus.documentscanner.netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GlobalElements {

    /**
     * True while the active network is connected or connecting.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so the null check makes that
        // case read as offline instead of throwing.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
