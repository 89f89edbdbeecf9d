/*
 * Shows the favourites stored in the local Database in a two-column grid and lets the user open or
 * delete them. getData copies the favourites into modelVideoListList, shows the empty-state view
 * when there are none, and attaches a new DownloadVideoListAdapter over that list. onResume
 * repeats this only when Glob.isFavourite is set. Tapping an item opens VideoViewActivity, and
 * click_count decides when an AdMob interstitial is tried. Deleting asks for confirmation, then
 * removes the database row, the list entry and a matching file on external storage.
 */
package daily.updated.video.status.videostatus.documentscanner.PortraitFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.VideoViewActivity;
import daily.updated.video.status.videostatus.documentscanner.database.Database;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
import daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata.Glob;
import daily.updated.video.status.videostatus.documentscanner.support.SharingImage;

import java.io.File;
import java.util.ArrayList;

public class FavouriteFragment extends Fragment {
    RecyclerView downloadRecyclerView;
    /**
     * Set in getData to the same object as modelVideoListList, so adding to it fills the displayed
     * list.
     */
    ArrayList<ModelVideoList> arrayList;
    /**
     * Raw list returned by database.getAllFavStatus and appended into arrayList.
     */
    ArrayList arrayList2;
    /**
     * Backing list for the adapter, and the list the delete handler edits by position.
     */
    public ArrayList<ModelVideoList> modelVideoListList = new ArrayList<>();
    public DownloadVideoListAdapter downloadVideoListAdapter;
    String from = "1";
    private GridLayoutManager mLayoutManager;
    Context context;
    RelativeLayout relNoFavouriteRecode;
    TextView txtMessage;
    Database database;
    /**
     * Copied from the host activity's intent extras when present and passed unchanged to
     * VideoViewActivity.
     */
    public String ori_type = "";
    /**
     * Counts taps across all items for the fragment's lifetime. An interstitial is tried whenever
     * the count, read before its increment, is a multiple of 3.
     */
    public int click_count = 0;

    Button button2;

