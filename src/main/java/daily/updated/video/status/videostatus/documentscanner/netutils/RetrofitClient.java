package daily.updated.video.status.videostatus.documentscanner.netutils;

import daily.updated.video.status.videostatus.documentscanner.BuildConfig;

import retrofit2.Retrofit;

/**
 * The two Retrofit instances of the app: getClient() for the status API and getClient1() for the
 * push token. Each base URL can be pointed elsewhere with a Java system property.
 */
public class RetrofitClient {
    private static Retrofit retrofit = null;
    private static Retrofit retrofit1 = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("videostatus.service_url", BuildConfig.service_url))
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getClient1() {
        if (retrofit1 == null) {
            retrofit1 = new Retrofit.Builder()
                    .baseUrl(System.getProperty("videostatus.service_url1", BuildConfig.service_url1))
                    .build();
        }
        return retrofit1;
    }
}
