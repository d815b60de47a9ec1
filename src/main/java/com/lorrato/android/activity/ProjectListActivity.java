/*
 * Shows a list of projects in tabs. onCreate binds the views, builds the tab fragments from the
 * launching Intent, connects them to the custom pager and the tab strip, then asks the presenter
 * for the filter-menu linkage data. Each kind of tab has its own status filter, page size, search
 * keyword and "filter active" flag in the fields below. currentTab is changed on tab selection and
 * picks which of those sets the search box, filter dialog, confirm and reset callbacks read or
 * write. Fragments report list counts back through onCountChanged, and pager scrolls slide the
 * title bar through onScroll.
 */
package com.lorrato.android.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lorrato.android.R;
import com.lorrato.android.custom.ViewPagerSelf;
import com.lorrato.android.entity.LinkageVo;

import app.base.MvpActivity;
import app.adapter.FragmentTabAdapter;
import app.dialog.ProjectListFilterDialog;
import app.project.sublist.ProjectSubList1Fragment;
import app.project.sublist.ProjectSubList2Fragment;
import app.callback.CountCallback;
import app.presenter.LinkagePresenter;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.view.LinkageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the presenter's view, the filter dialog's callback, each fragment's count
 * callback and the pager's scroll listener, so all of them report back into the shared per-tab
 * fields here.
 */
