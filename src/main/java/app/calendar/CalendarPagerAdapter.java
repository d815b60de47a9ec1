/*
 * Feeds a ViewPager an endless series of pages that cycle through a fixed array of views, showing
 * view position % length for each position. Items are never destroyed, so the same views are
 * detached and added again as the pager moves.
 */
package app.calendar;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CalendarPagerAdapter<V extends View> extends PagerAdapter {

    public V[] views;

    public CalendarPagerAdapter(V[] views) {
        super();
        this.views = views;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ViewPager vp = (ViewPager) container;

        // When every array view is already a child of the pager, the view is removed before it is
        // added again, because a View can have only one parent.
        if(vp.getChildCount()==views.length){

            vp.removeView(views[position % views.length]);

        }

        vp.addView(views[position % views.length], 0);

        return views[position % views.length];

    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void destroyItem(View container, int position, Object object) {

    }

    @Override
    public int getCount() {

        // With Integer.MAX_VALUE pages the pager is effectively endless, and the modulo maps each
        // position back onto the array.
        return Integer.MAX_VALUE;

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;

    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public Parcelable saveState() {

        return null;

    }

    public V[] getViews() {

        return views;

    }

}
