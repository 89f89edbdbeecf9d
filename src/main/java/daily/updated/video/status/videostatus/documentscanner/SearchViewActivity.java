/*
 * Shows search results for the text passed in the "searchtext" intent extra as a two-column grid,
 * loading them a page at a time from the server. getCategory posts the search, appends each
 * returned item to the list shared with HomeAdapter, and stores the page, limit and total_rec
 * values that the server sends back. The endless-scroll listener reads those same fields to decide
 * whether another page exists before it advances page and calls getCategory again. A loader view
 * covers the screen only while the first page is loading.
 */
package daily.updated.video.status.videostatus.documentscanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import daily.updated.video.status.videostatus.documentscanner.adapter.HomeAdapter;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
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

public class SearchViewActivity extends AppCompatActivity
{
    RelativeLayout rel_screen_loder;
    private RecyclerView search_recycler_view;
    private GridLayoutManager mLayoutManager;
    private HomeAdapter videoListAdapter;
    /**
     * Backing list shared with HomeAdapter; pages are appended, never replaced, and its size
     * decides whether the full-screen loader is shown.
     */
    private ArrayList<ModelVideoList> data = new ArrayList<>();
    /**
     * limit, page and total_rec are overwritten from each response and read by onLoadMore to tell
     * whether more results remain.
     */
    private int limit = 0;
    private int page = 1;
    private int total_rec = 0;

    @SuppressLint("WrongConstant")
    private void getCategory()
    {
        // The loader covers the screen only on the first request, while the list is still empty.
        if (data.size() == 0) {
            rel_screen_loder.setVisibility(View.VISIBLE);
        }

        RequestInterface apiService =
                RetrofitClient.getClient().create(RequestInterface.class);

        // Sends the "searchstatus" action with the current page, the portrait slug and the search
        // text; a missing extra becomes the text "null" through the concatenation.
        Call<ResponseBody> call = apiService.getSearchStatus("searchstatus",page+"",AppConstant.PORTRAIT,getIntent().getStringExtra("searchtext")+"");
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response)
            {
                rel_screen_loder.setVisibility(View.GONE);
                if (data.size() == 0) {
                    rel_screen_loder.setVisibility(View.GONE);
                    data.clear();
                }

                try {
                    JSONObject reader = new JSONObject(response.body().string());
                    // The server's page number replaces the local one, so paging continues from
                    // whatever page the server reports.
                    page = Integer.parseInt(reader.getString("page"));
                    total_rec = Integer.parseInt(reader.getString("total_rec"));
                    limit = Integer.parseInt(reader.getString("limit"));
                    // Items are added only when success is 1. A null body, a missing key or a
                    // non-numeric field throws, and the catch below leaves the list as it was.
                    if (reader.getInt("success") == 1) {
                        JSONArray jsonarray_messages = reader.getJSONArray("data");
                        for (int i = 0; i < jsonarray_messages.length(); i++) {
                            JSONObject c = jsonarray_messages.getJSONObject(i);
                            ModelVideoList  videoList = new ModelVideoList();
                            // Each field is concatenated with "" so the model always gets a
                            // String.
                            videoList.setId("" + c.getString("id"));
                            videoList.setName("" + c.getString("name"));
                            videoList.setImgurl("" + c.getString("imgurl"));
                            videoList.setVideourl("" + c.getString("videourl"));
                            videoList.setTag("" + c.getString("tag"));
                            videoList.setDownloads("" + c.getString("downloads"));
                            videoList.setView("" + c.getString("view"));
                            videoList.setShare("" + c.getString("share"));
                            videoList.setStatus("" + c.getString("status"));
                            videoList.setDatetime("" + c.getString("datetime"));
                            data.add(videoList);
                        }
                        videoListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // On a network failure the loader is hidden and the list is left as it was.
                rel_screen_loder.setVisibility(View.GONE);
                System.out.print("error" + e.getMessage());
            }
        });
    }

    /**
     * Returns true when the system reports an active network; it doesn't check whether that
     * network actually connects.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getIntent().getStringExtra("searchtext"));

        String hex_color = "#ffffff";
        // Replaces the plain title set just above with the same text wrapped in a font tag, so the
        // title shows in white.
        actionBar.setTitle(Html.fromHtml("<font color=\"" +hex_color+ "\">" + getIntent().getStringExtra("searchtext") + "</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow closes the screen; onOptionsItemSelected also finishes on
        // android.R.id.home.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rel_screen_loder = findViewById(R.id.rel_screen_loder);
        search_recycler_view = findViewById(R.id.search_recycler_view);
        search_recycler_view .setHasFixedSize(false);
        // Two columns; the scroll listener is given this same manager to track the last visible
        // item.
        mLayoutManager = new  GridLayoutManager(this,2);
        search_recycler_view .setLayoutManager(mLayoutManager);
        videoListAdapter = new HomeAdapter(this, data,AppConstant.LANDSCAPE);
        search_recycler_view .setAdapter(videoListAdapter);
        search_recycler_view .addOnScrollListener(new EndlessRecyclerOnScrollListenerForStrageredView(mLayoutManager)
        {
            @Override
            public void onLoadMore(int current_page) {
                // More results exist while total_rec is above limit * page. Example with total_rec
                // 45 and limit 20: page 1 gives 45 > 20, so page 2 is fetched; 45 > 40 leads to
                // page 3; then 45 > 60 fails and loading stops.
                if (total_rec > limit * page) {
                    page += 1;
                    getCategory();
                }
            }

            @Override
            public void onFirstVisibleItem(int position) {

            }
        });

        // Loads the first page; the list is still empty here, so the loader is shown.
        getCategory();
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
