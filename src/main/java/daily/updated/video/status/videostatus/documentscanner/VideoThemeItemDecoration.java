/*
 * Adds mSpace pixels on every side of each item, so neighbouring items end up 2 * mSpace apart (8
 * gives 16) while the outer edges get mSpace.
 */
package daily.updated.video.status.videostatus.documentscanner;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VideoThemeItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int mSpace;

    public VideoThemeItemDecoration(Context context, int space) {
        this.context = context;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;
    }
}
