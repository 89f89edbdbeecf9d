package daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET against the apps catalog, run on the calling thread. The base can be pointed elsewhere
 * with the Java system property "videostatus.catalog_url".
 */
public class CallAPI {
    public static final String BASE_URL = "http://catalog.example/";

    public interface ResultCallBack {
        void onSuccess(int code, String response);

        void onFailure(int code, String message);

        void onCancelled();
    }

    /**
     * Calls path under the base (or url when it is not empty). A 2xx answer goes to onSuccess
     * with its body; any other code, or an I/O error with code 0, goes to onFailure; an
     * interrupted call goes to onCancelled. This class has no UI, so showLoader changes nothing.
     */
    public static void callGet(String url, String path, boolean showLoader, ResultCallBack callBack) {
        HttpURLConnection connection = null;
        try {
            String base = url.isEmpty() ? System.getProperty("videostatus.catalog_url", BASE_URL) : url;
            connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    body.write(buf, 0, len);
                }
                in.close();
            }
            if (code >= 200 && code < 300) {
                callBack.onSuccess(code, body.toString("UTF-8"));
            } else {
                callBack.onFailure(code, body.toString("UTF-8"));
            }
        } catch (InterruptedIOException e) {
            callBack.onCancelled();
        } catch (Exception e) {
            callBack.onFailure(0, "" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
