/*
 * Sets up the main screen: two tab models (portrait and landscape) feed a pager adapter, and a
 * TabLayout linked to the ViewPager shows each one with a custom icon view tinted by selection.
 * onCreate must bind the views before loading the tiles. It also logs a random UUID and the key
 * hash of each signing certificate of a fixed package. A local broadcast receiver is active only
 * between onResume and onPause. On a completed registration it reads the saved registration id
 * from MyPreferences and posts it, with the device's ANDROID_ID, through Retrofit.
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

import daily.updated.video.status.videostatus.documentscanner.model.GeneralModel;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;
import daily.updated.video.status.videostatus.documentscanner.netutils.RequestInterface;
import daily.updated.video.status.videostatus.documentscanner.netutils.RetrofitClient;
import daily.updated.video.status.videostatus.documentscanner.pageadapter.MainPagerAdapter;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity
{
   LinearLayout drawerLayout;

   /**
    * Tab models in display order; the adapter builds its pages from this list and setupTabIcons
    * reads it by the same index, so list position i must match tab i.
    */
   ArrayList <GeneralModel> data=new ArrayList <>();
   MainPagerAdapter pagerAdapter;
   TabLayout         tabLayout;
   ViewPager         viewPager;

   /**
    * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
    * broadcasts while the screen is in the foreground.
    */
   private BroadcastReceiver mRegistrationBroadcastReceiver;
   /**
    * Assigned at the end of onCreate; the receiver that reads it is registered later, in onResume,
    * so it is set by the time sendFirebaseRegId runs.
    */
   MyPreferences myPreferences;

   /**
    * Must run before LoadTiles, which uses tabLayout and viewPager straight away.
    */
   private void bind()
   {
      drawerLayout = findViewById(R.id.drawer_layout);
      tabLayout = findViewById(R.id.tab_layout_main);
      viewPager = findViewById(R.id.view_pager_main);
   }

   private void sendFirebaseRegId()
   {
      String regId = myPreferences.getPreferences(MyPreferences.regId);
      // An empty stored id means no registration id has been saved yet, so nothing is sent.
      if(!regId.equals(""))
      {
         String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
         sendToken(regId,androidId);
      }
   }

   private void sendToken(String registrationId, String androidId)
   {
      RequestInterface apiService =
              RetrofitClient.getClient1().create(RequestInterface.class);
      // Concatenating with "" turns a null argument into the text "null" instead of passing null
      // to the request.
      Call<ResponseBody> call = apiService.sendToken(registrationId+"",androidId+"");
      // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks on
      // the main thread; neither callback reads the response body or status.
      call.enqueue(new Callback <ResponseBody>()
      {
         @Override
         public void onResponse(Call <ResponseBody> call, final Response <ResponseBody> response)
         {
            Log.i("", " ");
         }

         @Override
         public void onFailure(Call <ResponseBody> call, Throwable e)
         {
            System.out.print("error" + e.getMessage());
         }
      });
   }

   private void LoadTiles()
   {
      GeneralModel item= new GeneralModel();
      item.setId("1");
      item.setName("Portrait");
      item.setSlug(AppConstant.PORTRAIT);
      item.setIcon(R.drawable.ic_stay_primary_portrait_black_24dp);
      data.add(item);

      // A fresh instance is needed here; reusing the first object would put the same model in the
      // list twice.
      item=new GeneralModel();
      item.setId("2");
      item.setName("Landscape");
      item.setSlug(AppConstant.LANDSCAPE);
      item.setIcon(R.drawable.ic_stay_primary_landscape_black_24dp);
      data.add(item);

      pagerAdapter= new MainPagerAdapter(getSupportFragmentManager(),data,MainActivity.this);
      viewPager.setAdapter(pagerAdapter);
      // Keeps one page on each side of the current one built; with only two pages, both stay
      // alive.
      viewPager.setOffscreenPageLimit(1);
      pagerAdapter.notifyDataSetChanged();

      // Creates one tab per adapter page, so it must come before setupTabIcons; getTabAt returns
      // null for an index with no tab.
      tabLayout.setupWithViewPager(viewPager);
      setupTabIcons();
      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
      {
         @Override
         public void onTabSelected(TabLayout.Tab tab)
         {
            // The tag holds the icon resource id that setupTabIcons stored as an Integer; toString
            // followed by parseInt recovers the int. wrap gives a drawable that can take a tint.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MainActivity.this, Integer.parseInt(tab.getTag().toString())));
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.darkOrchid));
            ((ImageView)tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(drawable);

         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab)
         {
            // Same icon lookup as onTabSelected, but tinted with the unselected colour.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MainActivity.this, Integer.parseInt(tab.getTag().toString())));
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.colorPrimaryDark));
            ((ImageView)tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(drawable);
         }

         @Override
         public void onTabReselected(TabLayout.Tab tab)
         {

         }
      });
   }

   private void setupTabIcons()
   {
      for (int i = 0; i < data.size(); i++)
      {
         // Swaps the default tab view for the custom layout, so the tv_tab and tab_icon lookups
         // below find their views.
         tabLayout.getTabAt(i).setCustomView(R.layout.tab_custom_layout_main);


         tabLayout.getTabAt(i).setTag(data.get(i).getIcon());

         TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
         textView.setText(""+data.get(i).getName());

         Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, data.get(i).getIcon()));
         // The pager opens on page 0, and the listener is added only after this loop, so the first
         // tab's selected tint has to be set here.
         DrawableCompat.setTint(drawable, i == 0 ? getResources().getColor(R.color.darkOrchid) : getResources().getColor(R.color.colorPrimaryDark));
         ImageView imageView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_icon);
         imageView.setImageDrawable(drawable);
      }
   }

   @Override
   public void onBackPressed()
   {
      super.onBackPressed();
   }

   @SuppressLint("WrongConstant")
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
      bind();
      LoadTiles();
      // A new random UUID is made on each launch; it is only written to the log.
      String deviceId = UUID.randomUUID().toString();
      Log.e("uuid",deviceId);

      // log the key hash of each signing certificate
      try {
         // GET_SIGNATURES fills info.signatures for the named package; if that package isn't
         // installed, NameNotFoundException is thrown and nothing is logged.
         PackageInfo info = getPackageManager().getPackageInfo(
                 "com.makewellvideostatus",
                 PackageManager.GET_SIGNATURES);
         for (Signature signature : info.signatures) {
            // The "SHA" algorithm name resolves to SHA-1. The digest of each signature's bytes is
            // Base64-encoded into the logged key hash.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signature.toByteArray());
            Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
         }
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

      mRegistrationBroadcastReceiver = new BroadcastReceiver()
      {
         @Override
         public void onReceive(Context context, Intent intent) {
            // checking for type intent filter
            if (intent.getAction().equals("registrationComplete")) {

               sendFirebaseRegId();
            }
         }
      };

      String version = null;
      try {
         PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
         version = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      myPreferences = new MyPreferences(this);
   }

   @Override
   public void onPause()
   {
      // unregisterReceiver drops every filter registered for this receiver, so both registrations
      // made in onResume are removed by this one call.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
      super.onPause();
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // The same receiver is registered under two filters, "registrationComplete" and
      // "pushNotification". Registering again on each resume is balanced by the unregister in
      // onPause.
      LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
              new IntentFilter("registrationComplete"));


      // also listen for push notifications
      LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
              new IntentFilter("pushNotification"));
   }
}
