package com.lorrato.android.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PullRefreshLayout;

/**
 * Pull-to-refresh list: a PullRefreshLayout whose content is a RecyclerView it creates itself
 * (children: header, footer, list, as the layout's onLayout expects). Pulling down starts only
 * while the list is at its top, pulling up (load more) only once it is scrolled to the bottom,
 * i.e. its last item is fully shown. The update handle set with setmUpdateHandle runs on release.
 */
public class PullToRefreshList extends PullRefreshLayout {

    public final RecyclerView list;
    public RefreshListener listener;

    public PullToRefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView();
        list = new RecyclerView(context);
        list.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(headerView);
        addView(footerView);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listener != null) {
                    listener.scrollTitleBar(dy);
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int bar = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        headerView.measure(width, bar);
        footerView.measure(width, bar);
        list.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /** True while the list cannot scroll further up (its first item is fully shown). */
    @Override
    public boolean getFirstVisiblePosition() {
        return !list.canScrollVertically(-1);
    }

    /** True once the list cannot scroll further down (its last item is fully shown). */
    @Override
    public boolean getLastVisiblePosition() {
        return !list.canScrollVertically(1);
    }

    public RecyclerView getList() {
        return list;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    public void refreshComplete() {
        finishRefresh();
    }

    /** Told the vertical distance of every list scroll (positive when the content moves up). */
    public interface RefreshListener {
        void scrollTitleBar(int dy);
    }
}
