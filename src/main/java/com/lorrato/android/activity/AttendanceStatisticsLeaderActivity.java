/*
 * Shows attendance statistics in two swipeable tabs: a team page and a personal page.
 * initFragments reads "org_id" from the intent and passes it only to the team fragment, then fills
 * the fragment and title lists side by side. initViewPager builds a pager adapter over those lists
 * and links the tab strip to it. Activity results are handed to both fragments.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lorrato.android.R;
import com.lorrato.android.fragment.StatisticsMyFragment;
import com.lorrato.android.fragment.StatisticsTeamFragment;

import app.base.MvpActivity;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AttendanceStatisticsLeaderActivity extends MvpActivity {

    @BindView(R.id.statistics_tab)
    public TabLayout mTabLayout;
    @BindView(R.id.statistics_pager)
    public ViewPager mViewPager;
    @BindView(R.id.attendance_right)
    public TextView attendanceRight;
    @BindView(R.id.attendance_action)
    public TextView attendanceAction;

    /**
     * Null when the launching intent carries no "org_id"; the team fragment then receives a null
     * argument.
     */
    public String orgId;
    /**
     * Index-aligned with titles: position 0 is the team page and position 1 the personal page.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attendance_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 将结果转发给每个页面的fragment
        for (Fragment fragment : fragments) {
            // Each fragment receives every result and must check the request code itself.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_statistics_layout);
        ButterKnife.bind(this);
        // The lists must be filled before the adapter is attached, since the adapter reads them
        // directly.
        initFragments();
        initViewPager();
    }

    public final void initFragments() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("org_id");
        Bundle bundle = new Bundle();
        bundle.putString("org_id", orgId);
        StatisticsTeamFragment teamFragment = new StatisticsTeamFragment();
        teamFragment.setArguments(bundle);
        fragments.add(teamFragment);
        StatisticsMyFragment myFragment = new StatisticsMyFragment();
        fragments.add(myFragment);
        titles.add("团队");
        titles.add("我的");
    }

    public final void initViewPager() {
        attendanceAction.setText(getString(R.string.atteandance_logistics));
        attendanceRight.setVisibility(View.GONE);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // The page count comes from fragments alone, so titles needs at least as many
                // entries for getPageTitle.
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public Fragment getItem(int i) {
                // Returns the instances created in initFragments rather than new ones on each
                // call.
                return fragments.get(i);
            }
        });
        // The tab labels are taken from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
