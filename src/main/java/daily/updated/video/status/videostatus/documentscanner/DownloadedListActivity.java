/*
 * Shows a two-column grid of saved videos, read from the local Database as downloads when the
 * "from" extra is "1" and as favorites otherwise. onCreate fills modelVideoListList once and
 * passes that same list to the inner adapter, so the adapter's modelVideoLists and the activity's
 * list are one object and a removal through either is seen by both. Tapping a card opens
 * VideoViewActivity with the entry, its position and ori_type. The delete icon asks for
 * confirmation, removes the database row and the list entry, and for downloads also deletes the
 * matching file on external storage. The empty-list panel is re-checked after loading and after
 * each delete.
 */
package daily.updated.video.status.videostatus.documentscanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import daily.updated.video.status.videostatus.documentscanner.database.Database;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
import daily.updated.video.status.videostatus.documentscanner.support.SharingImage;

import java.io.File;
import java.util.ArrayList;

public class DownloadedListActivity extends AppCompatActivity {

    /**
     * Built in onCreate; the delete handler calls it to redraw the grid after a removal.
     */
    public DownloadVideoListAdapter downloadVideoListAdapter;
    /**
     * The list the adapter displays, shared by reference; onCreate fills it and the delete handler
     * shrinks it.
     */
    public ArrayList<ModelVideoList> modelVideoListList = new ArrayList<>();
    /**
     * Stays "" when the intent carries no "ori_type" extra; it is only forwarded to
     * VideoViewActivity.
     */
    public String ori_type = "";
    private static final String ARG_SECTION_NUMBER = "section_number";
    RecyclerView downloadRecyclerView;
    RelativeLayout relNoFavouriteRecode;
    TextView txtMessage;
    Button button2;
    /**
     * "1" selects downloads and any other value selects favorites. onCreate overwrites it with the
     * "from" extra, so callers must supply that extra, because a missing one leaves it null.
     */
    String from = "1";
    Database database;

