/*
 * Hosts four tabs (Home, Categories, Trending, Favourite) in a ViewPager fed by
 * LandscapePagerAdapter, each tab drawn with a custom icon-and-label view. onCreateView finds the
 * views and calls LoadTiles, which builds the tab list, attaches the adapter, links the TabLayout
 * to the pager and then calls setupTabIcons. Tabs exist only after setupWithViewPager, so the
 * icons must be set up after it. A selection listener then repaints the icon and label white when
 * a tab is selected and dark when it is unselected, reading each icon id back from the tab's tag.
 */
package daily.updated.video.status.videostatus.documentscanner.MainFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.model.GeneralModel;
import daily.updated.video.status.videostatus.documentscanner.pageadapter.LandscapePagerAdapter;

import java.util.ArrayList;

public class LandscapeFragment extends Fragment {
    ArrayList<GeneralModel> data = new ArrayList<GeneralModel>();
    LandscapePagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Refills the tab list, so a rebuilt view gets the same four tabs; this order is also the tab
     * order. The ids run 1, 2, 3, 5, and each icon resource id goes back into the tab tag for the
     * selection listener.
     */
    private void LoadTiles() {
        data.clear();
        GeneralModel modelFragments = new GeneralModel();
        GeneralModel m = new GeneralModel();
        m.setId("1");
        m.setName("Home");
        m.setIcon(R.drawable.ic_home_black_24dp);
        data.add(m);
        m = new GeneralModel();
        m.setId("2");
        m.setName("Categories");
        m.setIcon(R.drawable.ic_category);
        data.add(m);
        m = new GeneralModel();
        m.setId("3");
        m.setName("Trending");
        m.setIcon(R.drawable.ic_whatshot_black_24dp);
        data.add(m);
        m = new GeneralModel();
        m.setId("5");
        m.setName("Favourite");
        m.setIcon(R.drawable.ic_favorite_black_24dp);
        data.add(m);

        pagerAdapter = new LandscapePagerAdapter(getChildFragmentManager(), data, getContext());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive; pages further away may have their
        // views destroyed and rebuilt when revisited.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter.notifyDataSetChanged();
        // setupWithViewPager recreates the tabs from the adapter, which is why custom views are
        // applied afterwards; setupTabIcons relies on the adapter giving one tab per entry in
        // data.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }
    private void setupTabIcons() {
        for (int j = 0; j < data.size(); j++) {
            tabLayout.getTabAt(j).setCustomView(R.layout.tab_custom_layout);
            // The tag holds the Integer drawable id, and the listeners parse its string form back
            // into a resource id.
            tabLayout.getTabAt(j).setTag(data.get(j).getIcon());
            TextView textView = tabLayout.getTabAt(j).getCustomView().findViewById(R.id.tv_tab);
            textView.setText("" + data.get(j).getName());
            Drawable drawable = ContextCompat.getDrawable(getContext(), data.get(j).getIcon());
            drawable = DrawableCompat.wrap(drawable);
            int color = R.color.icon_dark;
            // Only tab 0 starts white, matching the pager's initial page; after that, the
            // selection listener keeps the colours in step with the selected tab.
            if(j==0)
            {
                color=R.color.white;
            }
            textView.setTextColor(this.getResources().getColor(color));
            DrawableCompat.setTint(drawable, this.getResources().getColor(color));
            ImageView imageView = tabLayout.getTabAt(j).getCustomView().findViewById(R.id.tab_icon);
            imageView.setImageDrawable(drawable);
            ((TextView) tabLayout.getTabAt(j).getCustomView().findViewById(R.id.tv_tab)).setTextColor(this.getResources().getColor(color));
        }
    }
    public LandscapeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_landscape, container, false);

        tabLayout =rootView.findViewById(R.id.tab_layout_one);
        viewPager =rootView.findViewById(R.id.view_pager_one);

        LoadTiles();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new drawable is loaded and wrapped on each selection, so the tint is applied
                // to that fresh copy rather than to one taken from another tab.
                Drawable drawable = ContextCompat.getDrawable(getContext(), Integer.parseInt(tab.getTag().toString()));
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.white));
                ImageView imageView = tab.getCustomView().findViewById(R.id.tab_icon);
                imageView.setImageDrawable(drawable);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.white));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Same steps as onTabSelected, using the dark colour for the icon and the label.
                Drawable drawable = ContextCompat.getDrawable(getContext(), Integer.parseInt(tab.getTag().toString()));
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.icon_dark));
                ImageView imageView = tab.getCustomView().findViewById(R.id.tab_icon);
                imageView.setImageDrawable(drawable);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.icon_dark));


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
