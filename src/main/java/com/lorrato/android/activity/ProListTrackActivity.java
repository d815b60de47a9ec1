/*
 * Lists track items. Each onResume shows a loading dialog and asks TrackListPresenter for the
 * list. The presenter answers through showTrackList, showError or onSessionExpired, and each of
 * these posts to the UI thread and dismisses the dialogs. trackList is the one list shared with
 * the adapter and is refilled in place. Tapping a row opens ProListTrackDetailActivity with that
 * item's title and type.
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
import com.lorrato.android.custom.PullToRefreshList;
import com.lorrato.android.entity.ProListTrackVo;

import app.adapter.ProListTrackAdapter;
import app.base.MvpActivity;
import app.dialog.PullRefreshView;
import app.presenter.TrackListPresenter;
import app.util.DialogManager;
import app.view.ProListTrackView;

import java.util.ArrayList;
import java.util.List;

public class ProListTrackActivity extends MvpActivity<ProListTrackView, TrackListPresenter>
        implements ProListTrackView, ProListTrackAdapter.OnTrackListener {

    @BindView(R.id.attendance_action)
    public TextView attendance_action;

    @BindView(R.id.attendance_right)
    public TextView attendance_right;

    @BindView(R.id.empty_img)
    public ImageView empty_img;

    @BindView(R.id.pull_list)
    public PullToRefreshList pull_list;

    @BindView(R.id.loading_view)
    public ImageView loading_view;

    public RecyclerView recyclerView;

    public ProListTrackAdapter adapter;

    /**
     * The same instance is handed to the adapter in initViews, so it must be changed in place,
     * never replaced.
     */
    public List<ProListTrackVo> trackList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prolist_track_layout);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including when returning from the detail screen, so the list
        // reflects the latest data.
        DialogManager.showLoading(this);
        loadData();
    }

    @Override
    public TrackListPresenter createPresenter() {
        return new TrackListPresenter();
    }

    @Override
    public void onSessionExpired() {
        // Posting to the UI thread lets the presenter call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();

                logoutAndRedirect();
            }
        });
    }

    @Override
    public void showError(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();

                showToast(msg);
            }
        });
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showTrackList(List<ProListTrackVo> voList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();

                // A null result keeps the previous items, while an empty list clears them.
                if (voList != null) {
                    trackList.clear();
                    trackList.addAll(voList);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // The placeholder image appears whenever no items are held, for example after a
                // first load that returned null or an empty list.
                if (trackList == null || trackList.isEmpty()) {
                    empty_img.setVisibility(View.VISIBLE);
                } else {
                    empty_img.setVisibility(View.GONE);
                }

                // Ends the pull-refresh state and hides the loading image after each answer,
                // whether or not data came back.
                pull_list.onRefreshComplete();
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    public void onClick(View view) {
        if (view.getId() == R.id.attendance_back) {
            finish();
        }
    }

    public final void loadData() {
        getPresenter().loadTrackList();
    }

    public final void initViews() {
        attendance_action.setText("跟踪助理");
        attendance_right.setVisibility(View.GONE);

        recyclerView = pull_list.getList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ProListTrackAdapter(this, trackList);
        adapter.setOnTrackListener(this::onTrackClicked);
        recyclerView.setAdapter(adapter);

        // When pull_list invokes this callback, the list is reloaded through onPullRefresh.
        pull_list.setmUpdateHandle(new PullRefreshView.FailCallback() {
            @Override
            public void onFail() {
                onPullRefresh(ProListTrackActivity.this);
            }
        });

        // Loads the loading_view drawable into the loading image, using the same drawable as
        // placeholder and skipping Glide's memory cache.
        Glide.with(this)
                .load(R.drawable.loading_view)
                .apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true))
                .into(loading_view);
    }

    public static void onPullRefresh(ProListTrackActivity context) {
        context.loadData();
    }

    @Override
    public void onTrackClicked(int position) {
        // Positions at or past the end of the list are ignored.
        if (trackList != null && position < trackList.size()) {
            ProListTrackVo trackVo = trackList.get(position);

            Intent intent = new Intent(this, ProListTrackDetailActivity.class);
            intent.putExtra("title", trackVo.getTitle());
            intent.putExtra("type", trackVo.getType());
            startActivity(intent);
        }
    }
}
