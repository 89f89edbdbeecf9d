/*
 * Shows one video status: it plays the clip passed in the launching intent, lists popular related
 * clips fetched from the server, and offers download, cancel, favourite and share actions for that
 * clip. onCreate binds the views and builds the target file name from the clip name and the video
 * URL's extension. It then starts playback inline and reports a view to the server. Downloads go
 * through the ManagerDW singleton, whose status listener (registered in onCreate and again in
 * onResume) drives the progress row and, on completion, runs the share chosen earlier through
 * imageAction. The model field is the state every handler reads, and it is replaced from the
 * intent only when the extras contain "ori_type".
 */
package daily.updated.video.status.videostatus.documentscanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import daily.updated.video.status.videostatus.documentscanner.adapter.RelatedVideoAdapter;
import daily.updated.video.status.videostatus.documentscanner.database.Database;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
import daily.updated.video.status.videostatus.documentscanner.netutils.GlobalElements;
import daily.updated.video.status.videostatus.documentscanner.netutils.RequestInterface;
import daily.updated.video.status.videostatus.documentscanner.netutils.RetrofitClient;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;
import daily.updated.video.status.videostatus.documentscanner.support.ImageStorage;
import daily.updated.video.status.videostatus.documentscanner.support.ManagerDW;
import daily.updated.video.status.videostatus.documentscanner.support.Preferance;
import daily.updated.video.status.videostatus.documentscanner.support.SharingImage;
import daily.updated.video.status.videostatus.documentscanner.support.SingleMediaScanner;
import daily.updated.video.status.videostatus.documentscanner.support.Utils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the click listener for the action icons and the video view, and onClick
 * dispatches on the view id.
 */
