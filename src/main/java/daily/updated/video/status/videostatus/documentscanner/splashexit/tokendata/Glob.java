package daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata;

public class Glob {
    public static String appID = "1";
    public static String acc_link = "";
    public static String privacy_link = "";
    /**
     * Set by the player screens when the favourite state is shown; the favourite lists reload on
     * resume while it is set.
     */
    public static boolean isFavourite = false;
}
