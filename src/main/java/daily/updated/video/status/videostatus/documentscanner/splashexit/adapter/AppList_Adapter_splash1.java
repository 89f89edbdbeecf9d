/*
 * Fills the more-apps grid. Each cell binds the name and icon at its position, and a tap starts an
 * ACTION_VIEW intent on the link at that same position. The item count follows listName alone, so
 * listUrl and listIcon must be at least as long. The constructor keeps the caller's lists rather
 * than copies, so later changes to them show only after a notify.
 */
package daily.updated.video.status.videostatus.documentscanner.splashexit.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import daily.updated.video.status.videostatus.documentscanner.R;

import java.util.ArrayList;

/**
 * Grid cell per app: icon and name. A tap opens the app's link. The three lists are aligned by
 * index.
 */
public class AppList_Adapter_splash1 extends RecyclerView.Adapter<AppList_Adapter_splash1.MyViewHolder> {
    private Context context;
    private ArrayList<String> listUrl;
    private ArrayList<String> listIcon;
    private ArrayList<String> listName;

    public AppList_Adapter_splash1(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        this.context = context;
        this.listUrl = listUrl;
        this.listIcon = listIcon;
        this.listName = listName;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        TextView txtAppName;

        public MyViewHolder(View view) {
            super(view);
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
            txtAppName = view.findViewById(R.id.txtAppName);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself, while parent still
        // supplies the layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_splash, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtAppName.setText(listName.get(position));
        // Glide loads the icon off the main thread and shows the launcher icon until it arrives;
        // loading into a recycled cell's view replaces that view's earlier request.
        Glide.with(context).load(listIcon.get(position)).placeholder(R.mipmap.ic_launcher).into(holder.imgAppIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listUrl.get(position))));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listName.size();
    }
}
