/*
 * Expense-claim screen: it shows a cost-detail list in a vertical RecyclerView and closes when the
 * back view is clicked. onCreate binds the views first, because initCostDetailList needs
 * cost_detail_list.
 */
package com.lorrato.android.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;

import app.base.MvpActivity;
import app.adapter.ReimburseAdapter;
import app.presenter.BasePresenter;

/**
 * 报销事件
 */
public class MatterReimburseActivity extends MvpActivity {

    @BindView(R.id.cost_detail_list) public RecyclerView cost_detail_list;
    public ReimburseAdapter costAdapter;

    /**
     * The list gets a vertical LinearLayoutManager and an adapter built with null as its data, so
     * it starts out with no rows loaded by this code.
     */
    public final void initCostDetailList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cost_detail_list.setLayoutManager(layoutManager);
        costAdapter = new ReimburseAdapter(this, null);
        cost_detail_list.setAdapter(costAdapter);
    }

    public void onClick(View view) {
        // Only the back view is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.matter_back: finish(); break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matter_reimburse_layout);
        ButterKnife.bind(this);

        initPlaceholderView();
        initCostDetailList();
        loadPlaceholderData();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void initPlaceholderView() { }

    public final void loadPlaceholderData() { }
}
