/*
 * Binds GSCategory items to picture tiles, choosing a bundled drawable by category name and hiding
 * the name text. Tapping a tile opens CategoryListActivity with the category's name and id, the
 * type "2" and the orientation string given to the constructor. After starting the activity it
 * calls showFBInterstitial on the landscape and portrait category fragments.
 */
package daily.updated.video.status.videostatus.documentscanner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import daily.updated.video.status.videostatus.documentscanner.CategoryListActivity;
import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.CategoryFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.CategoryFragment;
import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.model.GSCategory;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.MyViewHolder> {

    public Context mContext;
    public ArrayList<GSCategory> categoryList;
    /**
     * Passed unchanged to CategoryListActivity as the "ori_type" extra.
     */
    String ori_type;

    public ArtistAdapter(Context mContext, ArrayList<GSCategory> categoryList,String ori_type) {
        this.categoryList = categoryList;
        this.mContext = mContext;
        this.ori_type = ori_type;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Throws if position is out of range for categoryList, so the list must match what the
        // RecyclerView was last told.
        GSCategory category = categoryList.get(position);


        // The image is chosen by a case-insensitive name match. Any other name clears the image,
        // so a recycled holder does not keep another category's picture. A null name throws.
        if (category.getCategory_name().equalsIgnoreCase("Hindi")) {
            Glide.with(mContext).load(R.drawable.hindi).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Punjabi")) {
            Glide.with(mContext).load(R.drawable.punjabi).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Gujarati")) {
            Glide.with(mContext).load(R.drawable.gujju).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Marathi")) {
            Glide.with(mContext).load(R.drawable.marathi).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("Tamil")) {
            Glide.with(mContext).load(R.drawable.tamil).into(holder.imgcategory);
        } else if (category.getCategory_name().equalsIgnoreCase("English")) {
            Glide.with(mContext).load(R.drawable.english).into(holder.imgcategory);
        } else {
            Glide.with(mContext).clear(holder.imgcategory);
        }

        // The name label is hidden on every row, so only the picture identifies the tile.
        holder.textCategoryName.setVisibility(View.GONE);
        // A new listener replaces the old one on each bind, and the item is re-read from
        // categoryList at click time using the captured position.
        holder.LLcatclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GSCategory cd = categoryList.get(position);
                Intent intent = new Intent(mContext, CategoryListActivity.class);
                intent.putExtra("catname", cd.getCategory_name());
                intent.putExtra("catid", cd.getCategory_id());
                // "2" marks launches from this adapter; CategoryAdapter sends "1" under the same
                // key.
                intent.putExtra("type", "2");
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
                .inflate(R.layout.item_artist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the list given to the constructor.
        return categoryList.size();
    }

    /**
     * Looks up the tile's views once per holder so each bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textCategoryName, textCountWallpaper;
        LinearLayout LLcatclick;
        ImageView imgcategory;

        public MyViewHolder(View view) {
            super(view);
            textCategoryName = view.findViewById(R.id.textCategoryName);
            textCountWallpaper = view.findViewById(R.id.textCountWallpaper);
            LLcatclick = view.findViewById(R.id.LLcatclick);
            imgcategory = view.findViewById(R.id.imgcategory);
        }
    }
}
