/*
 * Gives a pager a fixed list of fragments and their tab titles, matched by index. It reports every
 * page as changed, so a data-set refresh rebuilds all pages.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> pages = new ArrayList<Fragment>();

    /**
     * Read by position with no check, so it needs one title for each page.
     */
    public List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> pages, List<String> titles) {
        super(fm);
        // Replaces the initial empty list and may be null, which getCount treats as no pages.
        this.pages = pages;
        this.titles = titles;
    }

    // page count
    @Override
    public int getCount() {
        if (pages != null) {
            return pages.size();
        } else {
            return 0;
        }
    }

    // -2 marks every page as changed so the pager recreates it
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // destroy page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    // page at the given position
    @Override
    public Fragment getItem(int position) {
        return this.pages.get(position);
    }
}