    public InterstitialAd mInterstitialAdMob;
    private AdView adView;
    LinearLayout adsize;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns false both when getActiveNetworkInfo gives null (no active network) and when the
     * network is neither connected nor connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourite, container, false);


        // showAdmobFullAd only creates and configures the ad. It must be assigned before
        // loadAdmobAd, which uses mInterstitialAdMob directly.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        adsize=v.findViewById(R.id.adsize);

        // The banner is added only if a network is present now; otherwise the ad area is hidden
        // and not retried for this view.
        if(isOnline()) {

            adsize.setVisibility(View.VISIBLE);
            adView = new AdView(this.getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = v.findViewById(R.id.banner_container);
            adContainer.addView(adView);

            adView.loadAd();
        }else {
            adsize.setVisibility(View.GONE);
        }

        context = container.getContext();

        button2=v.findViewById(R.id.button2);
        downloadRecyclerView = v.findViewById(R.id.download_recycler_view);
        relNoFavouriteRecode = v.findViewById(R.id.relNoFavouriteRecode);
        txtMessage = v.findViewById(R.id.txtMessage);

        // Runs after the view lookups because getData uses downloadRecyclerView and
        // relNoFavouriteRecode.
        getData();


        return v;
    }
    @SuppressLint("WrongConstant")
    public void getData() {
        // ori_type keeps its earlier value, "" at first, when the activity intent has no extras or
        // no "ori_type" key.
        if (getActivity().getIntent().getExtras() != null) {
            if (getActivity().getIntent().getExtras().containsKey("ori_type")) {
                ori_type = getActivity().getIntent().getExtras().getString("ori_type");
            }
        }
        database = new Database(getActivity());
        // Cleared first so repeated calls from onResume replace the favourites instead of
        // appending duplicates.
        modelVideoListList.clear();

        arrayList = modelVideoListList;
        arrayList2 = database.getAllFavStatus();
        arrayList.addAll(arrayList2);

        if (modelVideoListList.isEmpty()) {
            relNoFavouriteRecode.setVisibility(View.VISIBLE);
        } else {
            relNoFavouriteRecode.setVisibility(View.GONE);
        }

        downloadRecyclerView.setHasFixedSize(false);
        mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        downloadRecyclerView.setLayoutManager(mLayoutManager);
        // A new layout manager and adapter are made on each call, so a reload from onResume
        // rebuilds the grid.
        downloadVideoListAdapter = new DownloadVideoListAdapter(getActivity(), modelVideoListList);
        downloadRecyclerView.setAdapter(downloadVideoListAdapter);

    }
    /**
     * Null entries in the list render as a progress row (VIEW_PROG) and all others as video cards
     * (VIEW_ITEM).
     */
    public class DownloadVideoListAdapter extends RecyclerView.Adapter<DownloadVideoListAdapter.MainViewHolder> {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        SharingImage sharingImage;
        public ArrayList<ModelVideoList> modelVideoLists;
        public Context mContext;

        public DownloadVideoListAdapter(Context context, ArrayList<ModelVideoList> ModelVideoLists) {
            this.mContext = context;
            this.modelVideoLists = ModelVideoLists;
            sharingImage = new SharingImage(context);
        }

        @Override
        public int getItemCount() {
            return modelVideoLists.size();
        }

        @Override
        public int getItemViewType(int position) {
            return modelVideoLists.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(final MainViewHolder holder, final int position) {

            // Progress rows need no binding; only video cards get data and listeners.
            if (holder.getItemViewType() == VIEW_ITEM) {

                final ModelVideoList modelVideoList = modelVideoLists.get(position);
                ItemViewHeader itemViewHeader = (ItemViewHeader) holder;

                itemViewHeader.txtVideoTitle.setText(modelVideoList.getName());
                String imgurl = modelVideoList.getImgurl().replace(" ", "%20");
                String mediaPath = getfilepath(imgurl);
                String mediaName = getfilename1(imgurl);

                Glide.with(getActivity()).load(mediaPath + "200x200_" + mediaName).placeholder(R.drawable.bg_default_album_art_empity).into(itemViewHeader.imgThumbVideo);

                Log.d("imgurlimgurl", "" + imgurl);
                itemViewHeader.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Interstitial is shown on every third click
                        if (click_count % 3 == 0) {


                            // Both branches increment click_count and open the same intent; only
                            // this one also tries the ad. Since the count starts at 0, taps 1, 4,
                            // 7 and so on land here.
                            click_count = click_count + 1;
                            Intent intent = new Intent(mContext, VideoViewActivity.class);
                            // Passing the item as an extra requires ModelVideoList to be
                            // Serializable or Parcelable.
                            intent.putExtra("data", modelVideoLists.get(position));
                            intent.putExtra("position", position);
                            intent.putExtra("ori_type", ori_type);
                            mContext.startActivity(intent);

                            // Called after startActivity; an ad appears only if one has already
                            // loaded, otherwise the tap just opens the video.
                            showAdmobInterstitial();

                        } else {

                            click_count = click_count + 1;
                            Intent intent = new Intent(mContext, VideoViewActivity.class);
                            intent.putExtra("data", modelVideoLists.get(position));
                            intent.putExtra("position", position);
                            intent.putExtra("ori_type", ori_type);
                            mContext.startActivity(intent);

                        }


                    }
                });


                itemViewHeader.imgDeleteVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Nothing is deleted unless YES is pressed; NO just cancels the dialog.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setTitle("Confirm Delete...");
                        builder.setMessage("Are you sure you want delete this?");
                        builder.setIcon(R.mipmap.ic_delete);
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // modelVideoListList is the list this adapter was given in
                                // getData, so removing from it removes the row; position is the
                                // index captured when this row was bound.
                                ModelVideoList obj = modelVideoListList.get(position);
                                // The database row is removed by the item's id before the
                                // in-memory entry is dropped.
                                database.deleteFavouriteStatus(obj.getId());
                                modelVideoListList.remove(position);
                                downloadVideoListAdapter.notifyDataSetChanged();
                                notifyItemRemoved(position);

                                String url;
                                // The saved file is the item name plus the extension of the URL's
                                // last segment. For example, name "Sunset" and ".../clip.mp4" give
                                // "Video/VideoStatus/Sunset.mp4". Without a '.', substring(-1)
                                // throws, urlfilename stays "", and file points to the directory
                                // itself, which isFile() keeps from being deleted.
                                String filename = getfilename(obj.getVideourl());
                                url = filename;
                                String ext = "";
                                String urlfilename = "";
                                try {
                                    url = getfilename(obj.getVideourl());
                                    ext = url.substring(url.lastIndexOf("."));
                                    urlfilename = obj.getName() + ext;
                                } catch (Exception e) {
                                }
                                // The file is looked up under the external storage root; if no
                                // such file exists, only the database row and list entry are
                                // removed.
                                File root = Environment.getExternalStorageDirectory();
                                File file = new File(root, "Video/VideoStatus/" + urlfilename);
                                if (file.isFile()) {
                                    boolean delete = file.delete();
                                }
                                // Shows the empty-state view again once the last favourite is
                                // removed.
                                relNoFavouriteRecode.setVisibility(modelVideoListList.size() == 0 ? View.VISIBLE : relNoFavouriteRecode.GONE);
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                return;
                            }
                        });
                        builder.show();
                    }
                });


            }
        }

        public String getfilename(String videourl) {
            if (videourl.length() > 4) {
                try {
                    String strFilname = videourl.substring(videourl.lastIndexOf('/') + 1);
                    return strFilname;
                } catch (Exception e) {
                    return "";
                }
            } else {
                String strFilname = "";
                return strFilname;
            }
        }

        /**
         * Same split as getfilename but with no length check; a null argument is caught and gives
         * "".
         */
        public String getfilename1(String videourl) {
            String strFilname = "";
            try {

                strFilname = videourl.substring(videourl.lastIndexOf('/') + 1);
                return strFilname;
            } catch (Exception e) {
                return strFilname;
            }
        }

        public String getfilepath(String imgUrl) {

            String strFfilepath = "";
            try {
                strFfilepath = imgUrl.substring(0, imgUrl.lastIndexOf('/') + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strFfilepath;
        }


        /**
         * getItemViewType only returns VIEW_ITEM or VIEW_PROG, so the default branch that yields
         * null is not reached.
         */
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            switch (viewType) {
                case VIEW_PROG:
                    View progressBar = LayoutInflater.from(mContext).inflate(R.layout.spical_screen_progress, parent, false);

                    vh = new ProgressViewHolder(progressBar);
                    break;
                case VIEW_ITEM:
                    View item = LayoutInflater.from(mContext).inflate(R.layout.list_item_video, parent, false);
                    vh = new ItemViewHeader(item);
                    break;
                default:
                    vh = null;
                    break;

            }
            return (MainViewHolder) vh;
        }

        /**
         * Common base so onCreateViewHolder can return either holder type under the adapter's
         * single generic parameter.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {

            public MainViewHolder(View view) {
                super(view);

            }

        }

        public class ProgressViewHolder extends MainViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View view) {
                super(view);
                progressBar = view.findViewById(R.id.progressBar);
            }
        }

        public class ItemViewHeader extends MainViewHolder {
            public TextView txtVideoTitle;
            ImageView imgThumbVideo,imgDeleteVideo;
            CardView layoutItemClicked;
            @SuppressLint("WrongConstant")
            public ItemViewHeader(View view) {
                super(view);
                txtVideoTitle = view.findViewById(R.id.txtVideoTitle);

                imgThumbVideo = view.findViewById(R.id.imgThumbVideo);
                imgDeleteVideo = view.findViewById(R.id.imgDeleteVideo);
                layoutItemClicked = view.findViewById(R.id.layoutItemClicked);
                // The delete icon is forced visible on every card, whatever the layout's default
                // is.
                imgDeleteVideo.setVisibility(View.VISIBLE);

            }

        }

    }
    @Override
    public void onResume() {
        super.onResume();

        Log.e("====", "onResume: Called"+Glob.isFavourite );

        // When the shared flag is set, the favourites are reloaded and the flag cleared, so later
        // resumes skip the reload.
        if(Glob.isFavourite){
          getData();
          Glob.isFavourite=false;
        }
    }

    /**
     * Builds the AdMob interstitial with the interstitial_full_screen unit id. Closing an ad
     * starts loading the next one, so a later tap can show it.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd mAdmobFull = new InterstitialAd(getActivity());
        mAdmobFull.setAdUnitId(getString(R.string.interstitial_full_screen));
        mAdmobFull.setAdListener(new AdListener() {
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
        return mAdmobFull;
    }
    /**
     * Loads into whatever ad mInterstitialAdMob holds now, with a default request.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }
    /**
     * Does nothing when no ad is loaded, for example while it is still loading or after a failed
     * load.
     */
    public void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
