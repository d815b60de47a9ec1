/*
 * Shows a paged, searchable list of notices loaded through NoticePresenter, with pull-to-refresh,
 * scroll-to-end paging and a keyword filter. Each load sends the current filters with pageNo. The
 * presenter answers through showNotice, which runs on the UI thread, drops results for an outdated
 * keyword, merges the page into notices and advances pageNo. notices is shared with NoticeAdapter
 * and ends with an empty NoticeVo used as a footer, so the click and paging code treat the last
 * index specially. Refresh and keyword edits reset pageNo to 1, so the next response replaces the
 * list instead of appending to it.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.custom.PullToRefreshList;
import com.lorrato.android.entity.NoticeDataVo;
import com.lorrato.android.entity.NoticeVo;

import app.adapter.NoticeAdapter;
import app.base.MvpActivity;
import app.presenter.NoticePresenter;
import app.util.DialogManager;
import app.view.NoticeView;
import app.listener.FailCallback;

import java.util.ArrayList;

public class NoticeActivity extends MvpActivity<NoticeView, NoticePresenter> implements NoticeView, NoticeAdapter.OnNoticeClickListener {

    @BindView(R.id.attendance_action)
    public TextView attendance_action;

    @BindView(R.id.attendance_right)
    public TextView attendance_right;

    @BindView(R.id.empty_view)
    public ImageView empty_view;
    /**
     * Set from the last accepted response's total page count. It stops further scroll loads and
     * picks the footer state.
     */
    public Boolean isLastPage = false;

    @BindView(R.id.loading_view)
    public ImageView loading_view;
    public PullToRefreshList pullToRefreshList;
    public NoticeAdapter noticeAdapter;
    public ArrayList<NoticeVo> notices = new ArrayList<>();
    /**
     * The page to request next. Refresh and search set it to 1, and each accepted response
     * increments it.
     */
    public int pageNo = 1;
    public int pageSize = 10;
    public RecyclerView recyclerView;

    @BindView(R.id.search_edit)
    public EditText searchEdit;
    /**
     * The current search text, compared with the keyword passed back to showNotice to drop
     * outdated results.
     */
    public String searchKeyword = "";
    public String endDate = "";
    public String startDate = "";
    /**
     * userId, startDate, endDate and category go out with every load, but this class never changes
     * them, so they stay empty strings.
     */
    public String userId = "";
    public String category = "";

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void showError(String msg) {
        // Only dismisses open dialogs; msg is not shown and the list is left as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
            }
        });
    }

    @Override
    public void showMessage(String msg) {
    }

    public void onClick(View v) {
        if (v.getId() == R.id.attendance_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_layout);
        ButterKnife.bind(this);
        // Views must be bound before the first load, because the response handler uses the
        // adapter, the recycler and the bound image views.
        initViews();
        loadNotices();
    }

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

    public void initViews() {
        this.attendance_action.setText("公告");
        this.attendance_right.setVisibility(View.GONE);
        this.pullToRefreshList = (PullToRefreshList) findViewById(R.id.pull_list);
        this.recyclerView = this.pullToRefreshList.getList();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.noticeAdapter = new NoticeAdapter(this, this.notices);
        this.noticeAdapter.setListener(this);
        this.recyclerView.setAdapter(this.noticeAdapter);
        // The pull-to-refresh callback restarts from page 1, and showNotice then clears the list
        // before adding the new page.
        this.pullToRefreshList.setmUpdateHandle(new FailCallback() {
            @Override
            public void onFail() {
                NoticeActivity.this.pageNo = 1;
                NoticeActivity.this.loadNotices();
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last adapter item visible and
                // pages remain. For example, if the adapter reports 11 items, lastItem must be 10.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // scrolled to the footer item: load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItem == totalItemCount - 1 && visibleItemCount > 0 && !NoticeActivity.this.isLastPage.booleanValue()) {
                    NoticeActivity.this.noticeAdapter.setFooterState(NoticeActivity.this.noticeAdapter.viewTypeNormal);
                    NoticeActivity.this.noticeAdapter.notifyDataSetChanged();
                    NoticeActivity.this.loadNotices();
                }
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a new first-page load; showNotice filters out responses
                // for earlier text through checkKeywordChanged.
                NoticeActivity.this.searchKeyword = s.toString();
                NoticeActivity.this.pageNo = 1;
                NoticeActivity.this.loadNotices();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.searchEdit.clearFocus();
        // skipMemoryCache(true) makes Glide load the loading drawable again instead of taking it
        // from its memory cache.
        Glide.with(this).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(this.loading_view);
    }

    public void loadNotices() {
        getPresenter().loadNotice(this.userId, this.startDate, this.endDate, this.category, this.searchKeyword, this.pageNo, this.pageSize);
    }

    @Override
    public void onNoticeClick(int position) {
        // The last index is the footer placeholder, so clicks on it are ignored. The item is
        // marked read locally before the presenter call, so the list updates at once.
        if (position < this.notices.size() - 1) {
            NoticeVo notice = this.notices.get(position);
            notice.setIsRead("1");
            this.noticeAdapter.notifyDataSetChanged();
            getPresenter().markNoticeRead(notice.getId());
            Intent intent = new Intent(this, NoticeDetailActivity.class);
            intent.putExtra("notice", notice);
            startActivity(intent);
        }
    }

    @Override
    public void showNotice(final NoticeDataVo noticeDataVo, final String keyword) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // results for an outdated search keyword are ignored
                if (noticeDataVo != null && !NoticeActivity.this.checkKeywordChanged(keyword).booleanValue()) {
                    if (noticeDataVo.getPageInfo() != null) {
                        // Compares pageNo before its increment. With totalPage 3, the response for
                        // page 3 gives 3 >= 3, so paging stops.
                        NoticeActivity.this.isLastPage = Boolean.valueOf(NoticeActivity.this.pageNo >= Integer.valueOf(noticeDataVo.getPageInfo().getTotalPage()).intValue());
                    }
                    if (noticeDataVo.getList() != null && !noticeDataVo.getList().isEmpty()) {
                        if (NoticeActivity.this.pageNo == 1) {
                            NoticeActivity.this.notices.clear();
                        }
                        // the list always ends with an empty item used as footer
                        if (NoticeActivity.this.notices.size() > 0) {
                            // Removing the old footer before appending keeps exactly one footer at
                            // the end. On page 1 the list was just cleared, so nothing is removed.
                            NoticeActivity.this.notices.remove(NoticeActivity.this.notices.size() - 1);
                        }
                        NoticeActivity.this.notices.addAll(noticeDataVo.getList());
                        NoticeActivity.this.notices.add(new NoticeVo());
                    } else if (noticeDataVo.getList() != null && noticeDataVo.getList().isEmpty() && NoticeActivity.this.pageNo == 1) {
                        NoticeActivity.this.notices.clear();
                    }
                    if (NoticeActivity.this.noticeAdapter != null) {
                        NoticeAdapter noticeAdapter = NoticeActivity.this.noticeAdapter;
                        // The footer shows the end-of-list view when no pages remain and the
                        // loading view otherwise.
                        int i = NoticeActivity.this.isLastPage.booleanValue() ? noticeAdapter.viewTypeFooter : noticeAdapter.viewTypeLoading;
                        noticeAdapter.setFooterState(i);
                        NoticeActivity.this.noticeAdapter.notifyDataSetChanged();
                    }
                    if (NoticeActivity.this.pageNo == 1) {
                        ((LinearLayoutManager) NoticeActivity.this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }
                    NoticeActivity.this.pageNo++;
                }
                // Runs even when the response was dropped, so the refresh indicator and the
                // loading image are cleared after every response.
                if (NoticeActivity.this.notices.size() == 0) {
                    NoticeActivity.this.empty_view.setVisibility(View.VISIBLE);
                } else {
                    NoticeActivity.this.empty_view.setVisibility(View.GONE);
                }
                NoticeActivity.this.pullToRefreshList.finishRefresh();
                NoticeActivity.this.loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true when keyword differs from searchKeyword. Null and empty count as equal, so a
     * response for "" matches an empty search box, while "ab" against "abc" counts as a change.
     */
    public final Boolean checkKeywordChanged(String keyword) {
        Boolean changed = false;
        if (TextUtils.isEmpty(keyword)) {
            if (!TextUtils.isEmpty(this.searchKeyword)) {
                changed = true;
            }
        } else {
            changed = Boolean.valueOf(!keyword.equals(this.searchKeyword));
        }
        return changed;
    }
}
