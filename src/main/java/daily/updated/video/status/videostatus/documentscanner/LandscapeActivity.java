/*
 * Shows a tabbed ViewPager with a single Landscape tab and sends the stored push registration id
 * to a server. onCreate binds the views, builds the tab data and pager, logs a random UUID and the
 * signing-certificate digests of a package, and creates a broadcast receiver. The receiver is
 * registered in onResume and unregistered in onPause, so broadcasts are handled only while the
 * activity is in the foreground. On "registrationComplete" it posts the saved id with the device's
 * ANDROID_ID. Each tab stores its icon resource id as its tag, so the selection listener can
 * re-tint the icon.
 */
package daily.updated.video.status.videostatus.documentscanner;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.CategoryFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.HomeFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.model.GeneralModel;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;
import daily.updated.video.status.videostatus.documentscanner.netutils.RequestInterface;
import daily.updated.video.status.videostatus.documentscanner.netutils.RetrofitClient;
import daily.updated.video.status.videostatus.documentscanner.pageadapter.MainLandPagerAdapter;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class LandscapeActivity extends AppCompatActivity {


    LinearLayout drawerLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    MainLandPagerAdapter pagerAdapter;
    /**
     * Tab descriptors whose index matches the tab index; LoadTiles adds the single entry.
     */
    ArrayList<GeneralModel> data = new ArrayList<>();
    /**
     * Assigned at the end of onCreate. sendFirebaseRegId reads it, which is safe because the
     * receiver is registered only later, in onResume.
     */
    MyPreferences myPreferences;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Must run after setContentView, or findViewById returns null.
     */
    private void bind(){
        drawerLayout = findViewById(R.id.drawer_layout);
        tabLayout = findViewById(R.id.tab_layout_main);
        viewPager = findViewById(R.id.view_pager_main);
    }

    /**
     * Does nothing while no registration id has been stored (empty preference).
     */
    private void sendFirebaseRegId() {

        String regId = myPreferences.getPreferences(MyPreferences.regId);
        if (!regId.equals("")) {
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            sendToken(regId, android_id);
        }


    }

    /**
     * Sends the request asynchronously through Retrofit's enqueue. The "" + prefix turns a null
     * argument into the text "null". The response is only logged, and a failure is only printed.
     */
    private void sendToken(String deviceToken, String deviceId) {

        final RequestInterface mRequestInterface = RetrofitClient.
                getClient1().create(RequestInterface.class);
        mRequestInterface.sendToken("" + deviceToken, "" + deviceId).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.i("", " ");


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.print("error" + t.getMessage());

            }
        });

    }

    /**
     * setupWithViewPager creates the tabs from the adapter, so setupTabIcons must run after it.
     * Before that, getTabAt would return null.
     */
    private void LoadTiles() {
        GeneralModel model = new GeneralModel();
        model.setId("2");
        model.setName("Landscape");
        model.setSlug(AppConstant.LANDSCAPE);
        model.setIcon(R.drawable.ic_stay_primary_landscape_black_24dp);
        data.add(model);

        pagerAdapter = new MainLandPagerAdapter(getSupportFragmentManager(), data, LandscapeActivity.this);
        viewPager.setAdapter(pagerAdapter);

        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter.notifyDataSetChanged();

        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag holds the drawable id as an Integer; toString and parseInt turn it back
                // into a resource id. A selected tab is tinted darkOrchid and an unselected one
                // colorPrimaryDark.
                Drawable myDrawable = ContextCompat.getDrawable(LandscapeActivity.this, Integer.parseInt(tab.getTag().toString()));

                Drawable wrapped = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(wrapped, getResources().getColor(R.color.darkOrchid));
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(wrapped);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Drawable myDrawable = ContextCompat.getDrawable(LandscapeActivity.this, Integer.parseInt(tab.getTag().toString()));

                Drawable wrapped = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(wrapped, getResources().getColor(R.color.colorPrimaryDark));
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(wrapped);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Gives each tab the custom layout, its icon id as tag, its name, and a tinted icon. Tab 0
     * gets the selected tint because the pager opens on page 0.
     */
    private void setupTabIcons() {
        for (int i = 0; i < data.size(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.tab_custom_layout_main);
            tabLayout.getTabAt(i).setTag(data.get(i).getIcon());
            ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).setText("" + data.get(i).getName());
            Drawable myDrawable = ContextCompat.getDrawable(LandscapeActivity.this, data.get(i).getIcon());

            Drawable wrapped = DrawableCompat.wrap(myDrawable);
            if (i == 0) {
                DrawableCompat.setTint(wrapped, getResources().getColor(R.color.darkOrchid));
            } else {
                DrawableCompat.setTint(wrapped, getResources().getColor(R.color.colorPrimaryDark));
            }
            ((ImageView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(wrapped);
        }
    }


    /**
     * After the default back handling, clears the static interstitial ad references held by the
     * landscape fragments.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (HomeFragmentLandscape.mInterstitialAdMob != null) {
            HomeFragmentLandscape.mInterstitialAdMob = null;
        }

        if (CategoryFragmentLandscape.interstitialAdFB != null) {
            CategoryFragmentLandscape.interstitialAdFB = null;
        }

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_landscape);
        bind();
        LoadTiles();



            // The UUID is only logged.
            String uuid = UUID.randomUUID().toString();
            Log.e("uuid", uuid);


            try {
                // Logs a Base64 SHA digest of each signing certificate of the named package. A
                // missing package or algorithm is only printed.
                PackageInfo info = getPackageManager().getPackageInfo("com.makewellvideostatus", PackageManager.GET_SIGNATURES);

                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }


            // Created here but registered only in onResume. The filters also include
            // "pushNotification", which this check ignores.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // checking for type intent filter
                    if (intent.getAction().equals("registrationComplete")) {
                        sendFirebaseRegId();
                    }
                }
            };

            String version = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Must be assigned before any broadcast can arrive; registration in onResume, which
            // comes after onCreate, guarantees that.
            myPreferences = new MyPreferences(LandscapeActivity.this);
        }



    @Override
    public void onPause() {
        // Pairs with the registrations in onResume, so the receiver is never left registered while
        // the activity is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The same receiver is registered for two actions; onReceive compares the action and acts
        // only on "registrationComplete".
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }
}