public class VideoDescActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imageViewThumbDetails;
    ImageView imgBack;
    ImageView imgCancelDownload;
    ImageView imgDownloadVideoDetails;
    ImageView imgFavourite;
    ImageView imgInstragramAction;
    ImageView imgPlayIco;
    ImageView imgShareAction;
    ImageView imgShareWhatsandroid;
    ImageView imgSharefbandroid;

    ImageView imgdownloadview;
    FrameLayout layoutHeaderContainer;
    FrameLayout layoutHeaderDetails;
    LinearLayout layoutProgress;
    LinearLayout layoutScrollContainer;
    LinearLayout layoutShare;
    NumberProgressBar progressBarDownloadNumber;
    ProgressBar progressBarRelatednew;
    RecyclerView recyclerViewRelated;
    RelatedVideoAdapter relatedVideoListAdapter;
    SharingImage sharingImage;
    Toolbar toolbar;
    TextView txtVideoTitleDetails;
    VideoView videoView;
    LinearLayout relatedLayout;
    ArrayList<ModelVideoList> data = new ArrayList<>();
    boolean dataArrives = false;
    /**
     * Name the clip's file has under Video/VideoStatus on external storage: the clip name plus the
     * extension of the video URL, set in onCreate. It stays empty if no extension can be found.
     */
    public String downloadImageFileName = "";
    /**
     * Share target to open once a download of this clip finishes. It is set by the share click
     * handlers and read in onDownloadComplete; empty means no share is pending.
     */
    public String imageAction = "";
    /**
     * Clip shown on this screen: a blank instance unless onCreate replaces it with the "data"
     * extra.
     */
    ModelVideoList model = new ModelVideoList();
    Database database;
    /**
     * Backing list of the related-video adapter. getRelatedStatus appends to it and then notifies
     * the adapter, so it must stay the same list instance the adapter was given.
     */
    public ArrayList<ModelVideoList> modelVideoListList = new ArrayList<>();
    /**
     * Page number sent with the related-status request, starting at 1.
     */
    private int page = 1;
    int position = 0;
    LinearLayout adsize;
    private AdView adView;
    /**
     * Rebuilt by loadFBInterstitialAd in onCreate and in onResume; showFBInterstitial shows it
     * only after it has loaded.
     */
    private InterstitialAd interstitialAdFB;

    /**
     * Looks up the view fields from activity_video_desc. It must run after setContentView and
     * before any listener or setter touches these fields.
     */
    private void bind() {

        imageViewThumbDetails = findViewById(R.id.imageViewThumbDetails);
        imgBack = findViewById(R.id.img_back);
        imgCancelDownload = findViewById(R.id.imgCancelDownload);
        imgDownloadVideoDetails = findViewById(R.id.imgDownloadVideoDetails);
        imgInstragramAction = findViewById(R.id.imgInstragramAction);
        imgPlayIco = findViewById(R.id.imgPlayIco);
        imgShareAction = findViewById(R.id.imgShareAction);
        imgShareWhatsandroid = findViewById(R.id.imgShareWhatsandroid);
        imgSharefbandroid = findViewById(R.id.imgSharefbandroid);

        imgdownloadview = findViewById(R.id.imgdownloadview);
        layoutHeaderContainer = findViewById(R.id.layoutHeaderContainer);
        layoutHeaderDetails = findViewById(R.id.layoutHeaderDetails);
        layoutProgress = findViewById(R.id.layoutProgress);
        layoutScrollContainer = findViewById(R.id.layoutScrollContainer);
        layoutShare = findViewById(R.id.layout_share);
        progressBarDownloadNumber = findViewById(R.id.progressBarDownloadNumber);
        progressBarRelatednew = findViewById(R.id.progressBarRelatednew);
        recyclerViewRelated = findViewById(R.id.recyclerViewRelated);
        relatedLayout = findViewById(R.id.related_layout);
        toolbar = findViewById(R.id.toolbar);
        txtVideoTitleDetails = findViewById(R.id.txtVideoTitleDetails);
        videoView = findViewById(R.id.video_view);
        imgFavourite = findViewById(R.id.imgFavourite);
    }

    /**
     * Reports a counter event for the current clip: action names it ("viewstatus" from onCreate,
     * "downlodsstatus" after a finished download), and the clip id is sent as text. The call is
     * asynchronous. Its reply is used only to toast the server's ack_msg when the "sucess" field
     * is not 1.
     */
    public void addToView(String action) {
        try {
            RetrofitClient.getClient().create(RequestInterface.class).view(action, model.getId() + "").enqueue(new Callback<ResponseBody>() {
                @SuppressLint("WrongConstant")
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // body() is null for an HTTP error status, so the resulting exception
                        // lands in the catch and nothing is shown.
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.getInt("sucess") != 1) {
                            Toast.makeText(VideoDescActivity.this.getApplicationContext(), "" + json.getString("ack_msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures are only printed to standard output, and the user sees
                    // nothing.
                    System.out.print("error" + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of popular statuses into the related-video row. The call is enqueued, so
     * Retrofit delivers the callback on the main thread after onCreate has returned. By then the
     * adapter it notifies has been created.
     */
    private void getRelatedStatus() {
        RetrofitClient.getClient().create(RequestInterface.class).getLatestStatus("popularstatus", AppConstant.LANDSCAPE, this.page + "").enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongConstant")
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The spinner is hidden on success and on failure alike.
                VideoDescActivity.this.progressBarRelatednew.setVisibility(View.GONE);
                if (VideoDescActivity.this.data.size() == 0) {
                    VideoDescActivity.this.data.clear();
                } else {
                    VideoDescActivity.this.data.remove(VideoDescActivity.this.data.size() - 1);
                }
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // This reply is checked under the key "success", whereas addToView checks
                    // "sucess".
                    if (json.getInt("success") == 1) {
                        VideoDescActivity.this.dataArrives = true;
                        JSONArray jsonarray = json.getJSONArray("data");
                        // Each field is read with getString, so a missing key throws JSONException
                        // at that item. Items added before it stay in the list, but the adapter is
                        // not notified.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jo_inside = jsonarray.getJSONObject(i);
                            ModelVideoList videoModel = new ModelVideoList();
                            videoModel.setId("" + jo_inside.getString("id"));
                            videoModel.setName("" + jo_inside.getString("name"));
                            videoModel.setImgurl("" + jo_inside.getString("imgurl"));
                            videoModel.setVideourl("" + jo_inside.getString("videourl"));
                            videoModel.setTag("" + jo_inside.getString("tag"));
                            videoModel.setDownloads("" + jo_inside.getString("downloads"));
                            videoModel.setView("" + jo_inside.getString("view"));
                            videoModel.setShare("" + jo_inside.getString("share"));
                            videoModel.setStatus("" + jo_inside.getString("status"));
                            videoModel.setDatetime("" + jo_inside.getString("datetime"));
                            videoModel.setUser_id("" + jo_inside.getString("user_id"));
                            videoModel.setUser_name("" + jo_inside.getString("user_name"));
                            videoModel.setUser_imgurl("" + jo_inside.getString("user_imgurl"));
                            VideoDescActivity.this.modelVideoListList.add(videoModel);
                        }
                        // One full refresh after the loop instead of one per item.
                        VideoDescActivity.this.relatedVideoListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("WrongConstant")
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                VideoDescActivity.this.progressBarRelatednew.setVisibility(View.GONE);
                System.out.print("error" + t.getMessage());
            }
        });
    }

    /**
     * Streams the model's video URL into the ExoMedia view. Any current playback is paused, the
     * new URI is set, and start is called only in onPrepared, once the source is ready. An
     * exception is caught before the thumbnail line runs, so the thumbnail is hidden only when
     * setup succeeds.
     */
    @SuppressLint("WrongConstant")
    private void playVideo() {
        try {
            String videoUrl = this.model.getVideourl();
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
            }
            this.videoView.setVideoURI(Utils.getVideoUrifromPath(videoUrl));
            this.videoView.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared() {
                    VideoDescActivity.this.videoView.start();
                }
            });
            this.imageViewThumbDetails.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last path segment of a URL, for example ".../videos/abc.mp4" gives "abc.mp4". A
     * string without '/' comes back whole, because lastIndexOf gives -1 and the substring starts
     * at 0. Strings of four characters or fewer yield "".
     */
    public String getfilename(String fileUrl) {
        String filenameWithoutExtension = "";
        if (fileUrl.length() <= 4) {
            return "";
        }
        try {
            return fileUrl.substring(fileUrl.lastIndexOf('/') + 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filenameWithoutExtension;

    }

    /**
     * Dispatches the action icons by view id. Each storage action first checks the write
     * permission. Only the download icon asks for the permission; the other handlers simply do
     * nothing without it.
     */
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        File file;
        switch (v.getId()) {
            case R.id.imgCancelDownload:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Removes the file stored under the name computed in onCreate, whether the
                    // download finished or not.
                    file = new File(Environment.getExternalStorageDirectory(), "Video/VideoStatus/" + this.downloadImageFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    // Because this runs after the delete, the icon falls back to the plain
                    // download icon.
                    setDownloadImageUI();
                    // Preferance holds the download id ManagerDW assigned to this clip. A value of
                    // 0 means none is recorded, and then nothing is cancelled.
                    int fileID = Preferance.getDownloadFileValue(this, this.model.getId());
                    if (fileID != 0) {
                        // Stops the transfer and then removes its notification, whose id is the
                        // clip id parsed as an int.
                        ManagerDW.getInstance().cancleSpecifiedFile(fileID);
                        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Integer.parseInt(this.model.getId()));
                        // After 200 ms on the main thread, the progress row is hidden and the
                        // share row shown again.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                VideoDescActivity.this.layoutProgress.setVisibility(View.GONE);
                                VideoDescActivity.this.layoutShare.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                        return;
                    }
                    return;
                }
                return;
            case R.id.imgDownloadVideoDetails:

                // Without the permission this only requests it. Nothing in this activity resumes
                // the download afterwards, so the user must tap again.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                } else {
                    this.sharingImage.inilizeOnShare(this.model);
                    // Existence is checked under the name from Utils.getFilenameWithExtension,
                    // while opening an existing file uses downloadImageFileName.
                    if (!ImageStorage.checkifImageExistsInDownload(Utils.getFilenameWithExtension(this.model.getVideourl(), this.model.getName()))) {
                        if (GlobalElements.isConnectingToInternet(this)) {
                            this.layoutProgress.setVisibility(View.VISIBLE);
                            this.layoutShare.setVisibility(View.GONE);
                            // Spaces in the URL are escaped as %20 before ManagerDW gets it.
                            // Progress and completion come back through the listener installed in
                            // videoUpdatemanager.
                            ManagerDW.getInstance().callDownload(this, this.model.getId(), this.model.getVideourl().replace(" ", "%20"), this.downloadImageFileName, this.model);
                        } else {
                            Toast.makeText(this, "No Network Present", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            String fileName = this.downloadImageFileName;
                            // A FileProvider content URI lets another app be granted read access,
                            // which a plain file URI cannot do on newer Android versions.
                            Uri videoURI = FileProvider.getUriForFile(getApplicationContext(), "daily.updated.video.status.videostatus.documentscanner.provider", new File(new File(Environment.getExternalStorageDirectory(), "Video/VideoStatus/" + fileName).toString()));
                            Intent vlcIntent = new Intent(Intent.ACTION_VIEW, videoURI);
                            vlcIntent.setAction(Intent.ACTION_VIEW);
                            // Lets the receiving player read the content URI.
                            vlcIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            vlcIntent.setDataAndType(videoURI, "video/mp4");
                            try {
                                // If no app can play video/mp4, ActivityNotFoundException is
                                // caught and a toast shown instead of a crash.
                                startActivity(vlcIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(this, "No any suitable app found to play video", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // This toast appears after every branch above, including the permission request
                // and the offline case.
                Toast.makeText(this, "Download Process", Toast.LENGTH_SHORT).show();
                return;
            case R.id.imgFavourite:
                // Utils.addToFav updates the stored favourite state, and the icon is then redrawn
                // from that state.
                Utils.addToFav(this.model, this);
                setFavouriteImageUI();
                return;
            case R.id.imgInstragramAction:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    this.imageAction = "instagram";
                    this.sharingImage.inilizeOnShare(this.model);
                    // The Instagram, general share and Facebook handlers only share a file already
                    // on disk. If it is missing they return without downloading, yet imageAction
                    // has already been set.
                    if (ImageStorage.checkifImageExistsInDownload(Utils.getFilenameWithExtension(this.model.getVideourl(), this.model.getName()))) {
                        this.sharingImage.instagramShare(ImageStorage.getDownloadedImage(Utils.getFilenameWithExtension(this.model.getVideourl(), this.model.getName())));
                        return;
                    }
                    return;
                }
                return;
            case R.id.imgPlayIco:
                Intent intent = new Intent(this, VideoViewActivity.class);
                intent.putExtra("data", this.model);
                intent.putExtra("position", this.position);
                return;
            case R.id.imgShareAction:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    this.imageAction = "share";
                    this.sharingImage.inilizeOnShare(this.model);
                    if (ImageStorage.checkifImageExistsInDownload(Utils.getFilenameWithExtension(this.model.getVideourl(), this.model.getName()))) {
                        this.sharingImage.generalShare(ImageStorage.getDownloadedImage(Utils.getFilenameWithExtension(this.model.getVideourl(), this.model.getName())));
                        return;
                    }
                    return;
                }
                return;
            case R.id.imgShareWhatsandroid:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    this.sharingImage.inilizeOnShare(this.model);
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // WhatsApp checks under downloadImageFileName. If the file is absent, it
                        // records "whatsapp" as the pending action and starts the download, so the
                        // share opens from onDownloadComplete.
                        if (ImageStorage.checkifImageExistsInDownload(this.downloadImageFileName)) {
                            this.sharingImage.whatsappShare(ImageStorage.getDownloadedImage(this.downloadImageFileName));
                            return;
                        }
                        this.imageAction = "whatsapp";
                        ManagerDW.getInstance().callDownload(this, this.model.getId(), this.model.getVideourl().replace(" ", "%20"), this.downloadImageFileName, this.model);
                        return;
                    }
                }
                return;
            case R.id.imgSharefbandroid:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    this.imageAction = "facebook";
                    this.sharingImage.inilizeOnShare(this.model);
                    if (ImageStorage.checkifImageExistsInDownload(Utils.getFilenameWithExtension(this.model.getVideourl(), this.model.getName()))) {
                        this.sharingImage.facebookShare(ImageStorage.getDownloadedImage(Utils.getFilenameWithExtension(this.model.getVideourl(), this.model.getName())));
                    }
                }
            default:

        }
    }

    /**
     * Reports whether the active network is connected or connecting. With no active network,
     * getActiveNetworkInfo returns null and this returns false. It only decides whether the banner
     * ad is placed.
     */
    public boolean isOnline() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnectedOrConnecting();
    }

    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_desc);
        // The interstitial starts loading before the views are bound, and it is loaded again in
        // onResume.
        loadFBInterstitialAd();
        bind();
        adsize = findViewById(R.id.adsize);
        // When offline, the ad area is hidden and no banner is created, so adView stays null.
        if (isOnline()) {
            adsize.setVisibility(View.VISIBLE);
            // The banner uses the fb_banner placement, is added to banner_container and starts
            // loading at once.
            adView = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            adsize.setVisibility(View.GONE);
        }

        // The model comes from the "data" extra only when "ori_type" is present; otherwise the
        // blank ModelVideoList remains.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ori_type")) {
            this.model = (ModelVideoList) getIntent().getSerializableExtra("data");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // All remaining setup shares one try. An exception at any step skips everything after it,
        // including playback and the view report.
        try {
            Log.e("====", "onCreate: try");
            Drawable unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_black_24dp);
            Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);


            DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.colorAccent));
            imgFavourite.setImageDrawable(wrappedDrawable);

            // database and sharingImage are created before the click listeners are attached, since
            // those handlers use them.
            database = new Database(this);
            this.sharingImage = new SharingImage(this);
            imgDownloadVideoDetails.setOnClickListener(this);
            imgShareWhatsandroid.setOnClickListener(this);
            imgCancelDownload.setOnClickListener(this);
            imgInstragramAction.setOnClickListener(this);
            imgShareAction.setOnClickListener(this);
            imgFavourite.setOnClickListener(this);
            imgSharefbandroid.setOnClickListener(this);

            txtVideoTitleDetails.setText(model.getName() + "");
            try {
                // Builds downloadImageFileName. For URL ".../abc.mp4" and clip name "Sunset" it
                // becomes "Sunset.mp4", and File.getName keeps only the part after any separator
                // in the name. If the file part has no '.', lastIndexOf gives -1 and substring
                // throws. The name then stays empty.
                String videoURL = getfilename(this.model.getVideourl());
                String ext = videoURL.substring(videoURL.lastIndexOf("."));
                this.downloadImageFileName = new File(this.model.getName() + ext).getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One horizontal row, so related videos scroll sideways.
            StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            this.recyclerViewRelated = findViewById(R.id.recyclerViewRelated);
            this.recyclerViewRelated.setHasFixedSize(true);
            this.recyclerViewRelated.addItemDecoration(new VideoThemeItemDecoration(this, 8));

            this.recyclerViewRelated.setLayoutManager(linearLayoutManager);
            // The request goes out before the adapter is built below. Its callback cannot run
            // until onCreate returns, so the adapter exists by then.
            getRelatedStatus();
            this.relatedVideoListAdapter = new RelatedVideoAdapter(this, this.modelVideoListList, AppConstant.PORTRAIT);
            this.recyclerViewRelated.setAdapter(this.relatedVideoListAdapter);


            // Spaces in the thumbnail URL are escaped, and the placeholder shows until Glide has
            // loaded the image.
            Glide.with(this).load(this.model.getImgurl().replace(" ", "%20")).placeholder(R.drawable.bg_default_album_art_empity).into(this.imageViewThumbDetails);
            // The download listener is installed before setDownloadImageUI and before any download
            // this screen can start.
            videoUpdatemanager();
            setDownloadImageUI();
            setFavouriteImageUI();
            this.imgPlayIco.setOnClickListener(this);
            // Thumbnail and play icon are hidden because the clip starts playing inline right
            // away.
            this.imageViewThumbDetails.setVisibility(View.GONE);
            this.imgPlayIco.setVisibility(View.GONE);
            playVideo();
            this.videoView.setOnClickListener(this);
            // Counts a view for this clip each time the screen is created.
            addToView("viewstatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the favourite icon from Utils.checkIfVideoAddedToFav: the filled heart when the clip
     * is stored as a favourite, the outlined one otherwise, both tinted with colorAccent. Any
     * exception is caught and printed, leaving the icon as it was.
     */
    public void setFavouriteImageUI() {
        Drawable unwrappedDrawable = null;
        try {
            boolean isAdded = Utils.checkIfVideoAddedToFav(this.model.getId(), this);
            int drawable = R.drawable.ic_favorite_border_black_24dp;
            ImageView imageView;
            if (!isAdded) {
                unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_black_24dp);

                if (!unwrappedDrawable.equals("")) {

                    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                    DrawableCompat.setTint(wrappedDrawable, this.getResources().getColor(R.color.colorAccent));
                    this.imgFavourite.setImageDrawable(wrappedDrawable);
                    return;
                } else {
                    imageView = this.imgFavourite;
                    drawable = R.drawable.ic_favorite_border_black_24dp;
                }
            } else {
                unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_favorite_black_24dp);
                if (!unwrappedDrawable.equals("")) {
                    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                    DrawableCompat.setTint(wrappedDrawable, this.getResources().getColor(R.color.colorAccent));
                    this.imgFavourite.setImageDrawable(wrappedDrawable);
                    return;
                }
                imageView = imgFavourite;
                drawable = R.drawable.ic_favorite_black_24dp;
            }
            imageView.setImageResource(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback pauses when the screen leaves the foreground. onResume does not restart it.
     */
    public void onPause() {
        super.onPause();
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
    }

    /**
     * Installs this screen's download listener again and loads a fresh interstitial.
     */
    public void onResume() {
        super.onResume();
        videoUpdatemanager();
        loadFBInterstitialAd();
    }

    /**
     * Sets the download icon from whether the clip's file exists in the download folder. When it
     * does, an interstitial is shown if one has loaded and the icon switches to complete. The clip
     * is also passed to Database.addDownloadedStatus, and this happens on every such call, for
     * example on each onCreate for a clip already downloaded. Exceptions are silently ignored.
     */
    public void setDownloadImageUI() {
        try {
            if (Utils.checkifVideoExistsInFolder(this.model.getVideourl(), this.model.getName())) {
                showFBInterstitial();
                this.imgDownloadVideoDetails.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_complete1));

                database.addDownloadedStatus(this.model);
                return;
            }
            this.imgDownloadVideoDetails.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_2));
        } catch (Exception e) {
        }
    }

    /**
     * Installs the download status listener through ManagerDW's static setter. Both callbacks
     * ignore ids other than the current clip's, so downloads of other clips leave this screen
     * unchanged.
     */
    public void videoUpdatemanager() {
        ManagerDW.getInstance();
        ManagerDW.setDownloadStatusIndicationInterface(new ManagerDW.DownloadStatusIndication() {
            @SuppressLint("WrongConstant")
            public void onDownloadComplete(String vID, String fileName) {

                // The completion path is rebuilt from the model with
                // Utils.getFilenameWithExtension, not taken from the fileName argument.
                String file = Environment.getExternalStorageDirectory().getPath();
                String downloadImageFileName = Utils.getFilenameWithExtension(VideoDescActivity.this.model.getVideourl(), VideoDescActivity.this.model.getName());
                File filepath = new File(file + "/Video/VideoStatus/" + downloadImageFileName);
                // The media scan, the "downlodsstatus" report and the UI below run only when the
                // finished id is the one shown here.
                if (vID.equals(VideoDescActivity.this.model.getId())) {
                    // The file is passed to SingleMediaScanner, the "downlodsstatus" counter is
                    // reported, and the icon and rows are updated.
                    new SingleMediaScanner(VideoDescActivity.this, filepath);
                    addToView("downlodsstatus");
                    VideoDescActivity.this.setDownloadImageUI();

                    VideoDescActivity.this.layoutProgress.setVisibility(View.GONE);
                    VideoDescActivity.this.layoutShare.setVisibility(View.VISIBLE);
                    Utils.getfilenameFromVideoURL(VideoDescActivity.this.model.getVideourl());
                    // The pending share runs only if the file is really at that path. imageAction
                    // is not cleared afterwards, so a later completion for this clip shares again.
                    if (!filepath.exists()) {
                        return;
                    }
                    // imageAction picks the share target. An empty or unmatched value shares
                    // nothing.
                    if (VideoDescActivity.this.imageAction.equals("share")) {
                        VideoDescActivity.this.sharingImage.generalShare(ImageStorage.getDownloadedImage(VideoDescActivity.this.downloadImageFileName));
                    } else if (VideoDescActivity.this.imageAction.equals("whatsapp")) {
                        VideoDescActivity.this.sharingImage.whatsappShare(ImageStorage.getDownloadedImage(VideoDescActivity.this.downloadImageFileName));
                    } else if (VideoDescActivity.this.imageAction.equals("hike")) {
                        VideoDescActivity.this.sharingImage.hikeShare(ImageStorage.getDownloadedImage(VideoDescActivity.this.downloadImageFileName));
                    } else if (VideoDescActivity.this.imageAction.equals("messagner")) {
                        VideoDescActivity.this.sharingImage.fbmessagnerShare(ImageStorage.getDownloadedImage(VideoDescActivity.this.downloadImageFileName));
                    } else if (VideoDescActivity.this.imageAction.equals("instagram")) {
                        VideoDescActivity.this.sharingImage.instagramShare(ImageStorage.getDownloadedImage(VideoDescActivity.this.downloadImageFileName));
                    } else if (VideoDescActivity.this.imageAction.equals("facebook")) {
                        VideoDescActivity.this.sharingImage.facebookShare(ImageStorage.getDownloadedImage(VideoDescActivity.this.downloadImageFileName));
                    }
                }
            }

            @SuppressLint("WrongConstant")
            public void onDownloadUpdate(String vID, String fileName, int progress) {

                if (vID.equals(VideoDescActivity.this.model.getId())) {
                    VideoDescActivity.this.layoutProgress.setVisibility(View.VISIBLE);
                    VideoDescActivity.this.layoutShare.setVisibility(View.GONE);
                    // Progress is shown against a fixed maximum of 100, so ManagerDW's value is
                    // read as a percentage.
                    VideoDescActivity.this.progressBarDownloadNumber.setMax(100);
                    VideoDescActivity.this.progressBarDownloadNumber.setProgress(progress);
                }
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Creates a new interstitial for the fb_interstitial2 placement on each call and starts
     * loading it. Its listener only logs events.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        });

        interstitialAdFB.loadAd();
    }


    /**
     * Shows the interstitial only once it has finished loading. Otherwise nothing happens, and no
     * new load is started here.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

}