    GridLayoutManager mLayoutManager;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_list);
        button2 = findViewById(R.id.button2);
        downloadRecyclerView = findViewById(R.id.download_recycler_view);
        relNoFavouriteRecode = findViewById(R.id.relNoFavouriteRecode);
        txtMessage = findViewById(R.id.txtMessage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() is null when the intent has no extras at all, so it is checked before
        // containsKey.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("ori_type")) {
                ori_type = getIntent().getExtras().getString("ori_type");
            }
        }

        from = getIntent().getStringExtra("from");

        database = new Database(this);
        // The list is emptied first so that it holds only rows from the chosen table.
        modelVideoListList.clear();
        if (from.equals("1")) {
            getSupportActionBar().setTitle("Downloads");
            modelVideoListList.addAll(database.getAllDownloadedStatus());
        } else {
            getSupportActionBar().setTitle("Favorites");
            modelVideoListList.addAll(database.getAllFavStatus());
        }
        // When neither table has rows, the placeholder panel is shown over the empty grid.
        if (modelVideoListList.isEmpty()){
            relNoFavouriteRecode.setVisibility(View.VISIBLE);
        }else{
            relNoFavouriteRecode.setVisibility(View.GONE);
        }

        downloadRecyclerView.setHasFixedSize(false);
        // Two cards per row.
        mLayoutManager = new GridLayoutManager(this,2);
        downloadRecyclerView.setLayoutManager(mLayoutManager);
        downloadVideoListAdapter = new DownloadVideoListAdapter(this, modelVideoListList);
        downloadRecyclerView.setAdapter(downloadVideoListAdapter);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds ModelVideoList entries to cards; a null entry would get a progress row instead of a
     * card.
     */
    public class DownloadVideoListAdapter extends RecyclerView.Adapter<DownloadVideoListAdapter.MainViewHolder> {

        /**
         * getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for a null one;
         * onCreateViewHolder switches on the same values.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        public Context mContext;
        public ArrayList<ModelVideoList> modelVideoLists;
        SharingImage sharingImage;

        public DownloadVideoListAdapter(Context activity, ArrayList<ModelVideoList> videoCategoryMainModels) {
            this.mContext = activity;
            this.modelVideoLists = videoCategoryMainModels;


            sharingImage = new SharingImage(activity);
        }

        @Override
        public int getItemCount() {
            return modelVideoLists.size();
        }

        @Override
        public int getItemViewType(int position) {
            return modelVideoLists.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        /**
         * Returns the text after the last '/', or the whole name when it has no slash (lastIndexOf
         * gives -1, so the substring starts at 0). Names of 4 characters or fewer give "". For
         * example, "a/b/clip.mp4" gives "clip.mp4", and "x.mp" gives "".
         */
        public String getfilename(String name) {
            String basename = "";
            if (name.length() <= 4) {
                basename = "";
            } else {
                try {
                    basename = name.substring(name.lastIndexOf('/') + 1);
                } catch (Exception e) {
                }
            }

            return basename;

        }

        /**
         * Like getfilename but without the length check; a null name throws inside the try, so the
         * result is "".
         */
        public String getfilename1(String name) {
            String basename = "";
            {
                try {
                    basename = name.substring(name.lastIndexOf('/') + 1);
                } catch (Exception e) {
                }
            }

            return basename;

        }

        public String getfilepath(String name) {
            String basename = "";
            try {
                basename = name.substring(0, name.lastIndexOf('/') + 1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return basename;

        }

        @Override
        public void onBindViewHolder(MainViewHolder viewHolder, final int position) {
            if (viewHolder.getItemViewType() == VIEW_ITEM) {



                final ModelVideoList modelVideoList = modelVideoLists.get(position);
                ItemViewHeader itemViewHeader = (ItemViewHeader) viewHolder;
                itemViewHeader.txtVideoTitle.setText(modelVideoList.getName());
                // Spaces are encoded before the URL is split. The thumbnail is the same folder
                // with "200x200_" put before the file name, so ".../img/a%20b.jpg" loads
                // ".../img/200x200_a%20b.jpg".
                String imgurl = modelVideoList.getImgurl().replace(" ", "%20");
                String pathimg = getfilepath(imgurl);
                String filenameimg = getfilename1(imgurl);
                Glide.with(mContext)
                        .load(pathimg + "200x200_" + filenameimg)
                        .placeholder(R.drawable.bg_default_album_art_empity)
                        .into(itemViewHeader.imgThumbVideo);

                Log.d("imgurlimgurl", "" + imgurl);
                itemViewHeader.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent playVideo = new Intent(mContext, VideoViewActivity.class);
                        playVideo.putExtra("data", modelVideoLists.get(position));
                        playVideo.putExtra("position", position);
                        playVideo.putExtra("ori_type", ori_type);
                        mContext.startActivity(playVideo);

                    }
                });
                itemViewHeader.imgDeleteVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadedListActivity.this);
                        builder.setTitle("Confirm Delete...");
                        builder.setMessage("Are you sure you want delete this?");
                        builder.setIcon(R.drawable.ic_delete);
                        builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads from the activity's list, which is the same object as
                                // modelVideoLists.
                                final ModelVideoList modelVideoList1 = modelVideoListList.get(position);
                                // The row is removed from the table that matches the screen mode
                                // set by "from".
                                if(from.equals("1")){
                                    database.deleteDownloadStatus(modelVideoList1.getId());
                                }else{
                                    database.deleteFavouriteStatus(modelVideoList1.getId());
                                }
                                modelVideoListList.remove(position);
                                downloadVideoListAdapter.notifyDataSetChanged();
                                notifyItemRemoved(position);

                                getfilename(modelVideoList1.getVideourl());
                                String fileName = "";
                                try {
                                    // The local file name is the entry's name plus the extension
                                    // of the video URL's last segment. For example, name "Song"
                                    // and URL ".../v/clip.mp4" give "Song.mp4". With no '.',
                                    // lastIndexOf returns -1, substring throws, and fileName stays
                                    // "". The File then names the folder itself, isFile is false
                                    // and nothing is deleted.
                                    String fileNameforExResogniter = getfilename(modelVideoList1.getVideourl());
                                    String extension = fileNameforExResogniter.substring(fileNameforExResogniter.lastIndexOf("."));
                                    fileName = modelVideoList1.getName() + extension;
                                }catch (Exception e){

                                }

                                // Downloads live under Video/VideoStatus/ on external storage.
                                // The file is removed only from the downloads list, and only if
                                // it is a file there; a favourite's removal keeps the download.
                                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                                File file = new File(externalStorageDirectory, "Video/VideoStatus/"+fileName);
                                if (from.equals("1") && file.isFile()) {
                                    file.delete();
                                }
                                // The list may have just become empty, so the placeholder is
                                // re-evaluated after every removal.
                                if (modelVideoListList.size() == 0){
                                    relNoFavouriteRecode.setVisibility(View.VISIBLE);
                                }else{
                                    relNoFavouriteRecode.setVisibility(View.GONE);
                                }
                                notifyDataSetChanged();

                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only closes the dialog; nothing is removed.
                                dialog.cancel();
                            }
                        });
                        builder.show();


                    }
                });
            }
        }

        /**
         * Inflates the progress layout or the card layout to match getItemViewType. Any other type
         * would leave viewHolder null.
         */
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_PROG:
                    View viewPorg = LayoutInflater.from(mContext).inflate
                            (R.layout.spical_screen_progress, viewGroup, false);
                    viewHolder = new ProgressViewHolder(viewPorg);
                    break;
                case VIEW_ITEM:
                    View viewItemBase = LayoutInflater.from(mContext).inflate
                            (R.layout.list_item_video, viewGroup, false);
                    viewHolder = new ItemViewHeader(viewItemBase);
                    break;

            }
            return (MainViewHolder) viewHolder;
        }


        /**
         * Common base class, so both holder kinds fit the adapter's single type parameter.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {

            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for null entries; onBindViewHolder binds nothing into it.
         */
        public class ProgressViewHolder extends MainViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar);
            }
        }

        public class ItemViewHeader extends MainViewHolder {
            public TextView txtVideoTitle;
            ImageView imgThumbVideo;
            ImageView imgDeleteVideo;
            CardView layoutItemClicked;

            @SuppressLint("WrongConstant")
            public ItemViewHeader(View itemView) {
                super(itemView);
                txtVideoTitle = itemView.findViewById(R.id.txtVideoTitle);
                imgThumbVideo = itemView.findViewById(R.id.imgThumbVideo);
                imgDeleteVideo = itemView.findViewById(R.id.imgDeleteVideo);
                layoutItemClicked = itemView.findViewById(R.id.layoutItemClicked);


                // Forces the delete icon on, so every card offers removal in both the downloads
                // and favorites modes.
                imgDeleteVideo.setVisibility(View.VISIBLE);

            }
        }


    }
}
