/*
 * Shows a paged, two-column staggered grid of landscape "popularstatus" videos fetched with
 * Retrofit, with pull-to-refresh, endless scrolling, a go-to-top button and a banner ad shown only
 * when the device is online at view creation. onCreateView wires the views and the adapter, then
 * calls onRefresh, which resets the paging fields and calls getCategory. getCategory enqueues a
 * request for the current page, and its callback parses the JSON into the shared data list that
 * HomeAdapter displays. The scroll listener raises page and calls getCategory again while more
 * records remain and the fragment is visible to the user, so page, limit and total_rec are shared
 * state between the callback and the listener.
 */
package daily.updated.video.status.videostatus.documentscanner.LandscapeFragment;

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
import retrofit2.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 */
public class TrendingFragmentLandscape extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key under which newInstance stores its string argument in the fragment's arguments bundle.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    LinearLayout adsize;
    RecyclerView RecyclerView;
    public StaggeredGridLayoutManager mLayoutManager;
    FloatingActionButton fabGoToTop;
    SwipeRefreshLayout swipeRefreshLayout;
    public HomeAdapter Adapter;
    ProgressBar progressBar2;
    RelativeLayout relScreenLoder;
    /**
     * Set by setUserVisibleHint and checked in onLoadMore, so a pager page the user is not looking
     * at never fetches further pages.
     */
    public boolean isVisibleToUser = false;
    /**
     * Paging state, overwritten from each response; for example limit 20, page 2 and total_rec 50
     * gives 50 > 40, so one more page is loaded, then 50 > 60 fails and loading stops.
     */
    public int limit = 0;
    public int page = 1;
    public int total_rec = 0;
    /**
     * The same list object is handed to HomeAdapter, so appending here or clearing in onRefresh
     * followed by notifyDataSetChanged is all the adapter needs.
     */
    public ArrayList<ModelVideoList> data = new ArrayList<>();
    private AdView adView;
    public TrendingFragmentLandscape() {

    }

    @SuppressLint("WrongConstant")
    public void getCategory() {
        // The full-screen loader is shown only for an empty list, which means the first page or a
        // refresh; later pages append below the existing items without it.
        if (data.size() == 0) {
            swipeRefreshLayout.setRefreshing(false);
            relScreenLoder.setVisibility(View.VISIBLE);
        }
        Retrofit retrofit = RetrofitClient.getClient();
        // The current value of page is sent as a string, so callers must set page before calling
        // this.
        Call<ResponseBody> call = retrofit.create(RequestInterface.class).getLatestStatus("popularstatus", AppConstant.LANDSCAPE, "" + page);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The loader is hidden before parsing, so it disappears even if the body cannot be
                // read or parsed.
                if (relScreenLoder != null) {
                    relScreenLoder.setVisibility(View.GONE);
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Counts arrive as strings and are parsed to int; if a later field fails to
                    // parse, the fields already parsed keep their new values.
                    page = Integer.parseInt(jsonObject.getString("page"));
                    total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
                    limit = Integer.parseInt(jsonObject.getString("limit"));
                    int success = jsonObject.getInt("success");
                    // Items are appended only when success is 1; any other value leaves the list
                    // as it is.
                    if (success == 1) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Each field is read with getString, so a missing key throws and stops
                            // the loop; items already added stay in data, but the adapter is not
                            // notified.
                            JSONObject object = array.getJSONObject(i);
                            ModelVideoList video = new ModelVideoList();
                            video.setId("" + object.getString("id"));
                            video.setName("" + object.getString("name"));
                            video.setImgurl("" + object.getString("imgurl"));
                            video.setVideourl("" + object.getString("videourl"));
                            video.setTag("" + object.getString("tag"));
                            video.setDownloads("" + object.getString("downloads"));
                            video.setView("" + object.getString("view"));
                            video.setShare("" + object.getString("share"));
                            video.setStatus("" + object.getString("status"));
                            video.setDatetime("" + object.getString("datetime"));
                            video.setUser_id("" + object.getString("user_id"));
                            video.setUser_name("" + object.getString("user_name"));
                            video.setUser_imgurl("" + object.getString("user_imgurl"));
                            data.add(video);
                        }
                        // One full-set notification after the whole page has been appended.
                        Adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Any read or parse error ends up here and is printed only; the list keeps
                    // whatever was appended before the error.
                    e.printStackTrace();
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the list is left as it is, and page keeps the value it was
                // requested with.
                relScreenLoder.setVisibility(View.GONE);
                System.out.print("error" + t.getMessage());
            }
        });
    }

    public static TrendingFragmentLandscape newInstance(String param1) {
        TrendingFragmentLandscape fragment = new TrendingFragmentLandscape();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True when the active network is connected or connecting; it is consulted only once, to
     * decide whether the banner ad is built.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        adsize = rootView.findViewById(R.id.adsize);
        // With no connection the ad container is hidden and no AdView is created, so adView stays
        // null.
        if (isOnline()) {
            adsize.setVisibility(View.VISIBLE);
            adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            adsize.setVisibility(View.GONE);
        }
        RecyclerView = (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.recycler_view);
        fabGoToTop = rootView.findViewById(R.id.fabGoToTop);
        progressBar2 = rootView.findViewById(R.id.progressBar2);
        relScreenLoder = rootView.findViewById(R.id.rel_screen_loder);

        RecyclerView.setHasFixedSize(true);
        // Two columns laid out vertically; the staggered layout lets items of different heights
        // pack into each column.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.setLayoutManager(mLayoutManager);

        int spacing = 8;
        RecyclerView.addItemDecoration(new VideoThemeItemDecoration(getActivity(), spacing));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter must exist before onRefresh runs below, because onRefresh notifies it.
        Adapter = new HomeAdapter(getActivity(), data, AppConstant.LANDSCAPE);
        RecyclerView.setAdapter(Adapter);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Starts the first load directly; the listener registered next only handles later swipe
        // gestures.
        onRefresh();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs after the view is laid out, leaving the swipe spinner off once the
        // fragment first appears.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);

                                    }
                                }
        );

        // SNAP_TO_START aligns the target item with the top of the list; the fab is also hidden
        // whenever the scroller asks for this preference during the scroll.
        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @SuppressLint({"RestrictedApi", "WrongConstant"})
            @Override
            public int getVerticalSnapPreference() {
                fabGoToTop.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        fabGoToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the first video, so a tap scrolls smoothly back to the top.
                smoothScroller.setTargetPosition(0);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        });

        RecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListenerForStrageredView(mLayoutManager) {
            @SuppressLint("RestrictedApi")
            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {
                // The fab appears once the first visible position is 3 or more; at position 2 it
                // is hidden again.
                if (firstVisibleItem >= 3) {
                    fabGoToTop.setVisibility(View.VISIBLE);
                } else {
                    fabGoToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                // The page number the listener passes in is not used; paging relies on the page,
                // limit and total_rec fields set by the last response.
                if (total_rec > (limit * page) && isVisibleToUser) {
                    page++;
                    getCategory();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRefresh() {
        // Paging is reset before the fetch, so getCategory requests page 1 and shows the
        // full-screen loader because data is now empty.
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
        // Both branches end with the swipe spinner off; first-page progress is shown through
        // relScreenLoder inside getCategory.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
