/*
 * Feeds the main pager one page per category from the list given to the constructor, with getCount
 * and getPageTitle reading the same list so that page i and its title share a category. Each
 * getItem call reads the stored type preference into type, chooses the fragment class from the
 * category's slug, and appends the fragment to mFragmentList; f holds the one built last.
 */
package daily.updated.video.status.videostatus.documentscanner.pageadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import daily.updated.video.status.videostatus.documentscanner.MainFragment.LandscapeFragment;
import daily.updated.video.status.videostatus.documentscanner.MainFragment.PortraitFragment;
import daily.updated.video.status.videostatus.documentscanner.model.GeneralModel;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;
import daily.updated.video.status.videostatus.documentscanner.support.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * A page whose slug is "2" is a LandscapeFragment, every other page a PortraitFragment. Its "fid"
 * and "title" arguments come from the category at that position.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    ArrayList<GeneralModel> categoryModels = new ArrayList<>();
    Context context;
    Fragment f;
    List<Fragment> mFragmentList = new ArrayList();
    MyPreferences myPreferences;
    String type;

    public MainPagerAdapter(FragmentManager fragmentManager, ArrayList<GeneralModel> categoryModels, Context context) {
        super(fragmentManager);
        this.categoryModels = categoryModels;
        this.context = context;
    }

    public int getCount() {
        return this.categoryModels.size();
    }

    /**
     * FragmentPagerAdapter calls this only for a position with no stored fragment, so each call
     * makes a new page.
     */
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        this.myPreferences = new MyPreferences(this.context);
        this.type = this.myPreferences.getPreferences(MyPreferences.type);
        // Calling equals on AppConstant.LANDSCAPE lets a null slug fall through to
        // PortraitFragment instead of throwing.
        this.f = AppConstant.LANDSCAPE.equals(this.categoryModels.get(position).getSlug()) ? new LandscapeFragment() : new PortraitFragment();
        // A null id becomes the text "null".
        bundle.putString("fid", "" + this.categoryModels.get(position).getId());
        bundle.putString("title", "" + this.categoryModels.get(position).getName());
        this.f.setArguments(bundle);
        this.mFragmentList.add(this.f);
        return this.f;
    }

    /**
     * A null name is shown as "null".
     */
    public CharSequence getPageTitle(int position) {
        return "" + this.categoryModels.get(position).getName();
    }
}
