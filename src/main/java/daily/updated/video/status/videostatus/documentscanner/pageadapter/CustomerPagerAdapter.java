/*
 * Supplies the portrait tab pages, one per entry in the category list passed in. Positions 0 to 3
 * each get their own fragment type: a home page that receives the first category's id and name, a
 * category page flagged with type "1", then trending and favourite pages. The field f keeps the
 * fragment built last, and any position past 3 gives that same object new arguments. Each call
 * also reads the preference keyed by MyPreferences.type into type and appends the result to
 * mFragmentList.
 */
package daily.updated.video.status.videostatus.documentscanner.pageadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.CategoryFragment;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.FavouriteFragment;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.HomeFragment;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.TrendingFragment;
import daily.updated.video.status.videostatus.documentscanner.model.GeneralModel;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

public class CustomerPagerAdapter extends FragmentPagerAdapter {
    ArrayList<GeneralModel> categoryModels = new ArrayList<>();
    Context context;
    Fragment f;
    List<Fragment> mFragmentList = new ArrayList<>();
    MyPreferences myPreferences;
    String type;

    /**
     * Keeps the caller's list itself, not a copy, so its size fixes the page count.
     */
    public CustomerPagerAdapter(FragmentManager fragmentManager, ArrayList<GeneralModel> categoryModels, Context context) {
        super(fragmentManager);
        this.categoryModels = categoryModels;
        this.context = context;
    }

    public int getCount() {
        return this.categoryModels.size();
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment stored for a position, so each
     * call builds a fresh instance.
     */
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        this.myPreferences = new MyPreferences(this.context);
        this.type = this.myPreferences.getPreferences(MyPreferences.type);
        if (position == 0) {
            this.f = new HomeFragment();
            Bundle bundle2 = new Bundle();
            // A null id or name becomes the text "null".
            bundle2.putString("fid", "" + this.categoryModels.get(position).getId());
            bundle2.putString("title", "" + this.categoryModels.get(position).getName());
            this.f.setArguments(bundle2);
        } else if (position == 1) {
            this.f = new CategoryFragment();
            bundle.putString("type", "1");
            this.f.setArguments(bundle);
        } else if (position == 2) {
            this.f = new TrendingFragment();
            bundle.putString(null, "1");
            this.f.setArguments(bundle);
        } else if (position == 3) {
            this.f = new FavouriteFragment();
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
     * Tab labels read the same list as getCount, so the title and the page at one index share a
     * category.
     */
    public CharSequence getPageTitle(int position) {
        return "" + this.categoryModels.get(position).getName();
    }
}
