/*
 * Shows two server-loaded lists on a landscape screen: a two-column grid filled by the artist
 * request and a horizontal strip filled by the category request. Each list is filled by its own
 * Retrofit call, which parses a JSON body with a success flag and a data array into GSCategory
 * items. Each adapter holds its list object, so each response clears and refills that list in
 * place and then notifies the matching adapter. Both requests share one loading overlay.
 * Pull-to-refresh reloads only the strip. A Facebook interstitial is kept in a static field and
 * rebuilt on view creation and on every resume.
 */
package daily.updated.video.status.videostatus.documentscanner.LandscapeFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.adapter.ArtistAdapter;
import daily.updated.video.status.videostatus.documentscanner.adapter.CategoryAdapter;
import daily.updated.video.status.videostatus.documentscanner.model.GSCategory;
import daily.updated.video.status.videostatus.documentscanner.netutils.GlobalElements;
import daily.updated.video.status.videostatus.documentscanner.netutils.RequestInterface;
import daily.updated.video.status.videostatus.documentscanner.netutils.RetrofitClient;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragmentLandscape extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private GridLayoutManager mLayoutManager;


    /**
     * Despite its name, this adapter is bound to artist_data and shown in the two-column grid;
     * getartist notifies it.
     */
    public CategoryAdapter categoryAdapter;
    /**
     * Bound to gsCategories and shown in the horizontal strip; getCategory notifies it.
     */
    public ArtistAdapter artistAdapter;


    /**
     * Filled by getCategory. The strip's adapter reads this same list object, so it must be
     * changed in place and never reassigned.
     */
    public ArrayList<GSCategory> gsCategories = new ArrayList<GSCategory>();
    /**
     * Filled by getartist for the grid; the same in-place rule as gsCategories applies.
     */
    public ArrayList<GSCategory> artist_data = new ArrayList<GSCategory>();

    ProgressBar progressBar2;
    RecyclerView rvArtist, categoryRecyclerView;
    /**
     * Loading overlay shared by both requests. Whichever response or failure arrives first hides
     * it, even if the other request is still running.
     */
    RelativeLayout relScreenLoder;
    SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    private LinearLayoutManager mLayoutManager1;
    /**
     * Static, so showFBInterstitial can be called without an instance. Each onCreateView and
     * onResume replaces it with a new ad that starts loading, and the previous ad is dropped.
     */
    public static InterstitialAd interstitialAdFB;


    public CategoryFragmentLandscape() {
    }


    /**
     * Stores param1 in the fragment's arguments under ARG_SECTION_NUMBER, so the value is kept in
     * the argument bundle the framework restores when it recreates the fragment.
     */
    public static CategoryFragmentLandscape newInstance(String param1) {
        CategoryFragmentLandscape fragment = new CategoryFragmentLandscape();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);

        context = container.getContext();


        // Starts loading the interstitial so that it may be ready when showFBInterstitial is
        // called; nothing is shown here.
        loadFBInterstitialAd();


        categoryRecyclerView = view.findViewById(R.id.recycler_view);
        progressBar2 = view.findViewById(R.id.progressBar2);
        relScreenLoder = view.findViewById(R.id.rel_screen_loder);
        rvArtist = view.findViewById(R.id.rv_artist);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);


        // Nested scrolling is turned off on both lists, so they don't dispatch nested scroll
        // events to an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rvArtist, false);
        ViewCompat.setNestedScrollingEnabled(categoryRecyclerView, false);


        // The lists are emptied before the adapters are attached, because a recreated view reuses
        // this fragment instance and its field lists.
        gsCategories.clear();
        artist_data.clear();


        categoryRecyclerView.setHasFixedSize(false);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        categoryRecyclerView.setLayoutManager(mLayoutManager);
        // The grid adapter gets artist_data, which getartist then fills asynchronously.
        categoryAdapter = new CategoryAdapter(getActivity(), artist_data, AppConstant.LANDSCAPE);
        categoryRecyclerView.setAdapter(categoryAdapter);
        getartist();


        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posted so it runs once the layout is attached; it clears any refresh indicator left on.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // The strip is a horizontal linear list over gsCategories, filled by getCategory.
        rvArtist.setHasFixedSize(false);
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvArtist.setLayoutManager(mLayoutManager1);
        artistAdapter = new ArtistAdapter(getActivity(), gsCategories, AppConstant.LANDSCAPE);
        rvArtist.setAdapter(artistAdapter);
        getCategory();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Reloads only the strip and leaves the grid data as it is. The list is cleared and the
     * adapter notified first, so stale items vanish at once. When offline, the strip stays empty
     * and a toast is shown.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRefresh() {

        if (GlobalElements.isConnectingToInternet(getActivity())) {
            gsCategories.clear();
            artistAdapter.notifyDataSetChanged();
            getCategory();
            swipeRefreshLayout.setRefreshing(true);
        } else {
            gsCategories.clear();
            artistAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }

        // Runs after both branches, so the indicator ends up off even right after being set on.
        // The overlay shown by getCategory signals progress instead.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Shows the overlay and enqueues the category request. On Android, Retrofit runs the callback
     * on the main thread, so the views and the list can be touched directly.
     */
    @SuppressLint("WrongConstant")
    private void getCategory() {
        swipeRefreshLayout.setRefreshing(false);
        relScreenLoder.setVisibility(View.VISIBLE);

        RequestInterface userService = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = userService.getCategory("cactegory");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // On a network failure only the overlay is hidden. The list and the adapter are
                // left unchanged.
                relScreenLoder.setVisibility(View.GONE);
                System.out.print("error" + t.getMessage());
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                relScreenLoder.setVisibility(View.GONE);
                try {
                    // The list is emptied before parsing. If success is not 1, or parsing throws,
                    // it stays empty or holds only the entries parsed before the error; the strip
                    // is notified either way.
                    gsCategories.clear();
                    // For a non-2xx response Retrofit's body() is null, so this line throws. The
                    // catch logs it and the strip is then notified with an empty list.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // If success is missing, getInt throws, which also ends in the catch with an
                    // empty list.
                    int res = jsonObject.getInt("success");
                    if (res == 1) {


                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            GSCategory ServerData = new GSCategory();
                            // The id is read with get, so a JSON number such as 7 becomes "7". The
                            // other fields use getString, which throws on a missing key and stops
                            // the loop.
                            ServerData.setCategory_id("" + obj.get("category_id"));
                            ServerData.setCategory_name("" + obj.getString("category_name"));
                            ServerData.setCategory_image("" + obj.getString("category_image"));
                            ServerData.setCategory_order("" + obj.getString("category_order"));
                            ServerData.setCategory_status("" + obj.getString("category_status"));


                            gsCategories.add(ServerData);
                        }

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                // Kept outside the try, so the strip refreshes whether parsing succeeded, failed
                // part way or never started.
                artistAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Same flow as getCategory, but for the artist request. It fills artist_data and notifies the
     * grid adapter.
     */
    @SuppressLint("WrongConstant")
    private void getartist() {
        swipeRefreshLayout.setRefreshing(false);
        relScreenLoder.setVisibility(View.VISIBLE);

        RequestInterface userService = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = userService.getArtist("artist");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                relScreenLoder.setVisibility(View.GONE);
                System.out.print("error" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                relScreenLoder.setVisibility(View.GONE);
                try {
                    artist_data.clear();
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    int res = jsonObject.getInt("success");
                    if (res == 1) {


                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            GSCategory ServerData = new GSCategory();
                            // Artist fields are stored through the category setters, so artist_id
                            // becomes the item's category id, and so on; both adapters read the
                            // one model type.
                            ServerData.setCategory_id("" + obj.get("artist_id"));
                            ServerData.setCategory_name("" + obj.getString("artist_name"));
                            ServerData.setCategory_image("" + obj.getString("artist_image"));
                            ServerData.setCategory_order("" + obj.getString("artist_order"));
                            ServerData.setCategory_status("" + obj.getString("artist_status"));

                            artist_data.add(ServerData);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notified even after an exception, as in getCategory.
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Builds a new interstitial for the fb_interstitial2 placement, attaches a listener that only
     * logs, and starts loading. Showing it is left to showFBInterstitial.
     */
    private void loadFBInterstitialAd() {

        interstitialAdFB = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interstitial2));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };

        interstitialAdFB.setAdListener(interstitialAdListener);

        interstitialAdFB.loadAd();
    }

    /**
     * Shows the current interstitial only when one exists and has finished loading; otherwise it
     * does nothing, so callers need no checks of their own.
     */
    public static void showFBInterstitial() {

        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Each resume replaces the static interstitial with a new one that starts loading, so an ad
     * that loaded earlier but was never shown is discarded.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFBInterstitialAd();
    }
}
