/*
 * Builds the landscape tab pages, one per category passed in, following the portrait adapter but
 * with landscape fragment types. Position 0 is the home page and gets the first category's id and
 * title; 1 is the category page with type "1"; 2 and 3 are the trending and favourite pages. The
 * last fragment built is kept in f, so positions above 3 hand out that object again with fresh
 * arguments. Every call reads the stored type preference into type and appends the page to
 * mFragmentList.
 */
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

public class LandscapePagerAdapter extends FragmentPagerAdapter {
    ArrayList<GeneralModel> categoryModels = new ArrayList<>();
    Context context;
    Fragment f;
    List<Fragment> mFragmentList = new ArrayList();
    MyPreferences myPreferences;
    String type;

    /**
     * The list is stored by reference; its size is the tab count and its entries give the tab
     * titles.
     */
    public LandscapePagerAdapter(FragmentManager fragmentManager, ArrayList<GeneralModel> categoryModels, Context context) {
        super(fragmentManager);
        this.categoryModels = categoryModels;
        this.context = context;
    }

    public int getCount() {
        return this.categoryModels.size();
    }

    /**
     * Called by FragmentPagerAdapter only for positions it has not yet created, so each call makes
     * a new fragment, except past position 3.
     */
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        this.myPreferences = new MyPreferences(this.context);
        this.type = this.myPreferences.getPreferences(MyPreferences.type);
        if (position == 0) {
            this.f = new HomeFragmentLandscape();
            Bundle bundle2 = new Bundle();
            // A null id turns into the text "null".
            bundle2.putString("fid", "" + this.categoryModels.get(position).getId());
            bundle2.putString("title", "" + this.categoryModels.get(position).getName());
            this.f.setArguments(bundle2);
        } else if (position == 1) {
            this.f = new CategoryFragmentLandscape();
            bundle.putString("type", "1");
            this.f.setArguments(bundle);
        } else if (position == 2) {
            this.f = new TrendingFragmentLandscape();
            bundle.putString(null, "1");
            this.f.setArguments(bundle);
        } else if (position == 3) {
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
     * A null name prints as "null" because of the string concatenation.
     */
    public CharSequence getPageTitle(int position) {
        return "" + this.categoryModels.get(position).getName();
    }
}
