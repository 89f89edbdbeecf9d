/*
 * Shows landscape video statuses in a two-column staggered grid, fetched page by page from a
 * Retrofit endpoint, with a Facebook banner and an AdMob interstitial. onCreateView builds the
 * list and shows a full-screen dialog, then after two seconds calls getCategory. getCategory
 * dismisses the dialog, requests the current page and appends the parsed items to the data list
 * that the adapter also holds. Each response overwrites page, limit and total_rec, and the scroll
 * listener reads them to decide whether to request another page. onRefresh resets the list and
 * these counters before fetching page 1, and the static interstitial is loaded here and exposed
 * through showAdmobInterstitial.
 */
package daily.updated.video.status.videostatus.documentscanner.LandscapeFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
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
import daily.updated.video.status.videostatus.documentscanner.adapter.HomeAdapter;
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

public class HomeFragmentLandscape extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    public HomeAdapter Adapter;
    public StaggeredGridLayoutManager mLayoutManager;
    /**
     * Paging counters come from the server's limit, page and total_rec. Load-more continues while
     * total_rec > limit * page: with total_rec 45 and limit 20, page 2 gives 45 > 40 so page 3 is
     * fetched, and page 3 gives 45 > 60, which stops it.
     */
    public int limit = 0;
    public int page = 1;
    public int total_rec = 0;
    /**
     * The same list object is passed to HomeAdapter, so appending here and then calling
     * notifyDataSetChanged is how the grid shows new items.
     */
    public ArrayList<ModelVideoList> data = new ArrayList<>();
    /**
     * Set from setUserVisibleHint, and load-more only fetches when it is true.
     */
    public boolean isVisibleToUser;
    FloatingActionButton fabGoToTop;
    RecyclerView RecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar2;
    RelativeLayout relScreenLoder;
    Dialog dialog;
    LinearLayout adsize;
    private AdView adView;
    /**
     * Static, so each onCreateView replaces the single interstitial shared by every instance and
     * by showAdmobInterstitial.
     */
    public static InterstitialAd mInterstitialAdMob;

    /**
     * The section number goes into the arguments bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static HomeFragmentLandscape newInstance(String sectionNumber) {
        HomeFragmentLandscape fragment = new HomeFragmentLandscape();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns false when there is no active network, and true when one exists and is connected or
     * connecting; getActivity() must be attached when this is called.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The order matters because loadAdmobAd loads through the static field, so showAdmobFullAd
        // must assign it first.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        adsize = view.findViewById(R.id.adsize);
        // The banner is only created and loaded when a network is present; otherwise its container
        // is hidden.
        if (isOnline()) {
            adsize.setVisibility(View.VISIBLE);
            adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = view.findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            adsize.setVisibility(View.GONE);
        }

        RecyclerView = view.findViewById(R.id.recycler_view);
        fabGoToTop = view.findViewById(R.id.fabGoToTop);
        progressBar2 = view.findViewById(R.id.progressBar2);
        relScreenLoder = view.findViewById(R.id.rel_screen_loder);

        RecyclerView.setHasFixedSize(true);

        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.addItemDecoration(new VideoThemeItemDecoration(getActivity(), 8));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());
        Adapter = new HomeAdapter(getActivity(), data, AppConstant.LANDSCAPE);
        RecyclerView.setAdapter(Adapter);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
        );

        // getVerticalSnapPreference is consulted while the smooth scroll runs, so overriding it
        // hides the go-to-top button during the scroll back to the top.
        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @SuppressLint({"WrongConstant", "RestrictedApi"})
            @Override
            protected int getVerticalSnapPreference() {
                fabGoToTop.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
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

                // The button appears once the first visible item index reaches 3, for example
                // after scrolling past the first row or two of the two-column grid.
                if (firstVisibleItem >= 3) {
                    fabGoToTop.setVisibility(View.VISIBLE);

                } else {

                    fabGoToTop.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadMore(int current_page) {
                // A next page is requested only when the server reported more records than limit *
                // page and this fragment is the visible tab; page is incremented before
                // getCategory reads it.
                if (total_rec > (limit * page)) {
                    if (isVisibleToUser) {
                        page++;
                        getCategory();
                    }
                }

            }
        });
        // The list is emptied before the delayed first fetch appends to it, so items from an
        // earlier view of this same fragment instance are dropped.
        data.clear();

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_lay);

        // getRealMetrics reports the full display size in pixels, including system decorations,
        // and the variables hold those pixel counts; the loading dialog is sized to them with a
        // transparent background.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        double yInches = displayMetrics.heightPixels;
        double xInches = displayMetrics.widthPixels;

        dialog.setCancelable(true);
        dialog.getWindow().setLayout((int) (xInches * 1), (int) (yInches * 1));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();


        // The first fetch starts 2000 ms after the view is created, and the loading dialog stays
        // up until getCategory dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getCategory();
            }
        }, 2000);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The call runs asynchronously through Retrofit's enqueue. Items are only appended when
     * success is 1, and a failure is just printed, so the list stays as it was.
     */
    public void getCategory() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (data.size() == 0) {
            swipeRefreshLayout.setRefreshing(false);
        }
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        // The page number is sent as a string together with the fixed action name and the
        // landscape type.
        Call<ResponseBody> call = requestInterface.getLatestStatus("statuslist", AppConstant.LANDSCAPE, "" + page);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.print("error" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // page, total_rec and limit are overwritten before success is checked. A
                    // missing key or a non-numeric value throws, which the catch below handles.
                    JSONObject jsonRootObjects = new JSONObject(response.body().string());
                    page = Integer.parseInt(jsonRootObjects.getString("page"));
                    total_rec = Integer.parseInt(jsonRootObjects.getString("total_rec"));
                    limit = Integer.parseInt(jsonRootObjects.getString("limit"));
                    int success = jsonRootObjects.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = jsonRootObjects.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ModelVideoList listData = new ModelVideoList();
                            // Each field is read with getString, which throws when the key is
                            // missing; the "" + forces a String value.
                            listData.setId("" + jsonObject.getString("id"));
                            listData.setName("" + jsonObject.getString("name"));
                            listData.setImgurl("" + jsonObject.getString("imgurl"));
                            listData.setVideourl("" + jsonObject.getString("videourl"));
                            listData.setTag("" + jsonObject.getString("tag"));
                            listData.setDownloads("" + jsonObject.getString("downloads"));
                            listData.setView("" + jsonObject.getString("view"));
                            listData.setShare("" + jsonObject.getString("share"));
                            listData.setStatus("" + jsonObject.getString("status"));
                            listData.setUser_id("" + jsonObject.getString("user_id"));
                            listData.setUser_name("" + jsonObject.getString("user_name"));
                            listData.setUser_imgurl("" + jsonObject.getString("user_imgurl"));
                            listData.setDatetime("" + jsonObject.getString("datetime"));
                            data.add(listData);
                        }
                        // The adapter is notified once, after the whole page has been appended.
                        Adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRefresh() {

        // When online, the list and paging counters go back to their first-page state and page 1
        // is fetched. When offline, a toast is shown instead.
        if (GlobalElements.isConnectingToInternet(getActivity())) {
            data.clear();
            Adapter.notifyDataSetChanged();
            page = 1;
            total_rec = 0;
            limit = 0;
            getCategory();
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        // This runs in both branches, so the refresh spinner is hidden immediately rather than
        // when the response arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Creates the interstitial with the unit id from resources and returns it unloaded. Its
     * onAdClosed listener reloads it, so a fresh ad is requested after each one is dismissed.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd ad = new InterstitialAd(getActivity());
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return ad;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Does nothing unless the interstitial exists and has finished loading.
     */
    public static void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
