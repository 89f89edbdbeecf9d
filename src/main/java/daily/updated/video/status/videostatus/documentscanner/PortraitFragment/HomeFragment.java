/*
 * Shows a two-column staggered grid of portrait video items fetched page by page from a Retrofit
 * endpoint, with Facebook banner and AdMob interstitial ads around it. On first view a full-screen
 * dialog shows until getCategory runs two seconds after layout; getCategory replaces the list with
 * one page, and scrolling calls loadMore, which appends further pages. The fields page, limit and
 * total_rec are shared between both request paths and are overwritten from every successful
 * response body. A swipe refresh resets them and reloads. Load-more runs only after
 * setUserVisibleHint has set isVisibleToUser to true.
 */
package daily.updated.video.status.videostatus.documentscanner.PortraitFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    public ArrayList<ModelVideoList> data = new ArrayList<>();
    /**
     * Paging state read by the scroll listener: page is the last page the server echoed back,
     * limit the items per page and total_rec the total count. While total_rec is 0, load-more
     * never fires.
     */
    public int limit = 0, page = 1, total_rec = 0;
    public StaggeredGridLayoutManager mLayoutManager;
    public boolean isVisibleToUser;
    Dialog dialog;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar2;
    RecyclerView RecyclerView;
    FloatingActionButton fabGoToTop, tn;
    RelativeLayout relScreenLoder;
    LinearLayout adsize;
    public HomeAdapter Adapter;
    /**
     * Static so that showAdmobInterstitial can be called without a fragment instance; each new
     * view creates a new interstitial and replaces it.
     */
    public static InterstitialAd mInterstitialAdMob;
    private AdView adView;
    private Animation animzoom;
    private Animation animout;

    public static HomeFragment newInstance(String ori_type) {
        // The string is stored under ARG_SECTION_NUMBER in the arguments bundle so that it
        // survives the fragment being recreated.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, ori_type);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isOnline() {
        // Needs an attached activity, because getActivity() supplies the system service.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The order matters: loadAdmobAd reads the static field, so it must be assigned before the
        // load is requested.
        mInterstitialAdMob = this.showAdmobFullAd();
        this.loadAdmobAd();
        Log.e("====", "onCreateView: " );
        adsize = rootView.findViewById(R.id.adsize);

        // The banner is created only when online; otherwise its container is hidden, so the layout
        // takes no space for it.
        if (isOnline()) {
            adsize.setVisibility(View.VISIBLE);
            adView = new AdView(this.getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            adsize.setVisibility(View.GONE);
        }

        RecyclerView = rootView.findViewById(R.id.recycler_view);
        fabGoToTop = rootView.findViewById(R.id.fabGoToTop);
        progressBar2 = rootView.findViewById(R.id.progressBar2);
        relScreenLoder = rootView.findViewById(R.id.rel_screen_loder);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);

        RecyclerView.setHasFixedSize(true);

        // Two columns, scrolling vertically; cells can differ in height.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.addItemDecoration(new VideoThemeItemDecoration(getActivity(), 8));
        RecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A loading dialog sized to the full real screen in pixels, with a transparent window
        // background. It stays up until getCategory dismisses it.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_lay);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        double d1 = displayMetrics.heightPixels;
        double d2 = displayMetrics.widthPixels;
        dialog.setCancelable(true);
        dialog.getWindow().setLayout((int) (d2 * 1), (int) (d1 * 1));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        swipeRefreshLayout.setOnRefreshListener(this);
        // post defers the work until the layout is attached. The first load then waits a further
        // 2000 ms, and during that time the dialog is showing.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCategory();
                    }
                }, 2000);
            }
        });

        Log.e("====1", "onCreateView: " + data.size());
        // The adapter is given the same data list, so any change to data appears after one of the
        // notify calls.
        Adapter = new HomeAdapter(getActivity(), data, AppConstant.PORTRAIT);
        RecyclerView.setAdapter(Adapter);

        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @SuppressLint({"RestrictedApi", "WrongConstant"})
            @Override
            public int getVerticalSnapPreference() {
                // Hide the button while scrolling back to the top
                fabGoToTop.setVisibility(View.GONE);
                // SNAP_TO_START lines up the top of the target item, position 0, with the top of
                // the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        fabGoToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScroller.setTargetPosition(0);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        });

        RecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListenerForStrageredView(mLayoutManager) {
            @SuppressLint("RestrictedApi")
            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {
                // The button shows once the fourth item (index 3) or a later one is first visible.
                // It hides again near the top.
                fabGoToTop.setVisibility(firstVisibleItem >= 3 ? fabGoToTop.VISIBLE : fabGoToTop.GONE);
            }

            @Override
            public void onLoadMore(int current_page) {
                // More pages remain while limit*page is below total_rec. For example, with
                // total_rec 45 and limit 20: at page 2, 45 > 40, so page 3 loads; at page 3, 60 ≥
                // 45, so it stops.
                if (total_rec > (limit * page)) {
                    // isVisibleToUser stays false until setUserVisibleHint(true) arrives, so a
                    // fragment that is not visible does not page.
                    if (isVisibleToUser)
                        loadMore();
                }
            }
        });

        return rootView;
    }

    /**
     * Advances page and requests it. The response handler appends the new items to data; a failed
     * request steps page back, so the next scroll asks for the same page again.
     */
    private void loadMore() {
        page++;
        Call<ResponseBody> videocategory =
                RetrofitClient.getClient().create(RequestInterface.class).getLatestStatus("statuslist", AppConstant.PORTRAIT, "" + page);
        videocategory.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                page--;
                System.out.print("error" + e.getMessage());
            }

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // The server's page, total_rec and limit overwrite the local values before
                    // success is checked. If any of these keys is missing, parsing throws, the
                    // catch takes it, and nothing is appended.
                    page = Integer.parseInt(jsonObject.getString("page"));
                    total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
                    limit = Integer.parseInt(jsonObject.getString("limit"));

                    if (jsonObject.getInt("success") == 1) {
                        JSONArray details = jsonObject.getJSONArray("data");
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject c = details.getJSONObject(i);
                            ModelVideoList contact = new ModelVideoList();
                                    // The "" + prefix gives a String. getString throws on an
                                    // absent key, which ends the loop, and items already added
                                    // stay in data.
                                    contact.setId("" + c.getString("id"));
                                    contact.setName("" + c.getString("name"));
                                    contact.setImgurl("" + c.getString("imgurl"));
                                    contact.setVideourl("" + c.getString("videourl"));
                                    contact.setTag("" + c.getString("tag"));
                                    contact.setDownloads("" + c.getString("downloads"));
                                    contact.setView("" + c.getString("view"));
                                    contact.setShare("" + c.getString("share"));
                                    contact.setStatus("" + c.getString("status"));
                                    contact.setUser_id("" + c.getString("user_id"));
                                    contact.setUser_name("" + c.getString("user_name"));
                                    contact.setUser_imgurl("" + c.getString("user_imgurl"));
                            data.add(contact);
                        }

                        int lastVis = data.size();
                        Adapter.notifyItemRemoved(lastVis);
                        // Rebinds the whole grid so that the appended items appear.
                        Adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        if (GlobalElements.isConnectingToInternet(getActivity())) {
            // Paging goes back to page 1 with no known total, so getCategory asks for the first
            // page again.
            data.clear();
            page = 1;
            total_rec = 0;
            limit = 0;
            getCategory();

            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        // getCategory is asynchronous, so the spinner is switched off here before its response
        // arrives, on both branches.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for the load-more listener in onCreateView.
        this.isVisibleToUser = isVisibleToUser;
    }

    private InterstitialAd showAdmobFullAd() {
        // Builds the interstitial without loading it; loadAdmobAd does the loading.
        InterstitialAd mInterstitialAd = new InterstitialAd(this.getActivity());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(this.getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh ad as soon as one is closed, so the next showAdmobInterstitial
                // call can find it loaded.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return mInterstitialAd;
    }

    private void loadAdmobAd() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load ads into Interstitial Ads
        mInterstitialAdMob.loadAd(adRequest);
    }

    public static void showAdmobInterstitial() {
        // Show Interstitial Ads
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Dismisses the startup dialog, empties the list (and the grid), and requests the current value
     * of page.
     */
    public void getCategory() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // The list is emptied before the request is sent, so this call always replaces the grid's
        // contents rather than adding to them.
        data.clear();
        Adapter.notifyDataSetChanged();
        Call<ResponseBody> videocategory;
        videocategory = RetrofitClient.getClient().create(RequestInterface.class).getLatestStatus("statuslist", AppConstant.PORTRAIT, "" + page);

        videocategory.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                System.out.print("error" + e.getMessage());
            }

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // As in loadMore, the server's paging values replace the local ones, and the
                    // load-more check uses these values.
                    page = Integer.parseInt(jsonObject.getString("page"));
                    total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
                    limit = Integer.parseInt(jsonObject.getString("limit"));

                    if (jsonObject.getInt("success") == 1) {
                        JSONArray details = jsonObject.getJSONArray("data");
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject c = details.getJSONObject(i);
                            ModelVideoList contact = new ModelVideoList();
                                    contact.setId("" + c.getString("id"));
                                    contact.setName("" + c.getString("name"));
                                    contact.setImgurl("" + c.getString("imgurl"));
                                    contact.setVideourl("" + c.getString("videourl"));
                                    contact.setTag("" + c.getString("tag"));
                                    contact.setDownloads("" + c.getString("downloads"));
                                    contact.setView("" + c.getString("view"));
                                    contact.setShare("" + c.getString("share"));
                                    contact.setStatus("" + c.getString("status"));
                                    contact.setUser_id("" + c.getString("user_id"));
                                    contact.setUser_name("" + c.getString("user_name"));
                                    contact.setUser_imgurl("" + c.getString("user_imgurl"));
                            data.add(contact);
                        }
                        // Reverses data in place, so the items appear in the opposite order to the
                        // response. Pages appended later by loadMore are added at the end without
                        // reversing.
                        Collections.reverse(data);
                        Adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
