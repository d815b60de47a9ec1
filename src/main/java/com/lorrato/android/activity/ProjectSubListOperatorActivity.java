/*
 * Shows the sub-list operators for one id as a list in two sections. onCreate binds the views and
 * reads the "id" extra into operatorId. It then builds the adapter over listItems and asks
 * SubListPresenter to load the data. The presenter answers through showSubListOperators, which
 * splits rows by status into acceptedList and rejectedList. It then adds them to listItems behind
 * a header string for each group. The adapter shares the listItems object, so notifyDataSetChanged
 * is enough to redraw.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.SubListOperatorVo;

import app.adapter.OperatorAdapter;
import app.base.MvpActivity;
import app.presenter.SubListPresenter;
import app.view.SubListOperatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分包人员列表，按已接受和未接受分组显示
 */
public class ProjectSubListOperatorActivity extends MvpActivity<SubListOperatorView, SubListPresenter> implements SubListOperatorView {

    @BindView(R.id.sublist_operator_recyclerview)
    public RecyclerView sublist_operator_recyclerview;
    @BindView(R.id.empty_view)
    public ImageView empty_view;

    /**
     * Read from the "id" extra in readIntentId and passed unchanged to the presenter. It is null
     * if the extra is absent.
     */
    public String operatorId;

    public OperatorAdapter adapter;
    /**
     * acceptedList and rejectedList hold the split result. listItems mixes String headers with
     * SubListOperatorVo rows in this order: header, accepted rows, header, the other rows.
     */
    public List<SubListOperatorVo> acceptedList = new ArrayList<>();
    public List<SubListOperatorVo> rejectedList = new ArrayList<>();
    public List<Object> listItems = new ArrayList<>();


    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sublist_operator_recyclerview.setLayoutManager(layoutManager);
        // The adapter gets this same listItems list, so rows added later in showSubListOperators
        // appear after notifyDataSetChanged without creating a new adapter.
        adapter = new OperatorAdapter(this, listItems);
        sublist_operator_recyclerview.setAdapter(adapter);
    }

    public final void loadSubList() {
        // The result does not come back here. It arrives later through showSubListOperators.
        getPresenter().requestSubList(operatorId);
    }


    //从意图中读取数据
    public void readIntentId() {
        Intent intent = getIntent();
        operatorId = intent.getStringExtra("id");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_sublist_operator_layout);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        //从intent中读取出默认Id
        readIntentId();
        // The adapter is created before the request is sent, so the callback normally finds it
        // non-null.
        setupRecyclerView();
        //通过默认Id获取数据
        loadSubList();
    }


    @Override
    public SubListPresenter createPresenter() {
        return new SubListPresenter();
    }

    /**
     * Dispatches on the view id. Only sublist_operator_back has an effect, finishing the activity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sublist_operator_back:
                finish();
                break;
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showSubListOperators(List<SubListOperatorVo> list) {
        // Views and the adapter are touched only inside runOnUiThread, whatever thread the
        // presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty result skips the rebuild, so listItems keeps its earlier
                // contents and only the empty-view check runs.
                if (list != null && !list.isEmpty()) {
                    acceptedList.clear();
                    for (SubListOperatorVo data : list) {
                        // Rows whose status is null or empty go into neither group.
                        if (!TextUtils.isEmpty(data.getStatus())) {
                            // Example: statuses "30", "10" and "" give one accepted row A and one
                            // rejected row B, and the third row is dropped. listItems then gets
                            // "已接受", A, "未接受", B.
                            if ("30".equals(data.getStatus())) {
                                acceptedList.add(data);
                            }
                        }
                    }
                    rejectedList.clear();
                    for (SubListOperatorVo data : list) {
                        if (!TextUtils.isEmpty(data.getStatus())) {
                            if (!"30".equals(data.getStatus())) {
                                rejectedList.add(data);
                            }
                        }
                    }
                    // Both headers are added even when a group is empty, so a result with only
                    // status "30" rows still ends with the "未接受" header.
                    listItems.add("已接受");
                    listItems.addAll(acceptedList);
                    listItems.add("未接受");
                    listItems.addAll(rejectedList);
                }
                if (listItems == null || listItems.isEmpty()) {
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    empty_view.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
