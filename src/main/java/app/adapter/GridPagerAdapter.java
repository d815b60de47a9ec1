/*
 * Shows a list of GridView pages in a ViewPager, each page's view also serving as its key object.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    public List<GridView> pages=new ArrayList<>();


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a list
        // given to setPages replaces the old views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public void setPages(List<GridView> arrayList) {
        // Copies the given views into its own list, so later changes to the caller's list are not
        // seen until setPages runs again.
        if(pages.size()>0)pages.clear();
        pages.addAll(arrayList);
        notifyDataSetChanged();
    }
}
