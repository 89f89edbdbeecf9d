/*
 * Binds GSCategory items to labelled tiles: the name is shown as text and a bundled drawable is
 * chosen by matching the name. Tapping a tile opens CategoryListActivity with the category's name
 * and id, the type "1" and the constructor's orientation string. After starting the activity it
 * calls showFBInterstitial on the landscape and portrait category fragments. It follows the same
 * pattern as ArtistAdapter but with a different layout, label list and type value.
 */
package daily.updated.video.status.videostatus.documentscanner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import daily.updated.video.status.videostatus.documentscanner.CategoryListActivity;
import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.CategoryFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.CategoryFragment;
import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.model.GSCategory;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    public Context mContext;
    public ArrayList<GSCategory> categoryList;
    /**
     * Passed unchanged to CategoryListActivity as the "ori_type" extra.
     */
    String ori_type;

    public CategoryAdapter(Context mContext, ArrayList<GSCategory> categoryList,String ori_type) {
        this.categoryList = categoryList;
        this.mContext = mContext;
        this.ori_type = ori_type;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Throws if position is out of range for categoryList.
        GSCategory category = categoryList.get(position);
        // The name text is set before the image branch, so it shows even when no drawable matches.
        holder.textCategoryName.setText(category.getCategory_name());

        // The name must match one of these labels exactly, ignoring case. Any other name clears
        // the image of a recycled holder, and a null name throws.
        if (category.getCategory_name().equalsIgnoreCase("Love & Romantic")) {
            Glide.with(mContext).load(R.drawable.love).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Sad")) {
            Glide.with(mContext).load(R.drawable.sad).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Dance & Party")) {
            Glide.with(mContext).load(R.drawable.dance).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Dialogue")) {
            Glide.with(mContext).load(R.drawable.dialo).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Funny")) {
            Glide.with(mContext).load(R.drawable.funny).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Attitude")) {
            Glide.with(mContext).load(R.drawable.attitude).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Devotional")) {
            Glide.with(mContext).load(R.drawable.devo).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Cover")) {
            Glide.with(mContext).load(R.drawable.cover).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Motivation")) {
            Glide.with(mContext).load(R.drawable.motivational).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Shayari")) {
            Glide.with(mContext).load(R.drawable.shayari).into(holder.imgcategory);
        } else {
            Glide.with(mContext).clear(holder.imgcategory);
        }

        // A new listener replaces the old one on each bind; the item is re-read from categoryList
        // when tapped, using the position captured here.
        holder.LLcatclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GSCategory cd = categoryList.get(position);
                Intent intent = new Intent(mContext, CategoryListActivity.class);
                intent.putExtra("catname", cd.getCategory_name());
                intent.putExtra("catid", cd.getCategory_id());
                // "1" marks launches from this adapter, as opposed to "2" from ArtistAdapter.
                intent.putExtra("type", "1");
                intent.putExtra("ori_type", ori_type);
                mContext.startActivity(intent);
                // Both static calls run on every tap, landscape first, then portrait.
                CategoryFragmentLandscape.showFBInterstitial();
                CategoryFragment.showFBInterstitial();
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the list given to the constructor.
        return categoryList.size();
    }

    /**
     * Holds the tile's views; the clickable area here is a RelativeLayout, unlike the LinearLayout
     * in ArtistAdapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textCategoryName, textCountWallpaper;
        ImageView imgcategory;
        RelativeLayout LLcatclick;

        public MyViewHolder(View view) {
            super(view);
            textCategoryName = view.findViewById(R.id.textCategoryName);
            textCountWallpaper = view.findViewById(R.id.textCountWallpaper);
            LLcatclick = view.findViewById(R.id.LLcatclick);
            imgcategory = view.findViewById(R.id.imgcategory);
        }
    }
}
