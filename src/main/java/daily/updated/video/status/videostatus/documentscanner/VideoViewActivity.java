/*
 * Plays one video item passed in the intent as a serialized ModelVideoList under "data", and lets
 * the user download, open, share or favourite it. onCreate binds the views and derives
 * downloadImageFileName from the model name plus the URL's extension. It then sets the download
 * and favourite icons, starts playback, reports a "viewstatus" hit to the server and registers a
 * progress handler on the ManagerDW singleton. Downloads go through ManagerDW into
 * Video/VideoStatus on external storage; the handler drives the progress bar and, on completion
 * for this model's id, refreshes the icons and finishes the share recorded in imageAction. An
 * interstitial ad is loaded on create and on resume, and shown when setDownloadImageUI finds the
 * file already on disk.
 */
package daily.updated.video.status.videostatus.documentscanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import daily.updated.video.status.videostatus.documentscanner.database.Database;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
import daily.updated.video.status.videostatus.documentscanner.netutils.GlobalElements;
import daily.updated.video.status.videostatus.documentscanner.netutils.RequestInterface;
import daily.updated.video.status.videostatus.documentscanner.netutils.RetrofitClient;
import daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata.Glob;
import daily.updated.video.status.videostatus.documentscanner.support.ImageStorage;
import daily.updated.video.status.videostatus.documentscanner.support.ManagerDW;
import daily.updated.video.status.videostatus.documentscanner.support.Preferance;
import daily.updated.video.status.videostatus.documentscanner.support.SharingImage;
import daily.updated.video.status.videostatus.documentscanner.support.SingleMediaScanner;
import daily.updated.video.status.videostatus.documentscanner.support.Utils;

