/*
 * Shows the team members in one attendance category, or an empty-state message when there are
 * none. Its arguments carry the serialized list under "dataList" and the category number under
 * "type"; onActivityCreated reads them, then builds the RecyclerView with a ClockDetailAdapter set
 * to that category. The views come from the ButterKnife binding in onCreateView, so setup must run
 * after it.
 */
package com.lorrato.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.TeamItemVo;

import app.adapter.ClockDetailAdapter;
import app.project.sublist.MvpFragment;
import app.presenter.BasePresenter;

import java.util.ArrayList;

public class ClockDetailFragment extends MvpFragment{

    @BindView(R.id.clock_detail)
    public RecyclerView mClockDetail;

    @BindView(R.id.empty_text)
    public TextView empty_text;

    /**
     * Stays 0 when there are no arguments, which selects the normal-attendance empty message.
     */
    public int type = 0;

    public ClockDetailAdapter adapter;

    /**
     * Starts empty, but becomes null if the arguments lack "dataList", because getSerializable
     * then returns null; the visibility check below handles null.
     */
    public  ArrayList<TeamItemVo>  dataList = new ArrayList<>();

    /**
     * No presenter is created; this fragment only shows data it receives.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void loadArguments(){
        Bundle arguments = getArguments();
        if (null != arguments){
            dataList  = (ArrayList<TeamItemVo>) arguments.getSerializable("dataList");
            type = arguments.getInt("type");
        }
    }

    public final void setupRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mClockDetail.setLayoutManager(layoutManager);
        adapter = new ClockDetailAdapter(getActivity(),dataList);
        adapter.setDisplayMode(type);
        mClockDetail.setAdapter(adapter);
        // Hides the list when it is null or empty; the message below is set whatever the list
        // holds, for types 0 to 6 only, and any other type leaves the text unchanged.
        mClockDetail.setVisibility(dataList==null||dataList.isEmpty()?View.GONE:View.VISIBLE);
        switch (type){
            case 0:
                empty_text.setText("今天没有员工正常出勤");
                break;
            case 1:
                empty_text.setText("今天没有员工迟到");
                break;
            case 2:
                empty_text.setText("今天没有员工早退");
                break;
            case 3:
                empty_text.setText("今天没有员工旷工");
                break;
            case 4:
                empty_text.setText("今天没有员工加班");
                break;
            case 5:
                empty_text.setText("今天没有员工外勤");
                break;
            case 6:
                empty_text.setText("今天没有员工未打卡");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containView = inflater.inflate(R.layout.clock_detail_fragment, container,false);
        ButterKnife.bind(this, containView);
        return containView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        setupRecyclerView();
    }
}
