/*
 * Shows related videos as a grid of titled thumbnails and opens VideoDescActivity for the tapped
 * one. Each tap passes the item, its adapter position and the ori_type string received at
 * construction, whatever orientation it names. Thumbnail paths have spaces encoded as %20 and go
 * straight to Glide, with an album-art placeholder shown while loading.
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

import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.VideoDescActivity;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.MyViewHolder> {

    public Context mContext;
    public ArrayList<ModelVideoList> categoryList;
    public String ori_type = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textCategoryName, textCountWallpaper;
        ImageView imgcategory;

        public MyViewHolder(View view) {
            super(view);
            textCategoryName = view.findViewById(R.id.txtVideoTitle);
            imgcategory = view.findViewById(R.id.imgThumbVideo);

        }
    }


    /**
     * The list is kept by reference, so items the caller adds or removes appear once the adapter
     * is notified.
     */
    public RelatedVideoAdapter(Context mContext, ArrayList<ModelVideoList> categoryList , String ori_type) {
        this.categoryList = categoryList;
        this.mContext = mContext;
        this.ori_type = ori_type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_grid_video, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textCategoryName.setText(categoryList.get(position).getName());

        Glide.with(mContext)
                .load(categoryList.get(position).getImgurl().replace(" ", "%20"))
                .placeholder(R.drawable.bg_default_album_art_empity)
                .into(holder.imgcategory);


        // position is captured at bind time. If the list changes without a rebind, a tap opens
        // whatever item now sits at that old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                ModelVideoList  modelVideoList = categoryList.get(position);

                // There is no tap counting or interstitial here, so every tap starts the activity
                // directly.
                Intent sendIntent = new Intent(mContext, VideoDescActivity.class);
                sendIntent.putExtra("data",  modelVideoList);
                sendIntent.putExtra("position", position);
                sendIntent.putExtra("ori_type", ori_type);
                mContext.startActivity(sendIntent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