import java.io.File;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageViewThumbDetails, imgBack, imgShareWhatsandroid, imgFavourite, imgCancelDownload, imgDownloadAction, imgShareAction, imgPlayIco;
    Activity activity;
    LinearLayout layoutShare,layoutProgress;
    FrameLayout layoutHeaderDetails;
    RelativeLayout llDownload;
    NumberProgressBar progressBarDownloadNumber;
    Toolbar toolbar;
    TextView tvStatusName;
    /**
     * downloadImageFileName is the model name plus the extension of the URL's last segment, such
     * as "Sunrise" + ".mp4", and stays "" if that derivation throws. imageAction records which
     * share to run once a pending download completes; this class sets it to "share" or "whatsapp".
     */
    public String downloadImageFileName = "", imageAction = "";
    Database database;
    SharingImage sharingImage;
    /**
     * Replaced in onCreate by the "data" extra, so this instance is only a placeholder until then.
     */
    ModelVideoList model = new ModelVideoList();
    VideoView videoView;
    String ori_type = "";
    private boolean playVisible = false;
    int play_control_height = 200;
    /**
     * Filled from the "position" intent extra, defaulting to 0.
     */
    int position = 0;
    int size = 0;

    /**
     * findViewById resolves against the inflated layout, so this must run after setContentView, as
     * onCreate does.
     */
    private void bind() {
        imageViewThumbDetails = findViewById(R.id.imageViewThumbDetails);
        imgBack = findViewById(R.id.img_back);
        imgCancelDownload = findViewById(R.id.imgCancelDownload);
        imgDownloadAction = findViewById(R.id.imgDownloadAction);
        imgPlayIco = findViewById(R.id.imgPlayIco);
        imgShareAction = findViewById(R.id.imgShareAction);
        imgShareWhatsandroid = findViewById(R.id.imgShareWhatsandroid);
        layoutHeaderDetails = findViewById(R.id.layoutHeaderDetails);
        layoutProgress = findViewById(R.id.layoutProgress);
        layoutShare = findViewById(R.id.layoutShare);
        llDownload = findViewById(R.id.ll_download);
        progressBarDownloadNumber = findViewById(R.id.progressBarDownloadNumber);
        toolbar = findViewById(R.id.toolbar);
        tvStatusName = findViewById(R.id.tv_status_name);
        videoView = findViewById(R.id.video_view);
        imgFavourite=findViewById(R.id.imgFavourite);
    }

  /**
   * Tells the server that this model was viewed or downloaded; the shown calls pass "viewstatus"
   * or "downlodsstatus". The request is queued asynchronously and nothing here waits for it.
   */
  public void addToView(String type) {
        try {
            ProgressDialog dialog=new ProgressDialog(this);
            dialog.setTitle("Please Wait");
            dialog.setMessage("Loading");
            dialog.setCancelable(true);
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);

            // The model id is turned into a String with + "" because the request takes text.
            requestInterface.view(type,model.getId()+"").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure is only printed; the user sees nothing.
                    System.out.print("error"+t.getMessage());
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for non-2xx replies, so the call to string()
                        // then throws and lands in the catch below, as does malformed JSON.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The key must be spelled "sucess" to match the server's reply; any value
                        // other than 1 shows the server's ack_msg as a toast, and a missing key
                        // throws JSONException, which is caught.
                        if((jsonObject.getInt("sucess")!=1))
                        {
                            Toast.makeText(getApplicationContext(), "" + jsonObject.getString("ack_msg"),Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("WrongConstant")
    private void playVideo() {
        // Spaces in the thumbnail URL are encoded as %20 before loading, and the placeholder art
        // shows until the image arrives.
        Glide.with(this).load(Utils.getImageUriFromPath(model.getImgurl().replace(" ", "%20"))).placeholder(R.drawable.bg_default_album_art_empity).into(imageViewThumbDetails);
        final String videourl = model.getVideourl();
        // Pausing first stops any current playback before a new source is set on the same view.
        if (videoView.isPlaying())
            videoView.pause();
        videoView.setVideoURI(Utils.getVideoUrifromPath(videourl));
        // Playback starts only from onPrepared, once the player has buffered enough to begin.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
        // The thumbnail is hidden at once, not when playback starts, so the video surface shows
        // during preparation.
        imageViewThumbDetails.setVisibility(View.GONE);
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // reload the video so it stays paused at the start; without the prepared
                // listener the reload does not start playback again
                videoView.setOnPreparedListener(null);
                videoView.setVideoURI(Utils.getVideoUrifromPath(videourl));
                videoView.pause();
            }
        });
    }
    /**
     * Sizes the video view to the full screen in pixels, for example 1080 by 1920. Aspect-ratio
     * measuring with FIT_CENTER then scales the picture to fit inside that box without cropping.
     */
    private void setLayoutParams() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(metrics.widthPixels, screenHeight);
        videoView.setLayoutParams(lParams);
        videoView.setMeasureBasedOnAspectRatioEnabled(true);
        videoView.setScaleType(ScaleType.FIT_CENTER);
    }
    /**
     * Shows a pause icon while playing or a play icon while paused, then fades it away. The
     * running animation is cancelled and alpha reset to 1 so repeated taps restart the fade: the
     * icon stays opaque for 1000 ms, then fades to 0 over 600 ms.
     */
    @SuppressLint("WrongConstant")
    private void setPlayButton() {
        if (videoView.isPlaying()) {
            imgPlayIco.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle_filled_black_48dp));
            imageViewThumbDetails.setVisibility(View.GONE);
        } else {
            imgPlayIco.setVisibility(View.VISIBLE);
            imgPlayIco.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_filled_black_48dp));
        }
        imgPlayIco.animate().cancel();

        imgPlayIco.setAlpha(1f);
        imgPlayIco.animate()
                .alpha(0f)
                .setDuration(600)
                .setStartDelay(1000);
    }
    /**
     * Used for taps on the video surface: it flashes the icon for the current state without
     * changing playback, and flips playVisible.
     */
    private void toggle() {
        setPlayButton();
        playVisible = !playVisible;
    }
    /**
     * Flips the play state first and then redraws the icon, so the icon shows the new state.
     */
    private void togglePlayer() {
        if (videoView.isPlaying()) {
            videoView.pause();

        } else {
            videoView.start();
        }
        setPlayButton();
    }
    public String getfilename(String videourl) {

        if (videourl.length() <= 4) {
            return "";
        }
        try {
            return videourl.substring(videourl.lastIndexOf('/') + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // All storage actions below share request code 3 when WRITE_EXTERNAL_STORAGE is missing.
        // The user must tap again after granting, because nothing here resumes the action.
        int id = v.getId();
        switch (id) {
            case R.id.imgCancelDownload:
                // Cancel deletes whatever partial file sits at
                // Video/VideoStatus/downloadImageFileName and redraws the download icon before
                // stopping the transfer.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    File SDCardRoot = Environment.getExternalStorageDirectory();
                    String currentFileName = downloadImageFileName;
                    String realPath = "Video/VideoStatus/" + currentFileName;
                    File temp = new File(SDCardRoot, realPath);
                    if (temp.exists()) {
                        temp.delete();
                    }
                    setDownloadImageUI();
                    // Preferance holds a download handle per model id, and 0 means none is stored,
                    // in which case the progress row is left as it is.
                    int downlodfile = Preferance.getDownloadFileValue(this, model.getId());
                    if (downlodfile != 0) {
                        ManagerDW.getInstance().cancleSpecifiedFile(downlodfile);
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // The notification id is the model id parsed as an int, so a non-numeric
                        // id throws NumberFormatException here.
                        mNotificationManager.cancel(Integer.parseInt(model.getId()));
                        // After 200 ms the progress row gives way to the share row again; this
                        // swap happens only when a stored handle was found.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutProgress.setVisibility(View.GONE);
                                layoutShare.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
                break;
            case R.id.imgDownloadAction:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                } else {
                    // The sharing helper is primed with the model before either opening or
                    // downloading.
                    sharingImage.inilizeOnShare(model);
                    // Existence is checked under the name built by Utils.getFilenameWithExtension
                    // from the URL and model name. If the file exists it is opened, otherwise it
                    // is downloaded.
                    boolean check = ImageStorage.checkifImageExistsInDownload(Utils.getFilenameWithExtension(model.getVideourl(), model.getName()));
                    if (check) {

                        try {
                            String realPath = "Video/VideoStatus/" + downloadImageFileName;
                            File temp=new File(Environment.getExternalStorageDirectory(),realPath);
                            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "daily.updated.video.status.videostatus.documentscanner.provider", new File(temp.toString()));
                            // show the downloaded file
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "video/mp4");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Shown when no installed app handles video/mp4 content.
                                Toast.makeText(this, "No any suitable app found to play video", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A download starts only with a connection; the progress row replaces the
                        // share row until the handler reports completion.
                        if (GlobalElements.isConnectingToInternet(this)) {
                            layoutProgress.setVisibility(View.VISIBLE);
                            layoutShare.setVisibility(View.GONE);
                            ManagerDW.getInstance().callDownload(this, model.getId(), model.getVideourl().replace(" ", "%20"), downloadImageFileName, model);
                        } else {
                            Toast.makeText(this, "No Network Present", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // This toast appears after every path through this case, including the permission
                // request.
                Toast.makeText(this, "Download Process", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imgFavourite:
                // Toggles or stores the favourite through Utils, then redraws the heart from the
                // stored state.
                Utils.addToFav(model,this);
                setFavouriteImageUI();
                break;
            case R.id.imgPlayIco:
                // videoView is set to null in onDestroy, so a late click skips playback control.
                if (videoView != null)
                    togglePlayer();
                break;
            case R.id.imgShareAction:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // imageAction is set before the check so that, if a download is needed,
                    // onDownloadComplete runs generalShare on the finished file.
                    imageAction = "share";
                    sharingImage.inilizeOnShare(model);
                    boolean check = ImageStorage.checkifImageExistsInDownload(Utils.getFilenameWithExtension(model.getVideourl(), model.getName()));
                    if (check) {
                        File file = ImageStorage.getDownloadedImage(Utils.getFilenameWithExtension(model.getVideourl(), model.getName()));
                        sharingImage.generalShare(file);
                    } else {
                        layoutProgress.setVisibility(View.VISIBLE);
                        layoutShare.setVisibility(View.GONE);
                        ManagerDW.getInstance().callDownload(this, model.getId(), model.getVideourl().replace(" ", "%20"), downloadImageFileName, model);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
                break;
            // Unlike the share case, existence is checked under downloadImageFileName. imageAction
            // is set only when a download must start. The progress row is not shown here;
            // onDownloadUpdate shows it on the first progress event.
            case R.id.imgShareWhatsandroid:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        sharingImage.inilizeOnShare(model);
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            boolean check = ImageStorage.checkifImageExistsInDownload(downloadImageFileName);
                            if (check) {
                                sharingImage.whatsappShare(ImageStorage.getDownloadedImage(downloadImageFileName));
                            } else {
                                imageAction = "whatsapp";
                                ManagerDW.getInstance().callDownload(this, model.getId(), model.getVideourl().replace(" ", "%20"), downloadImageFileName, model);
                            }
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
                break;
            case R.id.video_view:
                // Tapping the video surface only shows the icon state; the play icon itself
                // toggles playback.
                toggle();
                break;
        }
    }
    /**
     * Replaced by a fresh ad object on each loadFBInterstitialAd call, in onCreate and in
     * onResume.
     */
    private InterstitialAd interstitialAdFB;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the layout is inflated, so the first layout pass
        // already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view);
        loadFBInterstitialAd();
        bind();
        activity = VideoViewActivity.this;
        // A missing "data" extra leaves model null, and the setText below then throws.
        model = (ModelVideoList) getIntent().getSerializableExtra("data");
        database = new Database(this);
        sharingImage = new SharingImage(this);
        tvStatusName.setText("" + model.getName());
        try {
            String fileName = null, fileExtension = null;
            fileName= getfilename(model.getVideourl());
            // The extension includes its dot, taken from the last '.' in the file name. With no
            // dot, substring(-1) throws, the exception is caught and downloadImageFileName stays
            // "".
            fileExtension = fileName.substring(fileName.lastIndexOf("."));
            downloadImageFileName = model.getName() + fileExtension;
        } catch (Exception e) {
            e.printStackTrace();
        }

        position = getIntent().getIntExtra("position", 0);
        // Starts with an accent-tinted outline heart; setFavouriteImageUI below replaces it from
        // the stored favourite state.
        Drawable mDrawable =DrawableCompat.wrap(ContextCompat.getDrawable(this,R.drawable.ic_favorite_border_black_24dp));
        DrawableCompat.setTint(mDrawable, getResources().getColor(R.color.colorAccent));
        imgFavourite.setImageDrawable(mDrawable);

        imgFavourite.setOnClickListener(this);
        imgDownloadAction.setOnClickListener(this);
        imgCancelDownload.setOnClickListener(this);
        imgShareAction.setOnClickListener(this);
        imgPlayIco.setOnClickListener(this);
        videoView.setOnClickListener(this);
        imgShareWhatsandroid.setOnClickListener(this);

        videoView.getVideoControls();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The icons are set from disk and favourite state before playback begins. The download
        // handler is registered last, so this screen reacts only to events sent after that point.
        setDownloadImageUI();
         setFavouriteImageUI();
        playVideo();
        addToView("viewstatus");
        videoUpdatemanager();
    }

  /**
   * A favourite gets a filled heart tinted with the accent colour, and any other item an outline
   * heart tinted black. Any exception, such as from the favourites lookup, is printed and the icon
   * is left unchanged.
   */
  public   void setFavouriteImageUI() {
        try {
            if (Utils.checkIfVideoAddedToFav(model.getId(),this))
            {
                final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_favorite_black_24dp);
                if (!drawable.equals("")) {
                    Drawable wrapped = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrapped, getResources().getColor(R.color.colorAccent));
                    imgFavourite.setImageDrawable(wrapped);
                    Glob.isFavourite = true;
                } else {
                    imgFavourite.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
            } else {
                final Drawable drawable = ContextCompat.getDrawable(this,R.drawable.ic_favorite_border_black_24dp);
                if (!drawable.equals("")) {
                    Drawable wrapped = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrapped, getResources().getColor(R.color.black));
                    imgFavourite.setImageDrawable(wrapped);
                    Glob.isFavourite = true;
                } else {
                    imgFavourite.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   /**
    * reset releases the player. Nulling videoView afterwards is what the null check in the
    * play-icon click relies on.
    */
   @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.reset();
        imgPlayIco.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_filled_black_48dp));
        videoView = null;
    }
    /**
     * The toolbar home arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Pausing when the screen leaves the foreground keeps audio from continuing in the background.
     * Playback does not restart on resume; the user taps play.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (videoView.isPlaying())
        {
            imgPlayIco.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_filled_black_48dp));
            videoView.pause();
        }
    }

  /**
   * When the file is not in the download folder, the plain download icon is shown. When it is
   * present, the completed icon is shown, the item is recorded through
   * Database.addDownloadedStatus each time this runs, and a loaded interstitial is shown.
   * Exceptions are swallowed with no log.
   */
  public  void setDownloadImageUI() {
        try {
            if (!Utils.checkifVideoExistsInFolder(model.getVideourl(), model.getName())) {
                imgDownloadAction.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_1));
            } else {
                showFBInterstitial();
                imgDownloadAction.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_complete));
                database.addDownloadedStatus(model);
            }
        } catch (Exception e) {

        }
    }

  /**
   * Registers this screen's handler on the ManagerDW singleton for completion and progress events.
   */
  public   void videoUpdatemanager()
    {
        ManagerDW manager = ManagerDW.getInstance();
        manager.setDownloadStatusIndicationInterface(new ManagerDW.DownloadStatusIndication() {
            @SuppressLint("WrongConstant")
            @Override
            public void onDownloadComplete(String modelId, String path) {
                // The incoming path is replaced by the external storage root, and the file
                // location is rebuilt as Video/VideoStatus/ plus the name from
                // Utils.getFilenameWithExtension.
                path = Environment.getExternalStorageDirectory().getPath();
                String filename = Utils.getFilenameWithExtension(model.getVideourl(), model.getName());
                File finalPath = new File(path + "/Video/VideoStatus/" + filename);
                // The listener sits on the shared ManagerDW instance and can receive events for
                // other items, so the media scan, the "downlodsstatus" report, UI changes and
                // sharing happen only when the id matches this screen's model.
                if (modelId.equals(model.getId())) {
                    new SingleMediaScanner(activity, finalPath);
                    addToView("downlodsstatus");
                    setDownloadImageUI();
                    layoutProgress.setVisibility(View.GONE);
                    layoutShare.setVisibility(View.VISIBLE);
                    String actualFileName = Utils.getfilenameFromVideoURL(model.getVideourl());
                    // The UI has already been reset above; if the file did not reach disk, the
                    // pending share is skipped.
                    if (!finalPath.exists()) {
                        return;
                    }
                    // The branch is chosen by the last action recorded in the public imageAction
                    // field; an empty or unknown value performs no share.
                    if (imageAction.equals("share")) {
                        sharingImage.generalShare(ImageStorage.getDownloadedImage(downloadImageFileName));
                    } else if (imageAction.equals("whatsapp")) {
                        sharingImage.whatsappShare(ImageStorage.getDownloadedImage(downloadImageFileName));
                    } else if (imageAction.equals("hike")) {
                        sharingImage.hikeShare(ImageStorage.getDownloadedImage(downloadImageFileName));
                    } else if (imageAction.equals("messagner")) {
                        sharingImage.fbmessagnerShare(ImageStorage.getDownloadedImage(downloadImageFileName));
                    } else if (imageAction.equals("instagram")) {
                        sharingImage.instagramShare(ImageStorage.getDownloadedImage(downloadImageFileName));
                    } else if (imageAction.equals("facebook")) {
                        sharingImage.facebookShare(ImageStorage.getDownloadedImage(downloadImageFileName));
                    }
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onDownloadUpdate(String modelId, String path, int progressUpdate) {
                if (modelId.equals(model.getId())) {
                    layoutProgress.setVisibility(View.VISIBLE);
                    layoutShare.setVisibility(View.GONE);
                    progressBarDownloadNumber.setMax(100);
                    progressBarDownloadNumber.setProgress(progressUpdate);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A new ad is requested on every resume, so one is ready when setDownloadImageUI next shows
     * it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
    }

    /**
     * Builds an interstitial with the placement id from the fb_interstitial string resource,
     * attaches a listener that only logs, and starts an asynchronous load.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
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
                // Interstitial ad is loaded and ready to be displayed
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
        };
        interstitialAdFB.setAdListener(interstitialAdListener);

        interstitialAdFB.loadAd();
    }

    /**
     * Does nothing until the ad has finished loading, so an early call simply shows no ad.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }
}
