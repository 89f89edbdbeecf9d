package daily.updated.video.status.videostatus.documentscanner.pageadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.CategoryFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.FavouriteFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.HomeFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.TrendingFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.model.GeneralModel;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Landscape counterpart of the portrait pager: the count and titles come from the categories, and
 * positions 0 to 3 map to fixed landscape fragments.
 */
public class LandscapePagerAdapter extends FragmentPagerAdapter {
    ArrayList<GeneralModel> categoryModels = new ArrayList<>();
    Context context;
    Fragment f;
    List<Fragment> mFragmentList = new ArrayList();
    MyPreferences myPreferences;
    String type;

    /**
     * The caller's list is kept as is, not copied, so edits to it change the page count and
     * titles.
     */
    public LandscapePagerAdapter(FragmentManager fragmentManager, ArrayList<GeneralModel> arrayList, Context context2) {
        super(fragmentManager);
        this.categoryModels = arrayList;
        this.context = context2;
    }

    public int getCount() {
        return this.categoryModels.size();
    }

    /**
     * Runs only for positions without a cached fragment. Every fragment it builds is also added to
     * mFragmentList.
     */
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        this.myPreferences = new MyPreferences(this.context);
        this.type = this.myPreferences.getPreferences(MyPreferences.type);
        // Only the first page gets the category id and name, as "fid" and "title". Positions 1 to
        // 3 take no category data.
        if (i == 0) {
            this.f = new HomeFragmentLandscape();
            Bundle bundle2 = new Bundle();
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // The id is converted to text by appending; null turns into the text "null".
            sb.append(this.categoryModels.get(i).getId());
            bundle2.putString("fid", sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(this.categoryModels.get(i).getName());
            bundle2.putString("title", sb2.toString());
            this.f.setArguments(bundle2);
        } else if (i == 1) {
            this.f = new CategoryFragmentLandscape();
            bundle.putString("type", "1");
            this.f.setArguments(bundle);
        } else if (i == 2) {
            this.f = new TrendingFragmentLandscape();
            bundle.putString(null, "1");
            this.f.setArguments(bundle);
        } else if (i == 3) {
            this.f = new FavouriteFragmentLandscape();
            bundle.putString(null, "1");
            this.f.setArguments(bundle);
        } else {
            // Further positions reuse the previously created fragment
            bundle.putString(null, "1");
            this.f.setArguments(bundle);
        }
        this.mFragmentList.add(this.f);
        return this.f;
    }

    /**
     * get throws if the position is outside the category list.
     */
    public CharSequence getPageTitle(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(this.categoryModels.get(i).getName());
        return sb.toString();
    }
}
