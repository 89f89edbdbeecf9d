/*
 * Turns every category into a LandscapeFragment page, passing that category's id and name as the
 * "fid" and "title" arguments. Page count and tab titles come from the same list, so index i of
 * the pager always matches category i. Each call also reads the stored type preference into type
 * and adds the new fragment to mFragmentList.
 */
package daily.updated.video.status.videostatus.documentscanner.pageadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import daily.updated.video.status.videostatus.documentscanner.MainFragment.LandscapeFragment;
import daily.updated.video.status.videostatus.documentscanner.model.GeneralModel;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

public class MainLandPagerAdapter extends FragmentPagerAdapter {
    ArrayList<GeneralModel> categoryModels = new ArrayList<>();
    Context context;
    Fragment f;
    List<Fragment> mFragmentList = new ArrayList();
    MyPreferences myPreferences;
    String type;

    /**
     * Stores the caller's list without copying it.
     */
    public MainLandPagerAdapter(FragmentManager fragmentManager, ArrayList<GeneralModel> categoryModels, Context context) {
        super(fragmentManager);
        this.categoryModels = categoryModels;
        this.context = context;
    }

    public int getCount() {
        return this.categoryModels.size();
    }

    /**
     * Unlike the tab adapters, no position is special: every page gets a new LandscapeFragment.
     */
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        this.myPreferences = new MyPreferences(this.context);
        this.type = this.myPreferences.getPreferences(MyPreferences.type);
        this.f = new LandscapeFragment();
        // A null id becomes the text "null".
        bundle.putString("fid", "" + this.categoryModels.get(position).getId());
        bundle.putString("title", "" + this.categoryModels.get(position).getName());
        this.f.setArguments(bundle);
        this.mFragmentList.add(this.f);
        return this.f;
    }

    /**
     * A null name shows as "null".
     */
    public CharSequence getPageTitle(int position) {
        return "" + this.categoryModels.get(position).getName();
    }
}