public class ProjectListActivity extends MvpActivity<LinkageListView, LinkagePresenter> implements LinkageListView,
        ProjectListFilterDialog.ProjectFilterCallback, CountCallback, ViewPagerSelf.ScrollListener {

    /**
     * The view fields below are set by ButterKnife.bind in onCreate, so they are null until that
     * call.
     */
    @BindView(R.id.pro_list_tab)
    public TabLayout pro_list_tab;
    @BindView(R.id.pro_list_pager)
    public ViewPagerSelf pro_list_pager;
    @BindView(R.id.pro_list1_count)
    public TextView pro_list1_count;
    @BindView(R.id.pro_list2_count)
    public TextView pro_list2_count;
    @BindView(R.id.filter_img)
    public ImageView filter_img;
    @BindView(R.id.pro_list_title)
    public TextView pro_list_title;
    @BindView(R.id.pro_list_action)
    public TextView pro_list_action;
    @BindView(R.id.pro_list_search)
    public EditText pro_list_search;
    @BindView(R.id.tab_count_divider)
    public ImageView tab_count_divider;
    @BindView(R.id.pro_track_img)
    public ImageView pro_track_img;
    /**
     * Each tab fragment is created only in initData, and is left null when its tab is not added.
     */
    public ProjectSubList1Fragment myProjectFragment;
    public ProjectSubList2Fragment abnormalProjectFragment;
    // 根据是否激活了tab来决定要加载哪些fragment
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept parallel to fragments: index i in both lists describes the same tab, and
     * initTabsAndPager reads titles by that index.
     */
    public List<String> tabTitles = new ArrayList<>();
    public FragmentTabAdapter pagerAdapter;
    /**
     * Choose the filter icon drawable that updateFilterState shows for each kind of tab; set true
     * by onConfirm and false by reset.
     */
    public Boolean myFilterActive = false;
    public Boolean abnormalFilterActive = false;
    /**
     * Index into fragments and into the tab strip. It starts at 0 and is changed only by
     * onTabSelected.
     */
    public int currentTab = 0;
    /**
     * Built on the first showFilterDialog call and reused after that.
     */
    public ProjectListFilterDialog filterDialog;
    /**
     * statusFilter, myPageSize and searchKeyword hold the state for a ProjectSubList1Fragment tab;
     * reset sets the first two to null.
     */
    public String statusFilter;
    public String myPageSize = "100";
    public String searchKeyword;
    // 异常项目
    public String abnormalStatus = "1,2,3";
    /**
     * Same role as the fields above, for a ProjectSubList2Fragment tab; abnormalSearchKeyword is
     * written only by the search box watcher.
     */
    public String abnormalPageSize = "100";
    public String abnormalSearchKeyword;
    // 筛选菜单联动数据
    public List<LinkageVo> types = new ArrayList<>();
    /**
     * Both lists start empty and are refilled, with an entry of id "0" named "全部" first, whenever
     * a non-empty linkage result arrives.
     */
    public List<LinkageVo> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_list_layout);
        // Binding must come first: initData already touches pro_list1_count and tab_count_divider,
        // and initTabsAndPager needs the fragments that initData adds.
        ButterKnife.bind(this);
        initData();
        initTabsAndPager();
        loadProjects();
    }

    /**
     * Builds the tab list from the Intent. The default status filter is "1,2,3", and a "timeline"
     * extra replaces it. The "myPro" boolean extra adds the first tab. Without that extra,
     * fragments stays empty and the pager gets no pages.
     */
    public final void initData() {
        statusFilter = "1,2,3";
        Intent intent = getIntent();
        if (intent.hasExtra("timeline")) {
            statusFilter = intent.getStringExtra("timeline");
        }
        if (intent.getBooleanExtra("myPro", false)) {
            tabTitles.add("我的项目");
            myProjectFragment = new ProjectSubList1Fragment();
            myProjectFragment.setCallback(this);
            // statusFilter was just set to "1,2,3" or the link's timeline, so this branch always runs
            // and the first tab starts with its filter icon selected.
            if (!TextUtils.isEmpty(statusFilter)) {
                myFilterActive = true;
                myProjectFragment.setProjectId(statusFilter);
                myProjectFragment.setPageSizes(myPageSize);
            }
            fragments.add(myProjectFragment);
            pro_list1_count.setVisibility(View.VISIBLE);
        }
        if (false) {
            tabTitles.add("异常项目");
            abnormalProjectFragment = new ProjectSubList2Fragment();
            abnormalProjectFragment.setCallback(this);
            if (!StringUtils.isEmpty(abnormalPageSize)) {
                abnormalFilterActive = true;
            }
            fragments.add(abnormalProjectFragment);
            pro_list2_count.setVisibility(View.VISIBLE);
        }
        // The divider between the two count labels is shown only when more than one tab exists.
        tab_count_divider.setVisibility(fragments != null && fragments.size() > 1 ? View.VISIBLE : View.GONE);
    }

    public void initTabsAndPager() {
        pro_list_pager.setListener(this);
        // The adapter gets the same fragments and tabTitles lists, so their order is the tab
        // order.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);
        pro_list_pager.setAdapter(pagerAdapter);
        pro_list_tab.setupWithViewPager(pro_list_pager);
        // setupWithViewPager creates one tab per page; each one then gets the pro_tab_item layout,
        // and its title is copied in by index.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = pro_list_tab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.pro_tab_item);
                TextView title = tab.getCustomView().findViewById(R.id.pro_tab_text);
                title.setText(tabTitles.get(i));
            }
        }
        // 添加 OnTabSelectedListener 来启用自定义切换
        pro_list_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Puts the tab that lost selection back to the unselected size and colour.
                updateTabView(tab, false, tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 更新当前选中的 Tab 索引
                currentTab = tab.getPosition();
                updateTabView(tab, true, currentTab);
                // Switches the filter icon and the search box text to the newly selected tab's
                // stored state.
                updateFilterState();
            }
        });
        // 设置初始选中状态
        TabLayout.Tab tab = pro_list_tab.getTabAt(currentTab);
        if (tab != null) {
            tab.select();
            updateTabView(tab, true, currentTab);
        }
        // Skipped when there are no pages.
        if (fragments.size() > currentTab)
            updateFilterState();
        // 搜索框输入变化时按关键字重新查询当前列表
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change reruns the current tab's search with its stored filter. setText
                // calls in updateFilterState, onConfirm and reset also reach this method, so they
                // trigger a search too.
                if (fragments == null || fragments.isEmpty())
                    return;
                if (fragments.size() > currentTab) {
                    if (fragments.get(currentTab) instanceof ProjectSubList1Fragment) {
                        searchKeyword = s.toString();
                        ((ProjectSubList1Fragment) fragments.get(currentTab)).search(statusFilter, myPageSize, searchKeyword);
                    }
                    if (fragments.get(currentTab) instanceof ProjectSubList2Fragment) {
                        abnormalSearchKeyword = s.toString();
                        ((ProjectSubList2Fragment) fragments.get(currentTab)).search(abnormalStatus, abnormalPageSize, abnormalSearchKeyword);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        pro_list_search.addTextChangedListener(watcher);
        // 设置失去焦点
        pro_list_search.clearFocus();

        // The nine keyframes are evenly spaced over 2000 ms, which gives eight 250 ms segments:
        // two full left-right swings that end at 0. The animator runs once.
        pro_track_img.setRotation(45);
        // 创建ValueAnimator对象，让该ImageView左右摇摆旋转
        ValueAnimator animator = ValueAnimator.ofFloat(0f, -45f, 0f, 45f, 0f, -45f, 0f, 45f, 0f);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (float) animation.getAnimatedValue();
                pro_track_img.setRotation(cVal);
            }
        });
        animator.start();
    }

    /**
     * Styles one tab as selected or unselected. On selection it also highlights the count label
     * that belongs to the fragment type at position.
     */
    public final void updateTabView(TabLayout.Tab tab, boolean isSelected, int position) {
        TextView titleText = tab.getCustomView().findViewById(R.id.pro_tab_text);
        float newTextSize;
        // With COMPLEX_UNIT_PX, applyDimension returns the number unchanged, so newTextSize is 18
        // or 16, and the last step applies it as sp.
        if (isSelected) {
            // 设置选中状态下的文字大小
            newTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics());
            // 设置选中状态下的文字颜色
            titleText.setTextColor(getResources().getColor(R.color.clock_main));
            // 指定当前计数的高亮
            highlightTab(position);
        } else {
            // 设置未选中状态下的文字大小
            newTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources()
                    .getDisplayMetrics());
            // 设置未选中状态下的文字颜色
            titleText.setTextColor(getResources().getColor(R.color.textColor));
        }
        // 应用新的文字大小变化
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
        titleText.setText(tab.getText());
    }

    /**
     * Opens the filter dialog. The dialog is created once with the groups and types lists, and
     * each time it is opened it is given the current tab's status, page size and keyword.
     */
    public final void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new ProjectListFilterDialog(this, groups, types);
            filterDialog.setCallback(this);
        }
        // 回显
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
            if (fragments.get(currentTab) instanceof ProjectSubList1Fragment) {
                filterDialog.setFilter(statusFilter, myPageSize, searchKeyword);
            }
            if (fragments.get(currentTab) instanceof ProjectSubList2Fragment) {
                filterDialog.setFilter(abnormalStatus, abnormalPageSize, abnormalSearchKeyword);
            }
        }
        filterDialog.show();
    }

    /**
     * Shows the current tab's filter icon state and puts its saved keyword into the search box,
     * which also reruns that tab's search through the watcher.
     */
    public void updateFilterState() {
        if (fragments == null || fragments.isEmpty())
            return;
        if (fragments.size() > currentTab) {
            if (fragments.get(currentTab) instanceof ProjectSubList1Fragment) {
                if (myFilterActive) {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
                } else {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter);
                }
                pro_list_search.setText(searchKeyword);
            }
            if (fragments.get(currentTab) instanceof ProjectSubList2Fragment) {
                if (abnormalFilterActive) {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
                } else {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter);
                }
                pro_list_search.setText(abnormalSearchKeyword);
            }
        }
    }

    @Override
    public LinkagePresenter createPresenter() {
        return new LinkagePresenter();
    }

    public void loadProjects() {
        // Starts the linkage request. The LinkageListView callbacks below are where this activity
        // takes in the results.
        getPresenter().requestLinkage("[217,221]");
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLinkageList(List<LinkageVo> result) {
        // Posts to the UI thread before rebuilding types. A null or empty result leaves the
        // previous list as it was.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null && !result.isEmpty()) {
                    types.clear();
                    // 添加一个默认的全部
                    LinkageVo vo = new LinkageVo();
                    vo.setId("0");
                    vo.setName("全部");
                    types.add(vo);
                    types.addAll(result);
                    // 把编号为15的最后一项移到第4个位置
                    if (types != null && !types.isEmpty()) {
                        // Example: ids 7, 8, 9, 10, 15 become "0", 7, 8, 9, 10, 15; the last item
                        // has id "15", so it is removed and inserted at index 3, which gives "0",
                        // 7, 8, 15, 9, 10. If three or fewer items remain after the removal, it is
                        // appended again at the end.
                        LinkageVo trains = types.get(types.size() - 1);
                        if (trains != null && "15".equals(trains.getId())) {
                            // 从原位置移走
                            types.remove(trains);
                            // 放到指定位置
                            if (types.size() > 3) {
                                types.add(3, trains);
                            } else {
                                types.add(trains);
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void showLinkageGroups(List<LinkageVo> result) {
        // Works like showLinkageList, without any reordering.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null && !result.isEmpty()) {
                    groups.clear();
                    LinkageVo vo = new LinkageVo();
                    vo.setId("0");
                    vo.setName("全部");
                    groups.add(vo);
                    groups.addAll(result);
                }

            }
        });
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Handles the back button, the filter button and the track icon, which opens
     * ProListTrackActivity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_list_back:
                finish();
                break;
            case R.id.pro_list_filter:
                showFilterDialog();
                break;
            case R.id.pro_track_img:
                Intent intent = new Intent(this, ProListTrackActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Stores the dialog's choices for the current tab and marks its filter active. For the first
     * tab kind, the fields are written before setText, so the watcher's search uses the new
     * values. The second kind searches directly and does not store the keyword.
     */
    @Override
    public void onConfirm(String status, String pageSize, String keyword) {
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
            if (fragments.get(currentTab) instanceof ProjectSubList1Fragment) {
                statusFilter = status;
                myPageSize = pageSize;
                searchKeyword = keyword;
                myFilterActive = true;
                // 回显标题
                pro_list_search.setText(searchKeyword);
                // 设置光标位置
                pro_list_search.setSelection(keyword.length());
            }
            if (fragments.get(currentTab) instanceof ProjectSubList2Fragment) {
                abnormalStatus = status;
                abnormalPageSize = pageSize;
                abnormalFilterActive = true;
                ((ProjectSubList2Fragment) fragments.get(currentTab)).search(status, pageSize, keyword);
            }

        }
        // The icon shows as selected even when no tab matched above.
        filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
    }

    /**
     * The label for the fragment type at position gets size 14 and the highlight colour; the other
     * gets size 12 and the normal colour. setTextSize(float) reads both sizes as sp, because
     * COMPLEX_UNIT_PX leaves the numbers unchanged.
     */
    public void highlightTab(int position) {
        float itemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources()
                .getDisplayMetrics());
        float nosTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 12, getResources()
                .getDisplayMetrics());
        if (fragments == null || fragments.isEmpty())
            return;
        if (fragments.size() > position) {
            if (fragments.get(position) instanceof ProjectSubList1Fragment) {
                pro_list1_count.setTextSize(itemSize);
                pro_list1_count.setTextColor(getResources().getColor(R.color.clock_main));
                pro_list2_count.setTextSize(nosTextSize);
                pro_list2_count.setTextColor(getResources().getColor(R.color.textColor));
            }
            if (fragments.get(position) instanceof ProjectSubList2Fragment) {
                pro_list1_count.setTextSize(nosTextSize);
                pro_list1_count.setTextColor(getResources().getColor(R.color.textColor));
                pro_list2_count.setTextSize(itemSize);
                pro_list2_count.setTextColor(getResources().getColor(R.color.clock_main));
            }
        }
    }

    /**
     * Clears the current tab's filter. For the first kind, setText("") makes the watcher search
     * again with a null status and page size; the second kind asks its fragment to reset.
     */
    @Override
    public void reset() {
        // 筛选条件重置
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
            if (fragments.get(currentTab) instanceof ProjectSubList1Fragment) {
                myFilterActive = false;
                statusFilter = null;
                myPageSize = null;
                searchKeyword = "";
                // 回显标题
                pro_list_search.setText(searchKeyword);
            }
            if (fragments.get(currentTab) instanceof ProjectSubList2Fragment) {
                abnormalFilterActive = false;
                abnormalStatus = null;
                abnormalPageSize = null;
                ((ProjectSubList2Fragment) fragments.get(currentTab)).reset();
            }
        }
        filter_img.setBackgroundResource(R.drawable.pro_list_filter);
    }

    /**
     * typeId 0 updates the first count label and 1 updates the second; any other value is ignored.
     */
    @Override
    public void onCountChanged(String countText, int typeId) {
        if (typeId == 0) {
            pro_list1_count.setText(countText);
        } else if (typeId == 1) {
            pro_list2_count.setText(countText);
        }
    }

    /**
     * Moves the title up by dy, keeping its top margin between zero and minus (title height plus
     * DensityUtils.dp2px(this, 43)). The action label fades in as the margin grows. Example:
     * height 100, margin 0 and dy 30 give margin -30 and alpha 0.3; a later dy of -50 would give
     * 20, which is clamped to 0, so alpha is 0.
     */
    @Override
    public void onScroll(int dy) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pro_list_title.getLayoutParams();
        int newMargin = params.topMargin - dy;
        int maxHeight = -(pro_list_title.getMeasuredHeight() + DensityUtils.dp2px(this, 43));
        if (newMargin < maxHeight)
            newMargin = maxHeight;
        else if (newMargin > 0)
            newMargin = 0;
        params.topMargin = newMargin;
        // 应用新的参数
        pro_list_title.setLayoutParams(params);
        // 设置渐变比例
        float alpha = (float) Math.abs(newMargin) / pro_list_title.getMeasuredHeight();
        pro_list_action.setAlpha(alpha);
    }

    @Override
    public void onSessionExpired() {

    }
}
