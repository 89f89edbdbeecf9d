/*
 * String codes for orientation (portrait, landscape) and for two roles, which reuse the same "1"
 * and "2" values.
 */
package daily.updated.video.status.videostatus.documentscanner.support;

public class AppConstant {

    public static final String LANDSCAPE = "2";
    public static final String PORTRAIT = "1";
    public static final String ME = "2";
    public static final String user = "1";
}
