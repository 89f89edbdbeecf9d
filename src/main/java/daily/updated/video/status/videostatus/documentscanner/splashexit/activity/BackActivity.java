/*
 * Runs an exit screen that shows a three-column grid of other apps and asks for confirmation on
 * back. The app list is a JSON response cached in preferences along with its fetch time. When the
 * cache is 6 or more hours old and the device is online, setAppInList refetches it on a background
 * thread; otherwise showMoreApps parses the cache into the three static lists and binds them to
 * the grid. A successful fetch stores the response and time and re-enters setAppInList, while
 * isAlreadyCall stops a second fetch. Pressing back opens a dialog, with a native app-install ad
 * when online, that either closes the task or restarts MainActivity.
 */
package daily.updated.video.status.videostatus.documentscanner.splashexit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import daily.updated.video.status.videostatus.documentscanner.MainActivity;
import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.splashexit.adapter.AppList_Adapter_splash1;
import daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata.CallAPI;
import daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata.Glob;
import daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    /**
     * Parallel lists: the icon URL, name and link of one app share an index. They are static, so
     * they outlive this activity, and they are cleared and refilled together each time a non-empty
     * list is parsed.
     */
    public static ArrayList<String> listIcon1 = new ArrayList<>();
    public static ArrayList<String> listName1 = new ArrayList<>();
    public static ArrayList<String> listUrl1 = new ArrayList<>();
    RecyclerView grid_More_Apps;
    /**
     * Looked up again from each new exit dialog; shown only when online.
     */
    LinearLayout layoutNativeAdvance;
    /**
     * Set once a fetch has answered, whether it succeeded or not. showMoreApps checks it so that
     * an empty or missing list does not trigger endless refetching.
     */
    private boolean isAlreadyCall = false;
    private PreferencesUtils pref;
    /**
     * Whole hours since the last fetch, truncated by the integer division: 5 hours 59 minutes
     * gives 5.
     */
    int totalHours;

    /**
     * Set once showMoreApps parses a non-empty app list.
     */
    boolean dataAvailable = false;

    /**
     * Decides between the cache and the network from the cache's age. Example: if the list was
     * fetched at 10:00, at 15:30 the age is 5 and the cache is shown; at 16:00 it is 6 and, when
     * online, a fetch starts.
     */
    private void setAppInList() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The current time is formatted and parsed again with the same pattern as the stored time,
        // so both are compared at the same precision.
        String now = simpleDateFormat.format(Calendar.getInstance().getTime());
        String fetchTime = this.pref.getPrefString("time_of_get_app_EXIT");
        try {
            Date nowDate = simpleDateFormat.parse(now);
            Date fetchDate = simpleDateFormat.parse(fetchTime);
            this.totalHours = (int) ((nowDate.getTime() - fetchDate.getTime()) / DateUtils.HOUR_IN_MILLIS);
        } catch (Exception e) {
            e.printStackTrace();
            this.totalHours = 0;
        }
        // The cached list is used for 6 hours before it is fetched again
        // A negative age, from a stored time in the future, also forces a refresh. When offline,
        // the cache is shown whatever its age.
        if (this.totalHours < 0 || this.totalHours >= 6) {
            if (isOnline()) {
                callApiForApplist();
            } else {
                showMoreApps();
            }
        } else {
            showMoreApps();
        }
    }

    /**
     * Parses the cached response and binds it to the grid; it can also be reached from the fetch
     * callbacks, hence the runOnUiThread below.
     */
    private void showMoreApps() {
        String exitJson = this.pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(exitJson)) {
            try {
                JSONObject jsonObject = new JSONObject(exitJson);
                // optString returns an empty string for a missing key, so a missing or empty link
                // leaves the current Glob value in place.
                if (!(jsonObject.optString("ac_link") == null || TextUtils.isEmpty(jsonObject.optString("ac_link")))) {
                    Glob.acc_link = jsonObject.optString("ac_link");
                }
                if (!(jsonObject.optString("privacy_link") == null || TextUtils.isEmpty(jsonObject.optString("privacy_link")))) {
                    Glob.privacy_link = jsonObject.optString("privacy_link");
                }
                // getJSONArray throws if "data" is absent or not an array; the catch below then
                // leaves the grid as it was and starts no fetch.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty array refetches only if no fetch has answered yet. After onSuccess,
                // setAppInList comes back here, and this check stops a loop.
                if (jsonArray.length() != 0) {
                    this.dataAvailable = true;
                    listIcon1.clear();
                    listName1.clear();
                    listUrl1.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject app = jsonArray.getJSONObject(i);
                        // getString throws for a missing field, which ends the loop with the lists
                        // partly filled and no adapter set.
                        String name = app.getString("application_name");
                        String link = app.getString("application_link");
                        String icon = app.getString("icon");
                        System.out.println("photo_name -" + name);
                        System.out.println("photo_link -" + link);
                        System.out.println("photo_icon -" + icon);
                        Log.e(" data ", "photo_name -" + name);
                        Log.e(" data ", "photo_link -" + link);
                        Log.e(" data ", "photo_icon -" + icon);
                        // The icon URL is the base, taken from the system property
                        // videostatus.catalog_url or else CallAPI.BASE_URL, followed directly by
                        // "images/" and the file name, so the base needs its own trailing slash.
                        listIcon1.add(System.getProperty("videostatus.catalog_url", CallAPI.BASE_URL) + "images/" + icon);
                        listName1.add(name);
                        listUrl1.add(link);
                    }
                    final AppList_Adapter_splash1 appList_Adapter_splash1 = new AppList_Adapter_splash1(this, listUrl1, listIcon1, listName1);
                    // Setting the adapter touches a view, so it is posted to the UI thread in case
                    // this runs on a callback thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            BackActivity.this.grid_More_Apps.setAdapter(appList_Adapter_splash1);
                        }
                    });
                } else if (!this.isAlreadyCall) {
                    callApiForApplist();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!this.isAlreadyCall) {
            callApiForApplist();
        }
    }

    /**
     * Writes the time with the same pattern that setAppInList parses; changing one without the
     * other makes every age fall back to 0.
     */
    void setTimeForApp() {
        String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        this.pref.setPrefString("time_of_get_app_EXIT", now);
    }

    /**
     * False when there is no active network; true while connected or still connecting.
     */
    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The request runs on its own thread. Failure and cancel show the cached list, if any.
     */
    private void callApiForApplist() {
        new Thread(new Runnable() {
            public void run() {
                // Every outcome sets isAlreadyCall before the list is shown, so showMoreApps won't
                // start another request for an empty result.
                CallAPI.callGet("", "exit_13/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    public void onCancelled() {
                        BackActivity.this.isAlreadyCall = true;
                        BackActivity.this.showMoreApps();
                    }

                    public void onFailure(int code, String message) {
                        BackActivity.this.isAlreadyCall = true;
                        BackActivity.this.showMoreApps();
                    }

                    public void onSuccess(int code, String response) {
                        BackActivity.this.isAlreadyCall = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        // Order matters: the response and its time are saved first, so
                        // setAppInList sees an age of 0 and parses the new response instead of
                        // refetching.
                        BackActivity.this.pref.setPrefString("exit_json", response);
                        BackActivity.this.setTimeForApp();
                        BackActivity.this.setAppInList();
                    }
                });
            }
        }).start();
    }

    /**
     * super is not called, so back never closes the screen directly; the dialog decides.
     */
    public void onBackPressed() {
        showNativeAdvanceAd();
    }

    public void showNativeAdvanceAd() {
        try {
            final Dialog dialog = new Dialog(this, R.style.BackDialogStyle1);
            // The title feature must be dropped before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdailog2);
            // Not cancelable, so back or an outside tap can't dismiss it; one of the two buttons
            // must be used.
            dialog.setCancelable(false);
            this.layoutNativeAdvance = dialog.findViewById(R.id.layoutNativeAdvance);
            if (isOnline()) {
                this.layoutNativeAdvance.setVisibility(View.VISIBLE);
                loadNativeAdvanceAd(dialog);
            } else {
                this.layoutNativeAdvance.setVisibility(View.GONE);
            }
            dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View view) {
                    // finishAffinity closes this activity and the ones below it in the task with
                    // the same affinity; it needs API 16, hence the annotation.
                    BackActivity.this.finishAffinity();
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(BackActivity.this.getApplicationContext(), MainActivity.class);
                    // MainActivity starts in a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BackActivity.this.startActivity(intent);
                    dialog.dismiss();
                    BackActivity.this.finish();
                }
            });
            dialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAdvanceAd(final Dialog dialog) {
        // The ad unit id comes from the admob_native_advance string resource, and only app-install
        // ads are requested.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = dialog.findViewById(R.id.native_advance_container);
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) BackActivity.this.getLayoutInflater().inflate(R.layout.ad_app_install, null);
                BackActivity.this.populateAppInstallAdView(nativeAppInstallAd, nativeAppInstallAdView);
                // Clears the container first, so a second loaded ad replaces the first rather than
                // stacking.
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAppInstallAdView);
            }
        });
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build());
        builder.withAdListener(new AdListener() {
            // On failure the container stays empty; nothing else is done.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each asset view is registered with the ad view and filled before setNativeAd, which ties the
     * registered views to this ad.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView) {
        VideoController videoController = nativeAppInstallAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.appinstall_body));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
        nativeAppInstallAdView.setStarRatingView(nativeAppInstallAdView.findViewById(R.id.appinstall_stars));
        ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        MediaView mediaView = nativeAppInstallAdView.findViewById(R.id.appinstall_media);
        ImageView imageView = nativeAppInstallAdView.findViewById(R.id.appinstall_image);
        // Video ads use the MediaView and hide the image; other ads hide the MediaView and show
        // the first image.
        if (videoController.hasVideoContent()) {
            nativeAppInstallAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            nativeAppInstallAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }
        // INVISIBLE rather than GONE keeps the rating's space in the layout.
        if (nativeAppInstallAd.getStarRating() == null) {
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * pref and the grid must be set before setAppInList, which reads the preferences and may set
     * the grid's adapter.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No title bar and full screen, both set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);
        this.pref = PreferencesUtils.getInstance(this);
        bind();
        setAppInList();
    }

    private void bind() {
        this.grid_More_Apps = findViewById(R.id.grid_More_Apps);
        // Three columns, vertical, not reversed.
        this.grid_More_Apps.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
    }
}
