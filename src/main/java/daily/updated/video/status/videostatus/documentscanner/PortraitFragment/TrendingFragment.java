/*
 * Shows a two-column staggered list of portrait popular-status videos fetched page by page from a
 * server, with a banner ad and a full-screen interstitial. onCreateView builds the list over the
 * shared data list, then calls onRefresh, which clears it, resets the paging counters and calls
 * getCategory for page 1. getCategory sends an asynchronous request; when the response arrives it
 * appends the parsed items to data and notifies the adapter. The scroll listener's onLoadMore
 * raises page and calls getCategory again while more records remain and the fragment is marked
 * visible. The interstitial sits in a static field so other classes can show it through
 * showAdmobInterstitial.
 */
package daily.updated.video.status.videostatus.documentscanner.PortraitFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.VideoThemeItemDecoration;
import daily.updated.video.status.videostatus.documentscanner.adapter.TrendingAdapter;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
import daily.updated.video.status.videostatus.documentscanner.netutils.GlobalElements;
import daily.updated.video.status.videostatus.documentscanner.netutils.RequestInterface;
import daily.updated.video.status.videostatus.documentscanner.netutils.RetrofitClient;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;
import daily.updated.video.status.videostatus.documentscanner.support.EndlessRecyclerOnScrollListenerForStrageredView;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public TrendingAdapter Adapter;
    /**
     * Passed to the adapter in onCreateView; getCategory appends to it and onRefresh clears it,
     * each followed by notifyDataSetChanged.
     */
    public ArrayList<ModelVideoList> data = new ArrayList<>();
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Mirrors setUserVisibleHint; onLoadMore fetches further pages only while this is true.
     */
    public boolean isVisibleToUser = false;
    RecyclerView RecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton fabGoToTop;
    public StaggeredGridLayoutManager mLayoutManager;
    /**
     * Static, so every instance shares one interstitial; each onCreateView replaces it, and
     * showAdmobInterstitial reads it.
     */
    public static InterstitialAd mInterstitialAdMob;
    private AdView adView;
    LinearLayout adsize;
    ProgressBar progressBar2;
    RelativeLayout relScreenLoder;
    /**
     * limit, page and total_rec are overwritten from each response and together decide whether
     * another page exists; onRefresh resets them to 0, 1 and 0.
     */
    public int limit = 0;
    public int page = 1;
    public int total_rec = 0;
    boolean isLoading = false;

    /**
     * The request is asynchronous, so page, total_rec and limit change only when the callback
     * runs, not on return from this method.
     */
    @SuppressLint("WrongConstant")
    public void getCategory() {
        // The full-screen loader appears only while the list is empty, so later pages load beneath
        // the items already shown.
        if (data.size() == 0) {
            swipeRefreshLayout.setRefreshing(false);
            relScreenLoder.setVisibility(View.VISIBLE);
        }
        String pages = "" + page;
        RequestInterface api = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = api.getLatestStatus("popularstatus", AppConstant.PORTRAIT, pages);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            @SuppressLint("WrongConstant")
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (relScreenLoder != null) {
                    relScreenLoder.setVisibility(View.GONE);
                }

                try {
                    // Retrofit gives a null body for an unsuccessful HTTP status; the resulting
                    // exception is caught below and nothing is added.
                    JSONObject resobj = new JSONObject(response.body().string());
                    // The counters are read before success is checked, so they update even when no
                    // items come back; a non-numeric value throws and drops the whole response.
                    page = Integer.parseInt(resobj.getString("page"));
                    total_rec = Integer.parseInt(resobj.getString("total_rec"));
                    limit = Integer.parseInt(resobj.getString("limit"));

                    // Only success == 1 adds items. getString throws on a missing key, so one bad
                    // item ends the loop: items parsed before it stay in data, but
                    // notifyDataSetChanged is skipped.
                    if (resobj.getInt("success") == 1) {
                        JSONArray jarray = resobj.getJSONArray("data");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject p = jarray.getJSONObject(i);
                            ModelVideoList cd12 = new ModelVideoList();
                            cd12.setId("" + p.getString("id"));
                            cd12.setName("" + p.getString("name"));
                            cd12.setImgurl("" + p.getString("imgurl"));
                            cd12.setVideourl("" + p.getString("videourl"));
                            cd12.setTag("" + p.getString("tag"));
                            cd12.setDownloads("" + p.getString("downloads"));
                            cd12.setView("" + p.getString("view"));
                            cd12.setShare("" + p.getString("share"));
                            cd12.setStatus("" + p.getString("status"));
                            cd12.setDatetime("" + p.getString("datetime"));
                            cd12.setUser_id("" + p.getString("user_id"));
                            cd12.setUser_name("" + p.getString("user_name"));
                            cd12.setUser_imgurl("" + p.getString("user_imgurl"));
                            // Appended at the end, so pages accumulate in the order their
                            // responses arrive.
                            data.add(cd12);
                        }
                        Adapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    // Parse and read errors are only printed; data keeps whatever was added before
                    // the error.
                    e.printStackTrace();
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the loader and prints the message; data is left
                // unchanged.
                relScreenLoder.setVisibility(View.GONE);
                System.out.print("error" + t.getMessage());
            }
        });
    }

    /**
     * Stores the given section number in the fragment arguments under ARG_SECTION_NUMBER.
     */
    public static TrendingFragment newInstance(String sectionNumber) {
        TrendingFragment fragment = new TrendingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True for a network that is connected or still connecting. getActivity() must be non-null, so
     * call this only while the fragment is attached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must come before loadAdmobAd, which loads into the static field and would throw on null.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        //fb banner
        adsize = view.findViewById(R.id.adsize);
        //Check for network connectivity
        if (isOnline()) {
            // The banner is created only if the device is online when the view is built; offline,
            // the container stays hidden and no AdView exists.
            adsize.setVisibility(View.VISIBLE);
            // Instantiate an AdView view
            adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner),
                    AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = view.findViewById(R.id.banner_container);

            // Add the ad view to the layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();
        } else {
            adsize.setVisibility(View.GONE);
        }
        RecyclerView = view.findViewById(R.id.recycler_view);
        fabGoToTop = view.findViewById(R.id.fabGoToTop);
        progressBar2 = view.findViewById(R.id.progressBar2);
        relScreenLoder = view.findViewById(R.id.rel_screen_loder);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.setLayoutManager(mLayoutManager);
        // Adds spacing between tiles.
        VideoThemeItemDecoration itemDecoration = new VideoThemeItemDecoration(getActivity(), 8);
        RecyclerView.addItemDecoration(itemDecoration);
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        Adapter = new TrendingAdapter(getActivity(), data, AppConstant.PORTRAIT);
        RecyclerView.setAdapter(Adapter);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Needs Adapter and swipeRefreshLayout assigned above, since onRefresh uses both; it loads
        // page 1 before the pull listener is attached.
        onRefresh();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner is cleared after the layout pass as well.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
        );
        // Returning -1 is LinearSmoothScroller's SNAP_TO_START, so item 0 lines up with the top;
        // the button is hidden whenever the scroller asks for this preference.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @SuppressLint({"RestrictedApi", "WrongConstant"})
            @Override
            public int getVerticalSnapPreference() {
                fabGoToTop.setVisibility(View.GONE);
                return -1;
            }
        };
        fabGoToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        });

        RecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListenerForStrageredView(mLayoutManager) {
            @SuppressLint("RestrictedApi")
            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {
                // The go-to-top button appears once the first visible item index reaches 3.
                if (firstVisibleItem >= 3) {
                    fabGoToTop.setVisibility(View.VISIBLE);
                } else {
                    fabGoToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                // Example: total_rec 45, limit 20, page 2 gives 45 > 40, so page 3 is requested;
                // after that response, 45 > 60 fails and loading stops.
                if (total_rec > limit * page) {
                    // A fragment not marked visible skips the request and leaves page unchanged.
                    if (isVisibleToUser) {
                        page++;
                        getCategory();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onRefresh() {
        if (GlobalElements.isConnectingToInternet(getActivity())) {
            data.clear();
            Adapter.notifyDataSetChanged();
            // Reset before getCategory so the request asks for the first page and the next
            // response sets fresh counters.
            page = 1;
            total_rec = 0;
            limit = 0;
            getCategory();
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

    }

    /**
     * Builds the interstitial without loading it. After each close it loads a new ad, so a later
     * show has one ready.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());

        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    /**
     * Loads into the static field, not a parameter, so mInterstitialAdMob must already be
     * assigned.
     */
    private void loadAdmobAd() {
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequestInterstitial);
    }

    /**
     * Shows nothing unless an ad has finished loading; it is safe to call before onCreateView
     * because of the null check.
     */
    public static void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
