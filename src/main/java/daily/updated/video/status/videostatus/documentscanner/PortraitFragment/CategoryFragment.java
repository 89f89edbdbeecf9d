/*
 * Loads two lists from the server through Retrofit and shows them in two RecyclerViews.
 * getCategory fills gsCategories, which backs the horizontal ArtistAdapter list, and getartist
 * fills artist_data, which backs the two-column CategoryAdapter grid. Each request shows
 * relScreenLoder until a reply arrives. On a reply, it clears its list, parses a JSON object whose
 * "success" must be 1, and notifies the adapter bound to that list. Swipe-to-refresh reloads only
 * gsCategories. A Facebook interstitial lives in a static field that is rebuilt on each view
 * creation and resume, and the static showFBInterstitial shows it.
 */
package daily.updated.video.status.videostatus.documentscanner.PortraitFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class CategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Static, so every instance of this fragment and every caller of showFBInterstitial share one
     * ad, and each loadFBInterstitialAd call replaces it.
     */
    public static InterstitialAd interstitialAdFB;
    RecyclerView rvArtist,categoryRecyclerView;
    String type;
    private LinearLayoutManager mLayoutManager1;
    /**
     * Filled by getCategory and passed to artistAdapter, which is notified after each change to
     * the list.
     */
    public ArrayList<GSCategory> gsCategories=new ArrayList<>();
    private GridLayoutManager mLayoutManager;
    public CategoryAdapter categoryAdapter;
    public ArtistAdapter artistAdapter;
    /**
     * Filled by getartist with artist records and passed to categoryAdapter, so the grid in
     * categoryRecyclerView shows these artist entries.
     */
    public ArrayList<GSCategory> artist_data=new ArrayList<>();
    ProgressBar progressBar2;
    /**
     * Full-screen loader shown while a request is in flight; whichever reply or failure comes
     * first hides it, even if the other request is still pending.
     */
    RelativeLayout relScreenLoder;

    /**
     * Turns the swipe spinner off and shows the loader, then enqueues the call; the list is only
     * replaced later, when the callback runs.
     */
    @SuppressLint("WrongConstant")
    private void getCategory() {

        swipeRefreshLayout.setRefreshing(false);
        relScreenLoder.setVisibility(View.VISIBLE);

        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        requestInterface.getCategory("cactegory").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Hidden before parsing, so the loader goes away on any reply, including a
                // non-success or unparsable one.
                relScreenLoder.setVisibility(View.GONE);

                try {
                    // Cleared inside the try before the body is read, so a null body or a
                    // "success" other than 1 leaves the list empty rather than stale.
                    gsCategories.clear();
                    JSONObject o_job = new JSONObject(response.body().string());

                    if (o_job.getInt("success") == 1) {

                        JSONArray data_array = o_job.getJSONArray("data");
                        // A missing key or wrong type in entry k throws a JSONException out of the
                        // loop; entries 0 to k-1 stay in the list and the rest are dropped.
                        for (int k = 0; k < data_array.length(); k++) {
                            JSONObject data_job = data_array.getJSONObject(k);
                            GSCategory category = new GSCategory();
                            // get accepts a numeric or a string id, and the "" + turns either into
                            // text, so 7 becomes "7".
                            category.setCategory_id("" + data_job.get("category_id"));
                            category.setCategory_name("" + data_job.getString("category_name"));
                            category.setCategory_image("" + data_job.getString("category_image"));
                            category.setCategory_order("" + data_job.getString("category_order"));
                            category.setCategory_status("" + data_job.getString("category_status"));
                            gsCategories.add(category);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notified whatever the reply held, since the list was cleared above.
                artistAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // On a network failure the list is not cleared, so the entries shown before stay
                // on screen.
                relScreenLoder.setVisibility(View.GONE);

                System.out.print("error" + t.getMessage());
            }


        });

    }
    /**
     * Same flow as getCategory, against the "artist" request, mapping the artist_* keys onto
     * GSCategory's category fields so both adapters use one model.
     */
    @SuppressLint("WrongConstant")
    private void getartist() {

        swipeRefreshLayout.setRefreshing(false);
        relScreenLoder.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        requestInterface.getArtist("artist").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                relScreenLoder.setVisibility(View.GONE);

                try {
                    artist_data.clear();
                    JSONObject o_job = new JSONObject(response.body().string());

                    if (o_job.getInt("success") == 1) {

                        JSONArray data_array = o_job.getJSONArray("data");
                        for (int k = 0; k < data_array.length(); k++) {
                            JSONObject data_job = data_array.getJSONObject(k);
                            GSCategory category = new GSCategory();
                            category.setCategory_id("" + data_job.get("artist_id"));
                            category.setCategory_name("" + data_job.getString("artist_name"));
                            category.setCategory_image("" + data_job.getString("artist_image"));
                            category.setCategory_order("" + data_job.getString("artist_order"));
                            category.setCategory_status("" + data_job.getString("artist_status"));
                            artist_data.add(category);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so the grid also redraws when parsing failed and
                // artist_data was left empty.
                categoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                relScreenLoder.setVisibility(View.GONE);

                System.out.print("error" + t.getMessage());
            }


        });

    }

    /**
     * Builds the fragment with the section number stored under ARG_SECTION_NUMBER in its argument
     * bundle.
     */
    public static CategoryFragment newInstance(String section_number) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, section_number);
        args.putString(ARG_SECTION_NUMBER, section_number);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        // Also called from onResume, so the static ad is rebuilt every time the view is created or
        // the fragment resumes.
        loadFBInterstitialAd();

         categoryRecyclerView= rootView.findViewById(R.id.recycler_view);
        progressBar2=rootView.findViewById(R.id.progressBar2);
        relScreenLoder=rootView.findViewById(R.id.rel_screen_loder);
        rvArtist=rootView.findViewById(R.id.rv_artist);
        type = getArguments().getString("type");
        // Nested scrolling is switched off on both lists, so neither one takes part in nested
        // scrolling with its parent.
        ViewCompat.setNestedScrollingEnabled(rvArtist, false);
        ViewCompat.setNestedScrollingEnabled(categoryRecyclerView, false);
        // The fields outlive the view, so both lists are emptied here to keep a recreated view
        // from showing entries from the previous one.
        gsCategories.clear();

        artist_data.clear();
        categoryRecyclerView.setHasFixedSize(false);
        mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        categoryRecyclerView.setLayoutManager(mLayoutManager);
        categoryAdapter = new CategoryAdapter(getActivity(), artist_data,AppConstant.PORTRAIT);
        categoryRecyclerView.setAdapter(categoryAdapter);


        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);

        // Started before artistAdapter exists. This works because its callback only touches
        // categoryAdapter, which is created above.
        getartist();
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posted so the spinner reset runs once the view is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        rvArtist.setHasFixedSize(false);
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvArtist.setLayoutManager(mLayoutManager1);
        artistAdapter = new ArtistAdapter(getActivity(), gsCategories,AppConstant.PORTRAIT);
        rvArtist.setAdapter(artistAdapter);


       // Called only after artistAdapter is set, because its callback notifies that adapter.
       getCategory();

        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only gsCategories is reloaded; artist_data keeps its entries. In both branches the list is
     * emptied and notified at once, so old entries disappear before any reply arrives.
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
        // Runs after both branches, so the spinner is always off when onRefresh returns, even
        // after the online branch turned it on. Progress is shown through relScreenLoder instead.
        swipeRefreshLayout.setRefreshing(false);
    }
    private void loadFBInterstitialAd() {
        // Each call builds a new ad with the fb_interstitial unit id and overwrites the static
        // field; the listener below only logs events.
        interstitialAdFB = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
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
        });

        interstitialAdFB.loadAd();
    }

    /**
     * Static, so it can be called without a fragment instance; it does nothing when no ad has been
     * created or loaded yet.
     */
    public static void showFBInterstitial() {
        // Show the ad if it's ready

        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFBInterstitialAd();
    }
}
