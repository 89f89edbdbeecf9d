/*
 * Presents two entries, downloads and favourites, and each one opens DownloadedListActivity with a
 * "from" extra that tells it which list to show. The views are wired in onCreateView, and this
 * fragment handles their clicks itself.
 */
package daily.updated.video.status.videostatus.documentscanner.PortraitFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import daily.updated.video.status.videostatus.documentscanner.DownloadedListActivity;
import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;

public class MoreFragment extends Fragment implements View.OnClickListener {

    String ori_type = "";
    MyPreferences myPreferences;
    LinearLayout llDownloads, llFavourite;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Both cases start the same activity; only the "from" extra differs, "1" for downloads and
        // "2" for favourites.
        switch (view.getId()) {
            case R.id.ll_downloads:
                Intent intent = new Intent(getContext(), DownloadedListActivity.class);
                intent.putExtra("from", "1");
                startActivity(intent);
                break;

            case R.id.ll_favourite:
                Intent intent1 = new Intent(getContext(), DownloadedListActivity.class);
                intent1.putExtra("from", "2");
                startActivity(intent1);
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ori_type keeps its empty default when no arguments bundle was set.
        if (getArguments() != null) {
            // Reads the "ori_type" key; this is null if the bundle lacks it.
            ori_type = getArguments().getString("ori_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        llDownloads = rootView.findViewById(R.id.ll_downloads);
        llFavourite = rootView.findViewById(R.id.ll_favourite);

        // A new preferences helper is created each time the view is inflated.
        myPreferences = new MyPreferences(getContext());

        // Both rows route to onClick, which tells them apart by view id.
        llDownloads.setOnClickListener(this);
        llFavourite.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
