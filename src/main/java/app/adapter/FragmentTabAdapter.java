package app.adapter;

import android.view.ViewGroup;

import b.i.a.c_2;
import b.i.a.h_2;
import b.i.a.m;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends m {

    public List<c_2> pages = new ArrayList<c_2>();

    public List<String> titles;

    /**
     * Both lists are kept by reference. titles needs an entry for every page index, since titles
     * are read by position without a bounds or null check.
     */
    public FragmentTabAdapter(h_2 fm, List<c_2> pages, List<String> titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }

    // page count
    @Override
    public int a() {
        // A null page list reports no pages instead of throwing.
        if (pages != null) {
            return pages.size();
        } else {
            return 0;
        }
    }

    // -2 marks every page as changed so the pager recreates it
    @Override
    public int a(Object object) {
        return -2;
    }

    // page title
    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    // destroy page
    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    // page at the given position
    @Override
    public c_2 c(int position) {
        return this.pages.get(position);
    }
}
