/*
 * Lists saved favourites from the local Database in a two-column grid. A tap opens
 * VideoViewActivity, and after a confirm dialog a favourite is deleted along with its downloaded
 * file. getData reads the database into modelVideoListList, which the inner adapter holds and
 * edits directly. onResume calls getData again only when Glob.isFavourite is set. A Facebook
 * banner is added only when online, and an AdMob interstitial is built and loaded on view
 * creation, shown on every third tap and reloaded after each close.
 */
package daily.updated.video.status.videostatus.documentscanner.LandscapeFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class FavouriteFragmentLandscape extends Fragment {

    RecyclerView downloadRecyclerView;
    public DownloadVideoListAdapter downloadVideoListAdapter;
    private GridLayoutManager mLayoutManager;
    Context context;

    /**
     * getData points this at the same list object as modelVideoListList, not at a copy.
     */
    ArrayList<ModelVideoList> arrayList;
    ArrayList arrayList2;
    Database database;

    TextView txtMessage;
    RelativeLayout relNoFavouriteRecode;
    String from = "1";
    public ArrayList<ModelVideoList> modelVideoListList = new ArrayList<ModelVideoList>();
    public String ori_type = "";
    /**
     * Counts item taps over the fragment's life. A tap whose count, before it is incremented, is a
     * multiple of 3 also shows the interstitial.
     */
    public int click_count = 0;
    Button button2;

    LinearLayout adsize;
    private AdView adView;

    /**
     * True when an active network exists and is connected or connecting. A null NetworkInfo,
     * returned when no network is active, counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public FavouriteFragmentLandscape() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * AdMob interstitial shown by showAdmobInterstitial; each onCreateView replaces it.
     */
    public InterstitialAd mInterstitialAdMob;


    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_landscape, container, false);

        // showAdmobFullAd only builds the ad, and loadAdmobAd then requests it through this field,
        // so these two lines can't be swapped.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();


        adsize = view.findViewById(R.id.adsize);
        // The banner is checked only once, at view creation. When online, the container is shown
        // and a 50-high Facebook banner is added and loaded. When offline, the container is hidden
        // and no banner is built.
        if (isOnline()) {
            adsize.setVisibility(View.VISIBLE);


            adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = view.findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();

        } else {

            adsize.setVisibility(View.GONE);

        }


        context = container.getContext();
        button2 = view.findViewById(R.id.button2);

        downloadRecyclerView = view.findViewById(R.id.download_recycler_view);
        relNoFavouriteRecode = view.findViewById(R.id.relNoFavouriteRecode);
        txtMessage = view.findViewById(R.id.txtMessage);
        getData();

        return view;
    }

    /**
     * Reads ori_type from the host activity's intent, if present, so it can be passed on to
     * VideoViewActivity. It then reloads favourites from the database into the shared list and
     * builds a new layout manager and adapter, so a repeat call refreshes the whole grid.
     */
    @SuppressLint("WrongConstant")
    public void getData() {
        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("ori_type")) {
            ori_type = getActivity().getIntent().getExtras().getString("ori_type");

        }
        database = new Database(getActivity());
        modelVideoListList.clear();
        // Because arrayList is the same object, addAll on it fills modelVideoListList itself.
        arrayList = modelVideoListList;
        arrayList2 = database.getAllFavStatus();
        arrayList.addAll(arrayList2);

        // The empty-state view is shown when the database returned no favourites.
        if (modelVideoListList.isEmpty()) {
            relNoFavouriteRecode.setVisibility(View.VISIBLE);
        } else {

            relNoFavouriteRecode.setVisibility(View.GONE);
        }

        downloadRecyclerView.setHasFixedSize(false);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        downloadRecyclerView.setLayoutManager(mLayoutManager);
        downloadVideoListAdapter = new DownloadVideoListAdapter(getActivity(), modelVideoListList);
        downloadRecyclerView.setAdapter(downloadVideoListAdapter);

    }


    /**
     * Reloads only when Glob.isFavourite is true, then clears the flag. Returning to this screen
     * without the flag keeps the current list.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("====", "onResume: Called" + Glob.isFavourite);
        if (Glob.isFavourite) {
            getData();
            Glob.isFavourite = false;
        }
    }

    /**
     * Holds the fragment's modelVideoListList by reference, so a removal through either name
     * changes what it shows. It reads and writes fragment fields such as database, click_count,
     * ori_type and the empty-state view directly.
     */
    public class DownloadVideoListAdapter extends RecyclerView.Adapter<DownloadVideoListAdapter.MainViewHolder> {

        public ArrayList<ModelVideoList> modelVideoLists;
        SharingImage sharingImage;
        public Context mContext;
        /**
         * A null list entry is drawn as a progress row (VIEW_PROG); any other entry is drawn as a
         * video item.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        public DownloadVideoListAdapter(Context context, ArrayList<ModelVideoList> modelVideoLists) {
            this.mContext = context;
            this.modelVideoLists = modelVideoLists;
            sharingImage = new SharingImage(mContext);
        }

        @Override
        public int getItemCount() {
            return modelVideoLists.size();
        }

        /**
         * Returns null for any view type other than these two, and getItemViewType produces only
         * these two.
         */
        @Override
        public DownloadVideoListAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_ITEM:
                    return new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.list_item_video, parent, false));
                case VIEW_PROG:
                    return new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.spical_screen_progress, parent, false));
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return (modelVideoLists.get(position) != null ? VIEW_ITEM : VIEW_PROG);
        }

        /**
         * Returns "" for strings of four characters or fewer; otherwise it returns the part after
         * the last '/', so "a/b/clip.mp4" gives "clip.mp4". With no '/', lastIndexOf gives -1 and
         * the whole string is returned. A null id throws at length(), before the try.
         */
        public String getfilename(String id) {
            if (id.length() <= 4) {
                return "";
            } else {
                try {
                    return id.substring(id.lastIndexOf('/') + 1);
                } catch (Exception e) {
                    return "";
                }
            }
        }

        /**
         * Same as getfilename but without the length check; a null id is caught and gives "".
         */
        public String getfilename1(String id) {
            try {
                return id.substring(id.lastIndexOf('/') + 1);
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Returns everything up to and including the last '/', so "a/b/clip.mp4" gives "a/b/".
         * With no '/', substring(0, 0) gives "".
         */
        public String getfilepath(String id) {
            try {
                return id.substring(0, id.lastIndexOf('/') + 1);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public class ProgressViewHolder extends DownloadVideoListAdapter.MainViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progressBar);
            }
        }

        @Override
        public void onBindViewHolder(DownloadVideoListAdapter.MainViewHolder holder, final int position) {

            // Only item rows are bound, because progress rows carry no data.
            if (holder.getItemViewType() == VIEW_ITEM) {
                final ModelVideoList cat = modelVideoLists.get(position);

                ItemViewHeader mainHolder = (ItemViewHeader) holder;
                mainHolder.txtVideoTitle.setText(cat.getName());

                // For the thumbnail URL, spaces become %20 and then "200x200_" is inserted before
                // the file name, so "img/a b.jpg" loads "img/200x200_a%20b.jpg".
                String imgurl = cat.getImgurl().replace(" ", "%20");
                String firstpart = getfilepath(imgurl);
                String secondpart = getfilename1(imgurl);
                RequestBuilder<Drawable> load = Glide.with(getActivity())
                        .load(firstpart + "200x200_" + secondpart).placeholder(R.drawable.bg_default_album_art_empity);
                load.into(mainHolder.imgThumbVideo);
                Log.d("imgurlimgurl", imgurl + "");
                // position is captured at bind time. The intent passes the item and that index to
                // VideoViewActivity.
                mainHolder.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // every third tap also shows an interstitial
                        if (click_count % 3 == 0) {
                            // click_count is 0 on the first tap, so taps 1, 4, 7 and so on reach
                            // this branch, counted from fragment creation.
                            click_count = click_count + 1;
                            Intent intent = new Intent(mContext, VideoViewActivity.class);
                            intent.putExtra("data", modelVideoLists.get(position));
                            intent.putExtra("position", position);
                            intent.putExtra("ori_type", ori_type);
                            mContext.startActivity(intent);
                            // Called after startActivity and shows an ad only if one has loaded;
                            // otherwise the tap just opens the player.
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

                mainHolder.imgDeleteVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs only after the user confirms with YES; NO just closes the
                        // dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Confirm Delete...");
                        builder.setMessage("Are you sure you want delete this?");

                        builder.setIcon(R.mipmap.ic_delete);
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the database row by id first, then removes the entry at
                                // the bound position from the shared list.
                                ModelVideoList modelShortsVideo = modelVideoListList.get(position);
                                database.deleteFavouriteStatus(modelShortsVideo.getId());
                                modelVideoListList.remove(position);
                                // The whole grid is redrawn, so later items shift down by one and
                                // are rebound with their new positions.
                                downloadVideoListAdapter.notifyDataSetChanged();
                                notifyItemRemoved(position);
                                String s = "";
                                getfilename(modelShortsVideo.getVideourl());

                                try {
                                    // The local file name is the favourite's name plus the
                                    // extension from the video URL's file name, e.g. "Song" with
                                    // "clip.mp4" gives "Song.mp4" under Video/VideoStatus. If
                                    // substring throws, s stays "" and only a file is deleted, never
                                    // the folder itself.
                                    String filenameFromURL = getfilename(modelShortsVideo.getVideourl());
                                    int lastindex = filenameFromURL.lastIndexOf(".");
                                    String extension = filenameFromURL.substring(lastindex);
                                    filenameFromURL = modelShortsVideo.getName() + extension;

                                    s = filenameFromURL;
                                } catch (Exception r) {
                                }


                                // The file is looked up under the external storage root in
                                // Video/VideoStatus; if no such file exists, nothing is deleted.
                                File Root2 = Environment.getExternalStorageDirectory();
                                File file2 = new File(Root2, "Video/VideoStatus" + "/" + s);
                                if (file2.isFile()) {
                                    file2.delete();
                                }
                                // The empty-state view follows the list size after the removal.
                                if (modelVideoListList.size() == 0) {
                                    relNoFavouriteRecode.setVisibility(relNoFavouriteRecode.VISIBLE);
                                } else {
                                    relNoFavouriteRecode.setVisibility(relNoFavouriteRecode.GONE);
                                }
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                });
            }
        }

        public class MainViewHolder extends RecyclerView.ViewHolder {

            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Item row whose delete icon is set visible in every row.
         */
        public class ItemViewHeader extends DownloadVideoListAdapter.MainViewHolder {
            CardView layoutItemClicked;
            ImageView imgThumbVideo, imgDeleteVideo;
            public TextView txtVideoTitle;

            @SuppressLint("WrongConstant")
            public ItemViewHeader(View itemView) {
                super(itemView);
                txtVideoTitle = itemView.findViewById(R.id.txtVideoTitle);
                imgThumbVideo = itemView.findViewById(R.id.imgThumbVideo);
                imgDeleteVideo = itemView.findViewById(R.id.imgDeleteVideo);
                layoutItemClicked = itemView.findViewById(R.id.layoutItemClicked);
                imgDeleteVideo.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Builds the AdMob interstitial for the interstitial_full_screen unit without loading or
     * showing it. Its listener loads a new ad after each close, so a later third tap can show one.
     */
    private InterstitialAd showAdmobFullAd() {
        //Full Screen
        InterstitialAd interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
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

        return interstitial;
    }


    /**
     * Requests a new ad into mInterstitialAdMob, which must already be set.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Shows the ad only when it exists and has finished loading; otherwise the call does nothing.
     */
    public void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


}
