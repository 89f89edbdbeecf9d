/*
 * Binds a list of ModelVideoList items into a RecyclerView of thumbnail-and-title cards and turns
 * a tap into a screen launch. onCreateViewHolder always inflates item_home into a MyViewHolder,
 * which the cast in onBindViewHolder relies on. The ori_type given at construction picks the
 * destination for every tap: a case-insensitive match with AppConstant.PORTRAIT opens
 * VideoViewActivity, and anything else opens VideoDescActivity. Each launch carries the item, its
 * index and ori_type. The shared click_count paces interstitial ads across all rows.
 */
package daily.updated.video.status.videostatus.documentscanner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.HomeFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.HomeFragment;
import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.VideoDescActivity;
import daily.updated.video.status.videostatus.documentscanner.VideoViewActivity;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;
import daily.updated.video.status.videostatus.documentscanner.support.Utils;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private int CONTENT_TYPE = 2;
    public Context mContext;
    public ArrayList<ModelVideoList> data;
    public String ori_type = "";
    /**
     * Counts every tap handled by this adapter instance and is never reset, so the ad cadence
     * carries across rebinds and both orientation branches.
     */
    public int click_count = 0;

    public HomeAdapter(Context context, ArrayList<ModelVideoList> data , String ori_type) {
        this.data = data;
        mContext = context;
        this.ori_type = ori_type;
    }

    // Every position maps to itself; all rows are content items.
    private int getRealPosition(int position) {
        return position % 7 == 0 ? position : position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return CONTENT_TYPE;
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c.mp4" gives "c.mp4". With no slash,
     * lastIndexOf is -1, so the whole string comes back.
     */
    public String getfilename(String path) {
        try{
            return path.substring(path.lastIndexOf('/') + 1);
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Keeps everything up to and including the last slash, e.g. "a/b/c.mp4" gives "a/b/". With no
     * slash the end index is 0, giving "".
     */
    public String getfilepath(String path) {
        try {
            return path.substring(0, path.lastIndexOf('/') + 1);
        } catch (Exception e5) {
            e5.printStackTrace();
            return "";
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgStatus;
        TextView tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgStatus = itemView.findViewById(R.id.img_status);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        MyViewHolder myHolder = (MyViewHolder) holder;
        ModelVideoList modelVideoList = data.get(getRealPosition(position));

        final int realPosition = getRealPosition(position);


        myHolder.tvTitle.setText(modelVideoList.getName());

        String vurl = modelVideoList.getUser_imgurl();
        String vurl1 = vurl.replace(" ", "%20");



        // Spaces are encoded as %20 before Utils turns the path into a URI. Glide shows the
        // launcher icon until the image arrives.
        Glide.with(mContext)
                .load(Utils.getImageUriFromPath(modelVideoList.getImgurl().replace(" ", "%20")))
                .placeholder(R.mipmap.ic_launcher)
                .into(myHolder.imgStatus);


        // The listener uses realPosition captured at bind time, so a tap opens whichever item held
        // that index when the row was last bound.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any value that does not match, including the empty default, falls through to the
                // landscape branch.
                if( ori_type.equalsIgnoreCase(AppConstant.PORTRAIT)){
                    ModelVideoList movieData = data.get(realPosition);
                    Intent intent = new Intent(mContext, VideoViewActivity.class);
                    intent.putExtra("data", movieData);
                    intent.putExtra("position", realPosition);
                    intent.putExtra("ori_type", ori_type);

                    // Taps 1, 4 and 7 see counts 0, 3 and 6, so one tap in three also shows an
                    // interstitial. Both branches increment before launching, so the next tap is
                    // judged on the new count.
                    if (click_count % 3 == 0) {
                        click_count++;

                        mContext.startActivity(intent);
                        // The ad call comes after startActivity and is static, so no fragment
                        // instance is needed here.
                        HomeFragment.showAdmobInterstitial();
                    }else {

                        click_count++;
                        mContext.startActivity(intent);
                    }
                }else{

                    ModelVideoList movieData = data.get(realPosition);
                    Intent intent = new Intent(mContext, VideoDescActivity.class);
                    intent.putExtra("data", movieData);
                    intent.putExtra("position", realPosition);
                    intent.putExtra("ori_type", ori_type);

                    if (click_count % 3 == 0) {
                        click_count++;

                        mContext.startActivity(intent);
                        HomeFragmentLandscape.showAdmobInterstitial();
                    }else {

                        click_count++;
                        mContext.startActivity(intent);
                    }

                }
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_home, parent, false);

        return new MyViewHolder(v);
    }
}
