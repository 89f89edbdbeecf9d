/*
 * Shows a paged grid of video entries for one category or artist passed in through the launching
 * intent. onCreate reads the intent extras, builds the list, and wires swipe-to-refresh, a
 * back-to-top button and an endless-scroll listener. It then calls getCategory, which enqueues a
 * Retrofit request for the current page. The response handler appends parsed items to data and
 * stores the server's page, total_rec and limit fields. The scroll listener uses those three
 * fields to decide whether to request the next page, and onRefresh resets all of them before
 * reloading page one.
 */
package daily.updated.video.status.videostatus.documentscanner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import daily.updated.video.status.videostatus.documentscanner.adapter.HomeAdapter;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
import daily.updated.video.status.videostatus.documentscanner.netutils.GlobalElements;
import daily.updated.video.status.videostatus.documentscanner.netutils.RequestInterface;
import daily.updated.video.status.videostatus.documentscanner.netutils.RetrofitClient;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;
import daily.updated.video.status.videostatus.documentscanner.support.EndlessRecyclerOnScrollListenerForStrageredView;
import daily.updated.video.status.videostatus.documentscanner.support.NpaGridLayoutManager;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_SECTION_NUMBER = "section_number";

    RelativeLayout relScreenLoder;
    RecyclerView recyclerView;
    public HomeAdapter Adapter;

    /**
     * Filled from the "catid" extra when one is present and sent as the id argument of both list
     * endpoints; it stays empty otherwise.
     */
    private String catid = "";

    private String catname = "";
    /**
     * The only backing list for the screen. Items are appended to this same instance page after
     * page, and it is cleared only in onCreate and onRefresh.
     */
    public ArrayList<ModelVideoList> data = new ArrayList<>();

    public NpaGridLayoutManager mLayoutManager;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * limit, page and total_rec mirror the last server response and together decide paging. Before
     * the first response limit is 0, so the load-more check total_rec > limit * page is 0 > 0 and
     * stays false.
     */
    public int limit = 0;
    ProgressBar progressBar2;

    FloatingActionButton fabGoToTop;

    private String ori_type = AppConstant.PORTRAIT;
    public int page = 1;

    public int total_rec = 0;

    /**
     * "2" selects the category endpoint in getCategory, and any other value, including this
     * default "1", selects the artist endpoint.
     */
    private String type = "1";

    public CategoryListActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        relScreenLoder = findViewById(R.id.rel_screen_loder);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar2 = findViewById(R.id.progressBar2);
        fabGoToTop = findViewById(R.id.fabGoToTop);

        // Each extra is read only if it is present, so a missing key leaves the field default
        // declared above.
        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("catid")){
            catid = getIntent().getExtras().getString("catid");
        }

        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("type")){
            type = getIntent().getExtras().getString("type");
        }

        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("ori_type")){
            ori_type = getIntent().getExtras().getString("ori_type");
        }
        if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("catname")){
            catname = getIntent().getExtras().getString("catname");
        }
        recyclerView.setHasFixedSize(false);
        // Portrait entries get two columns, and any other orientation value gets one full-width
        // column.
        if(ori_type.equals(AppConstant.PORTRAIT)){
            mLayoutManager = new NpaGridLayoutManager(this, 2);
        }else {
            mLayoutManager = new NpaGridLayoutManager(this, 1);
        }

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new VideoThemeItemDecoration(CategoryListActivity.this, 8));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Adapter = new HomeAdapter(this,data,ori_type);
        // This later null call replaces the DefaultItemAnimator set just above, so item changes
        // are not animated.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(Adapter);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posted so that it runs after the layout is attached, keeping the refresh spinner hidden
        // on first display.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @SuppressLint({"RestrictedApi", "WrongConstant"})
            @Override
            public int getVerticalSnapPreference() {
                // The scroller queries this during the scroll to top, so the button is hidden
                // while the list is travelling back to item 0.
                fabGoToTop.setVisibility(fabGoToTop.GONE);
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

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListenerForStrageredView(mLayoutManager) {

            @SuppressLint("RestrictedApi")
            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {
                // The button appears only once the first visible item index is 3 or more.
                if (firstVisibleItem >= 3) {
                    fabGoToTop.setVisibility(fabGoToTop.VISIBLE);
                } else {
                    fabGoToTop.setVisibility(fabGoToTop.GONE);
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                // Requests a further page only while the server total exceeds what the loaded
                // pages can hold. For example, with total_rec 45 and limit 20, page 2 gives 45 >
                // 40 and page 3 is fetched. At page 3 the check is 45 > 60, so loading stops.
                if (total_rec > (limit * page)) {
                    page = page + 1;
                    getCategory();
                }
            }
        });

        data.clear();
        getCategory();
    }

    @SuppressLint("WrongConstant")
    public void getCategory() {
        // The full-screen loader appears only when nothing is loaded yet, so later pages are
        // fetched without it.
        if (data.size() == 0) {
            swipeRefreshLayout.setRefreshing(false);
            relScreenLoder.setVisibility(View.VISIBLE);
        }
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> mcall = null;
        if(type.equals("2")){
            mcall = requestInterface.getStatusListFromCat("statuslist",""+catid,""+ori_type,""+page);
        }
        else {
            mcall = requestInterface.getStatusListFromArtist("statuslist",""+catid,""+ori_type,""+page);
        }

        mcall.enqueue(new Callback<ResponseBody>() {
            @Override
            @SuppressLint("WrongConstant")
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                relScreenLoder.setVisibility(View.GONE);
                try {
                    if (data.size() == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        relScreenLoder.setVisibility(View.GONE);
                        data.clear();
                    }

                    // page, total_rec and limit are overwritten before success is checked. A null
                    // body, a missing key or a non-numeric value throws into the catch below,
                    // which leaves the list and counters as they were.
                    JSONObject obj = new JSONObject(response.body().string());
                    page = Integer.parseInt(obj.getString("page"));
                    total_rec = Integer.parseInt(obj.getString("total_rec"));
                    limit = Integer.parseInt(obj.getString("limit"));
                    if (obj.getInt("success") == 1) {
                        JSONArray arr = obj.getJSONArray("data");
                        // dataList is the same object as data, so items are appended in place and
                        // the assignment after the loop keeps the same reference.
                        ArrayList<ModelVideoList> dataList = data;
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject items = arr.getJSONObject(i);
                            ModelVideoList mdoel_gs_category = new ModelVideoList();
                            // Every listed key is read with getString, so one entry missing any of
                            // them aborts the rest of the page through the catch.
                            mdoel_gs_category.setId("" + items.getString("id"));
                            mdoel_gs_category.setName("" + items.getString("name"));
                            mdoel_gs_category.setImgurl("" + items.getString("imgurl"));
                            mdoel_gs_category.setVideourl("" + items.getString("videourl"));
                            mdoel_gs_category.setTag("" + items.getString("tag"));
                            mdoel_gs_category.setDownloads("" + items.getString("downloads"));
                            mdoel_gs_category.setView("" + items.getString("view"));
                            mdoel_gs_category.setShare("" + items.getString("share"));
                            mdoel_gs_category.setStatus("" + items.getString("status"));
                            mdoel_gs_category.setDatetime("" + items.getString("datetime"));
                            mdoel_gs_category.setUser_id("" + items.getString("user_id"));
                            mdoel_gs_category.setUser_name("" + items.getString("user_name"));
                            mdoel_gs_category.setUser_imgurl("" + items.getString("user_imgurl"));
                            dataList.add(mdoel_gs_category);
                        }
                        data = dataList;
                        Adapter.notifyDataSetChanged();
                        // Shown only when a successful response leaves the whole list empty, not
                        // when a later page simply adds nothing.
                        if (data.isEmpty()) {
                            Toast.makeText(CategoryListActivity.this, "No record found", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only the loader is hidden. The counters are untouched, so a later scroll can try
                // the same page again.
                relScreenLoder.setVisibility(View.GONE);
                System.out.print("error" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up button closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRefresh() {
        // Without a connection nothing is cleared, and the existing items stay on screen.
        if (GlobalElements.isConnectingToInternet(CategoryListActivity.this))
        {
            // The list is emptied and the adapter told before the request, so getCategory sees an
            // empty list and shows the full-screen loader. Zeroing limit and total_rec also blocks
            // load-more until the new first page arrives.
            data.clear();
            Adapter.notifyDataSetChanged();
            page = 1;
            total_rec = 0;
            limit = 0;
            getCategory();
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(CategoryListActivity.this, "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        swipeRefreshLayout.setRefreshing(false);
    }
}
