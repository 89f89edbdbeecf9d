/*
 * Builds a screen with a single "Portrait" tab whose page comes from the shared pager adapter,
 * using the same custom tab view and selection tinting as the main screen. onCreate binds the
 * views, loads the tile, then creates the registration receiver and MyPreferences. While the
 * screen is in the foreground, a "registrationComplete" broadcast makes it send the stored
 * registration id and ANDROID_ID to the server. Leaving with back also sets static fields on
 * HomeFragment and CategoryFragment to null.
 */
package daily.updated.video.status.videostatus.documentscanner;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.CategoryFragment;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.HomeFragment;
import daily.updated.video.status.videostatus.documentscanner.model.GeneralModel;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;
import daily.updated.video.status.videostatus.documentscanner.netutils.RequestInterface;
import daily.updated.video.status.videostatus.documentscanner.netutils.RetrofitClient;
import daily.updated.video.status.videostatus.documentscanner.pageadapter.MainPagerAdapter;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PortraitActivity extends AppCompatActivity
{
   LinearLayout drawerLayout;

   /**
    * Holds one tab model; setupTabIcons walks it by index, so its size sets how many tabs get a
    * custom view.
    */
   ArrayList <GeneralModel> data=new ArrayList <>();
   MainPagerAdapter pagerAdapter;
   TabLayout         tabLayout;
   ViewPager         viewPager;

   /**
    * Lives from onCreate on; it is registered in onResume and unregistered in onPause, so it only
    * runs in the foreground.
    */
   private BroadcastReceiver mRegistrationBroadcastReceiver;
   /**
    * Created last in onCreate, before onResume registers the receiver that uses it.
    */
   MyPreferences myPreferences;

   /**
    * Has to run before LoadTiles, which reads tabLayout and viewPager.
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
      // An empty value means no id has been stored, and the request is skipped.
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
      // Adding "" turns a null id into the string "null" before the request is built.
      Call<ResponseBody> call = apiService.sendToken(registrationId+"",androidId+"");
      // The request runs in the background, and the callbacks only log; the server's answer is not
      // read.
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


      // The adapter makes its pages from data, so this screen gets exactly one page.
      pagerAdapter= new MainPagerAdapter(getSupportFragmentManager(),data,PortraitActivity.this);
      viewPager.setAdapter(pagerAdapter);
      // With a single page, this limit has nothing else to keep alive.
      viewPager.setOffscreenPageLimit(1);
      pagerAdapter.notifyDataSetChanged();

      // Creates the tabs from the adapter's pages; setupTabIcons must follow, because getTabAt(i)
      // is null until the tabs exist.
      tabLayout.setupWithViewPager(viewPager);
      setupTabIcons();
      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
      {
         @Override
         public void onTabSelected(TabLayout.Tab tab)
         {
            // The tag set in setupTabIcons is the icon resource id as an Integer; it goes through
            // toString and parseInt back to an int before the drawable is loaded and tinted.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(PortraitActivity.this, Integer.parseInt(tab.getTag().toString())));
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.darkOrchid));
            ((ImageView)tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(drawable);

         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab)
         {
            // Unselected state: the same icon, tinted with colorPrimaryDark.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(PortraitActivity.this, Integer.parseInt(tab.getTag().toString())));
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
         tabLayout.getTabAt(i).setCustomView(R.layout.tab_custom_layout_main);


         // Stores the icon resource id so the selection listener can rebuild and retint the icon
         // without reading data.
         tabLayout.getTabAt(i).setTag(data.get(i).getIcon());

         TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
         textView.setText(""+data.get(i).getName());

         Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, data.get(i).getIcon()));
         // Index 0 is tinted as selected because the pager starts there, and the listener is added
         // after this runs.
         DrawableCompat.setTint(drawable, i == 0 ? getResources().getColor(R.color.darkOrchid) : getResources().getColor(R.color.colorPrimaryDark));
         ImageView imageView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_icon);
         imageView.setImageDrawable(drawable);
      }
   }

   @Override
   public void onBackPressed()
   {
      super.onBackPressed();
      // These assignments run after the default back handling, so both static fields hold null
      // from now until something sets them again.
      HomeFragment.mInterstitialAdMob = null;
      CategoryFragment.interstitialAdFB = null;
   }

   @SuppressLint("WrongConstant")
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_portrait);
      bind();
      LoadTiles();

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
      // One unregister removes both filter registrations made in onResume.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
      super.onPause();
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Registers the receiver under "registrationComplete" and again under "pushNotification";
      // onPause undoes both.
      LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
              new IntentFilter("registrationComplete"));


      // also listen for push notifications
      LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
              new IntentFilter("pushNotification"));
   }
}
