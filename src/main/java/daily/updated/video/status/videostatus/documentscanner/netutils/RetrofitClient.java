package daily.updated.video.status.videostatus.documentscanner.netutils;

import android.os.Handler;
import android.os.Looper;

import daily.updated.video.status.videostatus.documentscanner.BuildConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * The two Retrofit instances of the app: getClient() for the status API and getClient1() for the
 * push token. Each base URL can be pointed elsewhere with a Java system property. Callbacks run on
 * the main thread, since every caller updates its views from them.
 */
public class RetrofitClient {
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static Retrofit retrofit = null;
    private static Retrofit retrofit1 = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = build("videostatus.service_url", BuildConfig.service_url);
        }
        return retrofit;
    }

    public static Retrofit getClient1() {
        if (retrofit1 == null) {
            retrofit1 = build("videostatus.service_url1", BuildConfig.service_url1);
        }
        return retrofit1;
    }

    private static Retrofit build(String property, String defaultUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(property, defaultUrl))
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
