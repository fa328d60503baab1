package co.valmera.app.ui.common.pager.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of fragments, each under a title (a day's name, a batch's tab). */
public class BatchPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public BatchPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** The fragment the manager keeps for this page of the pager (FragmentPagerAdapter's tag). */
    @Nullable
    public static Fragment findFragment(FragmentManager fragmentManager, int viewPagerId, int position) {
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /** Adds a page's title; its fragment follows through {@link #addFragment(Fragment)}. */
    public void addTitle(String title) {
        titles.add(title);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /** The page with this title; -1 if none. */
    public int getTabPosition(String title) {
        return getDayPosition(title);
    }

    /** The page with this title; -1 if none. */
    public int getDayPosition(String dayText) {
        return titles.indexOf(dayText);
    }

    /** The page with this title; -1 if none. */
    public int getPositionOf(String title) {
        return titles.indexOf(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
