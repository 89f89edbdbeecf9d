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

    public MainPagerAdapter(FragmentManager fragmentManager, ArrayList<GeneralModel> arrayList, Context context2) {
        super(fragmentManager);
        this.categoryModels = arrayList;
        this.context = context2;
    }

    public int getCount() {
        return this.categoryModels.size();
    }

    /**
     * Builds a new fragment for a position not yet cached, and records it in mFragmentList as
     * well.
     */
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        this.myPreferences = new MyPreferences(this.context);
        this.type = this.myPreferences.getPreferences(MyPreferences.type);
        this.f = "2".equals(this.categoryModels.get(i).getSlug()) ? new LandscapeFragment() : new PortraitFragment();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // Appending to an empty builder converts the id to text; null becomes "null".
        sb.append(this.categoryModels.get(i).getId());
        bundle.putString("fid", sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(this.categoryModels.get(i).getName());
        bundle.putString("title", sb2.toString());
        this.f.setArguments(bundle);
        this.mFragmentList.add(this.f);
        return this.f;
    }

    /**
     * The title is the category name; get throws for a position outside the list.
     */
    public CharSequence getPageTitle(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(this.categoryModels.get(i).getName());
        return sb.toString();
    }
}
