/*
 * Shows the attendance statistics screen with no presenter. onCreate binds the title bar, hides
 * its right-hand option and puts a single StatisticsMyFragment into the fragment container.
 */
package com.lorrato.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.fragment.StatisticsMyFragment;

import app.base.MvpActivity;
import app.presenter.BasePresenter;

public class AttendanceStatisticsActivity extends MvpActivity {

    @BindView(R.id.attendance_right)
    public TextView mOptionRight;
    @BindView(R.id.attendance_action)
    public TextView mTitleView;

    public StatisticsMyFragment myFragment;

    @Override
    public BasePresenter createPresenter() {
        // This screen talks to no presenter, so the base class gets null.
        return null;
    }

    public void onClick(View view) {
        // Only the back button is handled; other ids fall through.
        switch (view.getId()) {
            case R.id.attendance_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.att_statistics_layout);
        ButterKnife.bind(this);
        initFragment();
    }

    public final void initFragment() {
        mOptionRight.setVisibility(View.GONE);
        mTitleView.setText(getString(R.string.atteandance_logistics));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        myFragment = new StatisticsMyFragment();
        transaction.replace(R.id.fragment_layout, myFragment);
        // The commit is allowed even after state has been saved, at the cost that the replace may
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
