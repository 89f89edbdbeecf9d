/*
 * Searches landscape video statuses by text and lists the results in a single-column grid, loading
 * more pages as the user scrolls. Tapping the SearchView expands it and installs the query
 * listener. A submit stores the text, resets paging through clearData and calls getCategory, which
 * requests the page asynchronously and appends the parsed items to the list shared with
 * HomeAdapter. Closing the search empties the results and the paging state.
 */
package daily.updated.video.status.videostatus.documentscanner.LandscapeFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import daily.updated.video.status.videostatus.documentscanner.R;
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

public class SearchFragmentLandscape extends Fragment {
    RecyclerView search_recycler_view;
    ProgressBar progressBar2;
    RelativeLayout relScreenLoder;
    SearchView searchview;
    public int limit = 0;
    public int page = 1;
    public int total_rec = 0;
    /**
     * Holds the last submitted query; it is sent with every page request, including load-more
     * requests.
     */
    String search_text = "";
    public ArrayList<ModelVideoList> data = new ArrayList<>();
    public HomeAdapter videoListAdapter;
    private GridLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        progressBar2 = view.findViewById(R.id.progressBar2);
        relScreenLoder = view.findViewById(R.id.rel_screen_loder);
        search_recycler_view = view.findViewById(R.id.recycler_view);
        searchview = view.findViewById(R.id.search_view);
        search_recycler_view.setHasFixedSize(false);
        // A single span: the lookup below returns 1 in every case, so each item fills the row. For
        // example, position 6 gives (6+1)%7 = 0, which also returns 1.
        mLayoutManager = new GridLayoutManager(getContext(), 1);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position != 0 ? (position + 1) % 7 : 0) {
                    case 0:
                        return 1;
                    case 1:
                        return 1;
                    default:
                        return 1;
                }
            }
        });
        search_recycler_view.setLayoutManager(mLayoutManager);
        videoListAdapter = new HomeAdapter(getContext(), data, AppConstant.LANDSCAPE);
        search_recycler_view.setAdapter(videoListAdapter);
        search_recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListenerForStrageredView(mLayoutManager) {

            @Override
            public void onLoadMore(int current_page) {
                // Before any search, total_rec is 0, so scrolling requests nothing. After a
                // response, another page is fetched while total_rec exceeds limit * page.
                if (total_rec > (limit * page)) {
                    page++;
                    getCategory();
                }

            }

            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {

            }
        });
        // The query listener is only attached after the first tap on the SearchView, so submits
        // are not handled before that.
        searchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchview.onActionViewExpanded();
                searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        // Only a submit from the expanded view stores the text and fetches from
                        // page 1. Returning false lets the SearchView also run its default submit
                        // handling.
                        if (!searchview.isIconified()) {

                            search_text = query;
                            // clearData must run before getCategory so that page 1 of the new
                            // query is requested and the previous results are dropped.
                            clearData();
                            getCategory();
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        return false;
                    }
                });

            }
        });
        searchview.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning false keeps the SearchView's default close handling after the results
                // are cleared.
                clearData();
                return false;
            }
        });
        return view;
    }

    /**
     * getCategory sends the current page, the landscape type and search_text. A successful
     * response is appended to data, and a failed call only hides the loader and prints the error.
     */
    @SuppressLint("WrongConstant")
    public void getCategory() {
        // The full-screen loader is shown only for a first page, when the list is still empty.
        if (data.size() == 0) {

            relScreenLoder.setVisibility(View.VISIBLE);
        }
        RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.getSearchStatus("searchstatus", "" + page, AppConstant.LANDSCAPE, search_text);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                relScreenLoder.setVisibility(View.GONE);
                System.out.print("error" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The loader is hidden as soon as any response arrives, before parsing.
                relScreenLoder.setVisibility(View.GONE);

                if (data.size() == 0) {
                    relScreenLoder.setVisibility(View.GONE);
                    data.clear();
                }
                try {

                    JSONObject jsonRootObjects = new JSONObject(response.body().string());
                    // As in the other list, the server's page, total_rec and limit replace the
                    // local counters that load-more reads. Any missing or non-numeric value throws
                    // into the catch below.
                    page = Integer.parseInt(jsonRootObjects.getString("page"));
                    total_rec = Integer.parseInt(jsonRootObjects.getString("total_rec"));
                    limit = Integer.parseInt(jsonRootObjects.getString("limit"));
                    int success = jsonRootObjects.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = jsonRootObjects.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ModelVideoList listData = new ModelVideoList();
                            listData.setId("" + jsonObject.getString("id"));
                            listData.setName("" + jsonObject.getString("name"));
                            listData.setImgurl("" + jsonObject.getString("imgurl"));
                            listData.setVideourl("" + jsonObject.getString("videourl"));
                            listData.setTag("" + jsonObject.getString("tag"));
                            listData.setDownloads("" + jsonObject.getString("downloads"));
                            listData.setView("" + jsonObject.getString("view"));
                            listData.setShare("" + jsonObject.getString("share"));
                            listData.setStatus("" + jsonObject.getString("status"));
                            listData.setDatetime("" + jsonObject.getString("datetime"));
                            listData.setUser_id("" + jsonObject.getString("user_id"));
                            listData.setUser_name("" + jsonObject.getString("user_name"));
                            listData.setUser_imgurl("" + jsonObject.getString("user_imgurl"));
                            data.add(listData);
                        }


                        // The adapter is notified once, after the whole page has been appended.
                        videoListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Returns the list and counters to their first-page state and notifies the adapter so the grid
     * empties at once.
     */
    public void clearData() {
        data.clear();
        videoListAdapter.notifyDataSetChanged();
        page = 1;
        total_rec = 0;
        limit = 0;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
