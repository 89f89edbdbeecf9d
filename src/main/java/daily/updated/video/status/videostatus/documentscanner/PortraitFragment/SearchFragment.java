/*
 * Searches portrait videos by submitted text and shows the results in a two-column grid, loading
 * further pages as the user scrolls. A query submit resets the list and paging through clearData
 * and then calls getCategory. getCategory appends each page it receives and overwrites page, limit
 * and total_rec from the response. The scroll listener advances page and calls getCategory again
 * while more records remain. Closing the search view clears the results.
 */
package daily.updated.video.status.videostatus.documentscanner.PortraitFragment;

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

public class SearchFragment extends Fragment {

    RecyclerView search_recycler_view;
    private GridLayoutManager mLayoutManager;
    public ArrayList<ModelVideoList> data = new ArrayList<>();
    /**
     * Paging state shared between getCategory, clearData and the scroll listener. It starts at
     * page 1, with limit and total_rec at 0, so paging stays off until a response arrives.
     */
    public int limit = 0, page = 1, total_rec = 0;
    public HomeAdapter videoListAdapter;
    ProgressBar progressBar2;
    RelativeLayout relScreenLoder;
    SearchView searchview;
    /**
     * The last submitted query; it is sent with every page request, including load-more pages.
     */
    String search_text = "";

    @SuppressLint("WrongConstant")
    public void getCategory() {

        // The full-screen loader appears only for a first page, while the list is still empty.
        // Later pages load without it.
        if (data.size() == 0) {
            relScreenLoder.setVisibility(View.VISIBLE);
        }
        Call<ResponseBody> videocategory;
        videocategory = RetrofitClient.getClient().create(RequestInterface.class).getSearchStatus("searchstatus", "" + page, AppConstant.PORTRAIT, search_text);
        videocategory.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                relScreenLoder.setVisibility(View.GONE);
                System.out.print("error" + e.getMessage());
            }

            @SuppressLint("WrongConstant")
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                relScreenLoder.setVisibility(View.GONE);
                // An empty list means a fresh search, so clearData resets paging. Otherwise the
                // new page is appended.
                if (data.size() == 0) {
                    relScreenLoder.setVisibility(View.GONE);
                    // Resets page to 1 and the counts to 0 before parsing; the response values
                    // then overwrite them.
                    clearData();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // These keys are parsed before success is checked, and a missing key skips the
                    // whole page through the catch.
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
                            contact.setDatetime("" + c.getString("datetime"));
                            contact.setUser_id("" + c.getString("user_id"));
                            contact.setUser_name("" + c.getString("user_name"));
                            contact.setUser_imgurl("" + c.getString("user_imgurl"));
                            data.add(contact);
                        }
                        videoListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empties the grid and returns paging to its initial state, so the next getCategory asks for
     * page 1 with an unknown total.
     */
    public void clearData() {
        data.clear();
        videoListAdapter.notifyDataSetChanged();
        page = 1;
        total_rec = 0;
        limit = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        progressBar2 = rootView.findViewById(R.id.progressBar2);
        relScreenLoder = rootView.findViewById(R.id.rel_screen_loder);
        search_recycler_view = rootView.findViewById(R.id.recycler_view);
        searchview = rootView.findViewById(R.id.search_view);

        search_recycler_view.setHasFixedSize(false);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes one column except positions where position+1 is a multiple of
                // 7, which span both. For example, position 6 gives 7 % 7 == 0, so it gets span 2;
                // position 13 does the same.
                if (position == 0 || (position + 1) % 7 != 0)
                    return 1;
                else {
                    return 2;
                }
            }
        });
        search_recycler_view.setLayoutManager(mLayoutManager);
        videoListAdapter = new HomeAdapter(getContext(), data, AppConstant.PORTRAIT);
        search_recycler_view.setAdapter(videoListAdapter);
        search_recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListenerForStrageredView(mLayoutManager) {
            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {
            }

            @Override
            public void onLoadMore(int current_page) {
                // The page is advanced before the request. For example, with total_rec 30, limit
                // 10 and page 2, 30 > 20, so page 3 is requested; after that, 30 > 30 fails and
                // paging stops.
                if (total_rec > (limit * page)) {
                    page++;
                    getCategory();
                }
            }
        });
        searchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the search view on a tap. The query listener is installed at this point,
                // so submits are handled only after the view has been tapped once; each tap
                // installs a new listener.
                searchview.onActionViewExpanded();
                searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String s) {

                        // A submit counts only while the view is expanded. It stores the query,
                        // resets paging and requests page 1.
                        if (!searchview.isIconified()) {
                            search_text = s;
                            clearData();
                            getCategory();
                        }
                        // Returning false leaves the SearchView to run its own default submit
                        // handling.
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
                // Closing clears the results and the paging, but search_text keeps the last query.
                clearData();
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
