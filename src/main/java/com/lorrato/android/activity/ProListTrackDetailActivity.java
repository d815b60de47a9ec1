/*
 * Shows a paged list of tracked project items fetched by the presenter, and lets the user open a
 * project or ignore it. onCreate reads the title and type extras and builds the list. Each
 * onResume resets to page 1 and asks the presenter for data; further pages are requested when
 * scrolling stops on the last row, and a pull to refresh starts again from page 1. The presenter
 * answers through showTrackDetail, showTrackText, showError and onSessionExpired, and each of
 * these moves to the UI thread before touching items, the adapter or the views. page, isLastPage
 * and items are state shared between these callbacks and the scroll and refresh handlers.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.custom.PullToRefreshList;
import com.lorrato.android.entity.ProListTrackDetailItemVo;
import com.lorrato.android.entity.ProListTrackDetailVo;

import app.adapter.ProListTrackDetailAdapter;
import app.base.MvpActivity;
import app.network.ServerConfig;
import app.presenter.TrackDetailPresenter;
import app.util.DialogManager;
import app.util.StringUtils;
import app.view.ProListTrackDetailView;
import app.dialog.IgnoreTrackDialog;
import app.core.common.widget.PullRefreshHelper;

import java.util.ArrayList;
import java.util.List;

public class ProListTrackDetailActivity extends MvpActivity<ProListTrackDetailView, TrackDetailPresenter> implements ProListTrackDetailView, ProListTrackDetailAdapter.DetailActionListener {
    @BindView(R.id.attendance_right)
    public TextView attendance_right;
    @BindView(R.id.attendance_action)
    public TextView attendance_action;
    @BindView(R.id.empty_img)
    public ImageView empty_img;
    @BindView(R.id.loading_view)
    public ImageView loading_view;
    @BindView(R.id.pull_list)
    public PullToRefreshList pull_list;

    /**
     * Holds ProListTrackDetailItemVo rows plus one trailing plain Object that stands for the
     * footer row once a page has arrived; the adapter is built over this same list, so every
     * change needs notifyDataSetChanged.
     */
    public List<Object> items = new ArrayList<>();
    public ProListTrackDetailAdapter adapter;

    public String title;
    public String type;

    /**
     * Next page to request: reset to 1 on resume and on refresh, and incremented after each
     * non-null response.
     */
    public int page = 1;
    public int pageSize = 10;
    public RecyclerView recyclerView;
    /**
     * Set from the response's total page count; while it is true, reaching the bottom requests
     * nothing more.
     */
    public Boolean isLastPage = false;
    /**
     * Whether ignoring asks for confirmation first; it becomes false once the dialog is submitted
     * with noAlert set, and stays so for the life of this activity.
     */
    public Boolean showDialog = true;

    public void initViews() {
        attendance_action.setText(!StringUtils.isEmpty(title) ? title : "");
        attendance_right.setVisibility(View.GONE);

        recyclerView = pull_list.getList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ProListTrackDetailAdapter(this, items);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);

        // load the next page once scrolling stops on the last item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Index of the last adapter row, which is the footer placeholder once data exists;
                // for example, 10 rows plus the footer give 10.
                int lastItem = recyclerView.getAdapter().getItemCount() - 1;
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();

                // Loads only when scrolling has stopped, the last row is on screen and at least
                // one child is laid out, so a fling in progress or an empty list fires no request.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisibleItem == lastItem) && visibleItemCount > 0) {
                    if (!isLastPage) {
                        // Puts the footer into its loading state before the request goes out.
                        adapter.setFooterState(adapter.typeItem);
                        adapter.notifyDataSetChanged();
                        loadTrackList();
                    }
                }
            }
        });

        pull_list.setmUpdateHandle(new PullRefreshHelper.FailCallback() {
            @Override
            public void onRefresh() {
                // isLastPage is left as it is here; showTrackDetail recomputes it, and because
                // page is 1 it clears the old rows.
                page = 1;
                loadTrackList();
            }
        });

        // Animates the loading image until the first response hides it; skipMemoryCache keeps
        // Glide from serving a cached frame.
        Glide.with(this).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(loading_view);
    }

    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                logoutAndRedirect();
            }
        });
    }

    @Override
    public void showTrackDetail(ProListTrackDetailVo data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();

                if (data != null) {
                    if (data.getPageInfo() != null) {
                        // With a totalPage of 3, pages 1 and 2 leave isLastPage false, and page 3
                        // sets it to true.
                        isLastPage = (page >= Integer.valueOf(data.getPageInfo().getTotalPage())) ? true : false;
                    }

                    if (data.getList() != null) {
                        if (page == 1) {
                            items.clear();
                        }

                        // Drops the previous trailing footer placeholder so that new rows follow
                        // the real ones directly; on page 1 the list was just cleared, so nothing
                        // is removed.
                        if(items.size() > 0) {
                            items.remove(items.size() - 1);
                        }

                        items.addAll(data.getList());

                        // trailing placeholder item for the footer row
                        items.add(new Object());

                        if (adapter != null) {
                            // On the last page the footer shows its typeExtra state instead of the
                            // typeFooter state.
                            int flag = isLastPage ? adapter.typeExtra : adapter.typeFooter;
                            adapter.setFooterState(flag);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // page advances whenever data is non-null, even if its list was null.
                    page++;
                }

                // Counts as empty when there are no items, or only the footer placeholder; for
                // example, a first page with an empty list leaves one plain Object.
                if (items == null || items.isEmpty() || (items.size() == 1 && !(items.get(0) instanceof ProListTrackDetailItemVo))) {
                    empty_img.setVisibility(View.VISIBLE);
                } else {
                    empty_img.setVisibility(View.GONE);
                }

                // Stops the pull-to-refresh indicator and hides the loading animation whatever the
                // outcome.
                pull_list.refreshComplete();

                loading_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();

                showToast(message);
            }
        });
    }

    @Override
    public void openProjectWeb(String project_id, String progressLabel) {
        Intent intent = new Intent(this, GroupWebProActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("project_id", project_id);
        intent.putExtra("fromList",1);
        startActivity(intent);
    }

    @Override
    public void showMessage(String projectId) {

    }

    @Override
    public void showTrackText(final String projectId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();

                // Removes the first row whose project id matches; the footer placeholder is never
                // matched, because it is not a ProListTrackDetailItemVo.
                if (!StringUtils.isEmpty(projectId)) {
                    int removeItemIndex = -1;
                    for (int i = 0; i < items.size(); i++) {
                        Object entity = items.get(i);
                        if (entity instanceof ProListTrackDetailItemVo) {
                            if (projectId.equals(((ProListTrackDetailItemVo) entity).getProjectId())) {
                                removeItemIndex = i;
                                break;
                            }
                        }
                    }

                    // -1 means no match, so neither the list nor the adapter is touched.
                    if (removeItemIndex != -1) {
                        items.remove(removeItemIndex);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // Same empty check as showTrackDetail, so removing the only real row shows the
                // empty image.
                if (items == null || items.isEmpty() || (items.size() == 1 && !(items.get(0) instanceof ProListTrackDetailItemVo))) {
                    empty_img.setVisibility(View.VISIBLE);
                } else {
                    empty_img.setVisibility(View.GONE);
                }
            }
        });
    }

    public void onClick(View v) {
        final int id = v.getId();

        // Only the attendance_back id is handled; other ids are ignored.
        if (id == R.id.attendance_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prolist_track_detail_layout);

        ButterKnife.bind(this);

        // Extras must be read before initViews, because the title is shown there and type is sent
        // with every load.
        readIntentExtras();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to this screen reloads from page 1 behind a loading dialog, which
        // showTrackDetail, showError or onSessionExpired dismisses.
        page = 1;
        isLastPage = false;
        DialogManager.showLoading(this);
        loadTrackList();
    }

    @Override
    public void onEnterClicked(String project_id) {
        String url = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(this, GroupWebProActivity.class);
        // The page URL joins the wap base URL with the project id, native=1 and the app token as
        // query parameters.
        intent.putExtra("url", url + "trackingActivityList?project_id=" + project_id + "&native=1&token=" + token);
        startActivity(intent);
    }

    @Override
    public void onIgnoreClicked(String projectId) {
        // When confirmations are off, the request goes out at once; otherwise IgnoreTrackDialog
        // asks first, and cancelling it does nothing.
        if (!showDialog) {
            submitTrack(projectId);
        } else {
            IgnoreTrackDialog dialog = new IgnoreTrackDialog(this, projectId,
                    new IgnoreTrackDialog.IgnoreDialogListener() {
                        @Override
                        public void onSubmit(Boolean noAlert, String projectId) {
                            showDialog = !noAlert;

                            submitTrack(projectId);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            dialog.show();
        }
    }

    /**
     * Shows loading and passes the project id to the presenter's loadProgress; the view callback
     * that answers dismisses the dialog.
     */
    public void submitTrack(String projectId) {
        DialogManager.showLoading(this);
        getPresenter().loadProgress(projectId);
    }

    @Override
    public TrackDetailPresenter createPresenter() {
        return new TrackDetailPresenter();
    }

    /**
     * page is advanced only in showTrackDetail, after a response, so this always asks for the page
     * that has not yet been received.
     */
    public void loadTrackList() {
        getPresenter().loadTrackDetail(page, pageSize, type);
    }

    public void readIntentExtras() {
        // A missing extra leaves title or type null.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
        }
    }
}
