/*
 * Fills a list inside a caller-supplied AlertDialog with other-app entries, each with a scrolling
 * title and an icon. Tapping an entry dismisses that dialog and then opens the entry's URL, so the
 * list closes as the new screen appears.
 */
package daily.updated.video.status.videostatus.documentscanner.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.model.GSMoreapp;

import java.util.List;

public class MoreappAdapter extends  RecyclerView.Adapter<MoreappAdapter.MyViewHolder> {

    AlertDialog alertDialog;

    public Context context;
    private List<GSMoreapp> moreappList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtmoreapptitle;
        LinearLayout LLcatclick;
        ImageView imgmoreapplogo;

        public MyViewHolder(View view) {
            super(view);
            txtmoreapptitle = view.findViewById(R.id.txtmoreapptitle);
            LLcatclick = view.findViewById(R.id.LLcatclick);
            imgmoreapplogo = view.findViewById(R.id.imgmoreapplogo);

            // Marquee text scrolls only while the TextView is selected and single-line. These
            // settings are applied once per holder rather than on every bind.
            txtmoreapptitle.setSelected(true);
            txtmoreapptitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            txtmoreapptitle.setSingleLine(true);
        }
    }


    public MoreappAdapter(Context context, List<GSMoreapp> moreappList, AlertDialog alertDialog) {
        this.moreappList = moreappList;
        this.context = context;
        this.alertDialog = alertDialog;
    }

    @Override
    public MoreappAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_more_app, parent, false);

        return new MoreappAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MoreappAdapter.MyViewHolder holder, int position) {
        final GSMoreapp gsMoreapp = moreappList.get(position);
        try {
            // The title text comes from getImgurl and the logo from getIcon. Any exception here is
            // swallowed, so a failing entry still gets its click handler below.
            holder.txtmoreapptitle.setText(gsMoreapp.getImgurl());

            Glide.with(context)
                    .load(gsMoreapp.getIcon())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.imgmoreapplogo);
        } catch (Exception e) {
        }

        holder.LLcatclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog from lingering behind the launched screen.
                alertDialog.dismiss();
                String id = gsMoreapp.getUrl();

                // ACTION_VIEW on the parsed URL lets the system pick a handler, such as a browser
                // or store app.
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
                appStoreIntent.setData(Uri.parse(id));
                context.startActivity(appStoreIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return moreappList.size();
    }
}
