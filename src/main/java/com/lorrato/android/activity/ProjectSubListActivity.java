/*
 * Shows up to three project sub-list tabs in a swipeable pager, each backed by a different
 * fragment type, with a shared search box, a filter dialog and one count label per fragment kind.
 * onCreate binds the views, builds the tab list from intent booleans in readIntentExtras, wires
 * the pager, tabs and search box in initPager, then asks the presenter for two option lists that
 * feed the filter dialog. The activity keeps one search string and one filtered flag per fragment
 * kind. It re-applies them to the search box and filter icon whenever a tab becomes selected.
 * Fragments report counts through onCountChanged, and the pager reports scroll distances to
 * onScroll, which collapses the title.
 */
package com.lorrato.android.activity;

import android.annotation.SuppressLint;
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

import app.adapter.FragmentTabAdapter;
import app.base.MvpActivity;
import app.callback.CountCallback;
import app.dialog.ProjectSublistFilterDialog;
import app.presenter.CategoryPresenter;
import app.project.sublist.ProSubList2Fragment;
import app.project.sublist.ProSubListFragment;
import app.project.sublist.ProSubListFragment2;
import app.util.DensityUtils;
import app.view.LinkageArrayView;

import java.util.ArrayList;
import java.util.List;

public class ProjectSubListActivity extends MvpActivity<LinkageArrayView, CategoryPresenter> implements LinkageArrayView, CountCallback, ProjectSublistFilterDialog.SublistFilterCallback, ViewPagerSelf.ScrollListener {

    /**
     * fragments and titles are filled together in readIntentExtras, so index i of each describes
     * the same tab; the pager adapter is built on these same two lists.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public FragmentTabAdapter pagerAdapter;
    public ProSubListFragment appointFragment;
    public ProSubList2Fragment distributeFragment;
    public ProSubListFragment2 assignedFragment;

    /**
     * Read from the intent in readIntentExtras; each true flag adds one tab, in the fixed order
     * appoint, distribute, assigned.
     */
    public Boolean hasAppoint = false;
    public Boolean hasDistribute = false;
    public Boolean hasAssigned = false;
    public int currentTab = 0;
    /**
     * Set by onConfirm and cleared by reset, per fragment kind; restoreFilterState reads them to
     * pick the filter icon, and reset reads them to decide whether a reload is needed.
     */
    public Boolean appointFiltered = false;
    public Boolean distributeFiltered = false;
    public Boolean assignedFiltered = false;

    /**
     * The last search text typed on each fragment kind, kept so that switching back to a tab can
     * put the same text into the shared search box.
     */
    public String groupSearch, assignSearch, assignedSearch;
    /**
     * Used only by the ProSubListFragment2 tab: stored in onConfirm, passed with assignedSearch to
     * setFilter, and set back to null in reset.
     */
    public String filterFirst, filterSecond, filterThird;

    public ProjectSublistFilterDialog filterDialog;
    /**
     * filterOptions is replaced by showLinkageArray and handed to the dialog as its selected items
     * on every show; groupOptions is replaced by showLinkageItems and passed to the dialog only
     * when the dialog is first created.
     */
    public ArrayList<LinkageVo> filterOptions = new ArrayList<>();
    public ArrayList<LinkageVo> groupOptions = new ArrayList<>();

    /**
     * These view fields are assigned by ButterKnife.bind in onCreate, so they are null before that
     * call and again after the binding is unbound.
     */
    @BindView(R.id.pro_sublist_tab)
    public TabLayout pro_sublist_tab;

    @BindView(R.id.pro_sublist_pager)
    public ViewPagerSelf pro_sublist_pager;

    @BindView(R.id.pro_sublist1_count)
    public TextView pro_sublist1_count;

    @BindView(R.id.pro_sublist2_count)
    public TextView pro_sublist2_count;

    @BindView(R.id.pro_sublist3_count)
    public TextView pro_sublist3_count;

    @BindView(R.id.filter_img)
    public ImageView filter_img;

    @BindView(R.id.pro_list_title)
    public TextView pro_list_title;

    @BindView(R.id.pro_list_search)
    public EditText pro_list_search;

    @BindView(R.id.pro_sublist_action)
    public TextView pro_sublist_action;

    @BindView(R.id.tab_divider1)
    public ImageView tab_divider1;

    @BindView(R.id.tab_divider2)
    public ImageView tab_divider2;

    @BindView(R.id.pro_sublist_filter)
    public RelativeLayout pro_sublist_filter;

    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: bind must run before readIntentExtras, because that method changes the
        // count labels' visibility, and readIntentExtras must run before initPager, because the
        // adapter and tabs are built from the lists it fills.
        setContentView(R.layout.project_sublist_layout);
        ButterKnife.bind(this);
        readIntentExtras();
        initPager();
        loadData();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initPager() {
        // Scroll distances from the pager are routed to onScroll, which moves the title up or
        // down.
        pro_sublist_pager.setListener(this::onScroll);
        // A limit of 2 keeps two pages on each side of the current one, so with at most three tabs
        // every fragment stays attached while the user swipes.
        pro_sublist_pager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        pro_sublist_pager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page; the loop then swaps each tab to the
        // custom layout and writes its title, skipping any index getTabAt cannot find.
        pro_sublist_tab.setupWithViewPager(pro_sublist_pager);

        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = pro_sublist_tab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.pro_tab_item);
                TextView tv = tab.getCustomView().findViewById(R.id.pro_tab_text);
                tv.setText(titles.get(i));
            }
        }

        // Unselecting a tab only removes its styling; selecting one records currentTab first, so
        // the styling and restoreFilterState calls that follow act on the new tab.
        pro_sublist_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, false, tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                styleTab(tab, true, tab.getPosition());
                restoreFilterState();
            }
        });

        // When currentTab is 0, the first tab is already selected, so select() only reaches the
        // empty onTabReselected; the explicit styleTab call is what styles it. For any other
        // index, select() also fires onTabSelected and moves the pager.
        TabLayout.Tab tab = pro_sublist_tab.getTabAt(currentTab);
        if (tab != null) {
            tab.select();
            styleTab(tab, true, currentTab);
        }

        pro_list_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The size check keeps currentTab a valid index; with no tabs, typing does
                // nothing.
                if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
                    if (fragments.get(currentTab) instanceof ProSubListFragment) {
                        // The text is stored per fragment kind before it is sent, so
                        // restoreFilterState can later put it back. The third kind takes the
                        // search together with its three filter values.
                        groupSearch = charSequence.toString();
                        ((ProSubListFragment) fragments.get(currentTab)).search(groupSearch);
                    }
                    if (fragments.get(currentTab) instanceof ProSubList2Fragment) {
                        assignSearch = charSequence.toString();
                        ((ProSubList2Fragment) fragments.get(currentTab)).search(assignSearch);
                    }
                    if (fragments.get(currentTab) instanceof ProSubListFragment2) {
                        assignedSearch = charSequence.toString();
                        ((ProSubListFragment2) fragments.get(currentTab)).setFilter(
                                filterFirst, filterSecond, filterThird, assignedSearch);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clearing focus here keeps the search box from holding focus when the screen opens.
        pro_list_search.clearFocus();

        // Dividers split the tab strip evenly. With a screen width of 1080px, two tabs put one
        // divider at 540, and three tabs put them at 360 and 720 (integer division). Each divider
        // is 1dp wide, 15dp tall and centred vertically. A single tab shows no divider.
        if (fragments != null && !fragments.isEmpty()) {
            if (fragments.size() == 2) {
                tab_divider1.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        DensityUtils.dip2px(this, 1.0F), DensityUtils.dip2px(this, 15.0F));
                params1.leftMargin = DensityUtils.getScreenWidth(this) / 2;
                params1.addRule(RelativeLayout.CENTER_VERTICAL);
                tab_divider1.setLayoutParams(params1);
            } else if (fragments.size() == 3) {
                tab_divider1.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        DensityUtils.dip2px(this, 1.0F), DensityUtils.dip2px(this, 15.0F));
                params1.leftMargin = DensityUtils.getScreenWidth(this) / 3;
                params1.addRule(RelativeLayout.CENTER_VERTICAL);
                tab_divider1.setLayoutParams(params1);

                tab_divider2.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        DensityUtils.dip2px(this, 1.0F), DensityUtils.dip2px(this, 15.0F));
                params2.leftMargin = params1.leftMargin * 2;
                params2.addRule(RelativeLayout.CENTER_VERTICAL);
                tab_divider2.setLayoutParams(params2);
            }

            // The filter button shows only for the ProSubListFragment2 tab. restoreFilterState
            // handles later tab changes, but it does not run when the starting tab is 0, so the
            // starting tab is checked here.
            if (fragments.size() > currentTab && fragments.get(currentTab) instanceof ProSubListFragment2) {
                pro_sublist_filter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSessionExpired() {
        // logoutAndRedirect is posted to the UI thread, so this callback may arrive on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });
    }

    @Override
    public void onScroll(int distance) {
        // The margin accumulates across calls: a positive distance moves the title up. For
        // example, with a measured height of 100px and 43dp equal to 129px, the threshold is -229.
        // From margin 0, distance 50 gives -50. From -10, distance -30 gives 20, which is clamped
        // back to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pro_list_title.getLayoutParams();
        int topmargin = params.topMargin - distance;
        // the title can be pushed up by its own height plus 43dp, and no further down than 0
        int threshold = - (pro_list_title.getMeasuredHeight() + DensityUtils.dip2px(this, 43.0F));
        if (topmargin < threshold) topmargin = threshold;
        else if (topmargin > 0) topmargin = 0;
        params.topMargin = topmargin;
        pro_list_title.setLayoutParams(params);

        // The action text fades in as the title moves up: a margin of -50 with a height of 100
        // gives alpha 0.5, which reaches 1 once the title has moved up by its own height.
        float p = (float)Math.abs(topmargin) / pro_list_title.getMeasuredHeight();
        pro_sublist_action.setAlpha(p);
    }

    /**
     * applyDimension with COMPLEX_UNIT_PX returns its number unchanged, so the sizes passed on are
     * 18 and 16, applied as sp. Selecting a tab also re-emphasises the count labels through
     * highlightTab.
     */
    public final void styleTab(TabLayout.Tab tab, boolean selected, int position) {
        TextView tv = tab.getCustomView().findViewById(R.id.pro_tab_text);
        float size;
        if (selected) {
            size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics());
            tv.setTextColor(getResources().getColor(R.color.clock_main));
            highlightTab(position);
        } else {
            size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics());
            tv.setTextColor(getResources().getColor(R.color.textColor));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Copies the tab's own text into the custom view's label.
        tv.setText(tab.getText());
    }

    /**
     * Presenter messages and errors are deliberately ignored on this screen.
     */
    @Override
    public void showMessage(String title) {}

    @Override
    public void showError(String title) {}

    /**
     * A null or empty result leaves the previous options in place. Otherwise the list is rebuilt
     * with an entry named "全部" with id "0" first, then the received items. Clearing and refilling
     * keeps the same list object that the dialog was constructed with.
     */
    @Override
    public void showLinkageItems(List<LinkageVo> list) {
        if (list != null && !list.isEmpty()) {
            groupOptions.clear();
            LinkageVo all = new LinkageVo();
            all.setName("全部");
            all.setId("0");
            groupOptions.add(all);
            groupOptions.addAll(list);
        }
    }

    @Override
    public void showLinkageArray(ArrayList<LinkageVo> array) {
        // A null or empty array keeps the previous options; otherwise the contents are replaced in
        // the same list object.
        if (array != null && !array.isEmpty()) {
            filterOptions.clear();
            filterOptions.addAll(array);
        }
    }

    /**
     * type selects a count label by fragment kind, not by tab position. If only the distribute and
     * assigned tabs exist, a type of 2 still updates the third label although that tab sits at
     * index 1. Any other type is ignored.
     */
    @Override
    public void onCountChanged(String count, int type) {
        switch (type) {
            case 0: pro_sublist1_count.setText(count); break;
            case 1: pro_sublist2_count.setText(count); break;
            case 2: pro_sublist3_count.setText(count); break;
            default: break;
        }
    }

    /**
     * Handles the back and filter buttons; any other view id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pro_sublist_back: finish(); break;
            case R.id.pro_sublist_filter: showFilterDialog(); break;
            default: break;
        }
    }

    /**
     * The dialog is built once and reused. Each show pre-fills it for the current tab's kind; the
     * last argument (0, 1 or 2) names that kind, and only kind 2 passes stored filter values.
     */
    public final void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new ProjectSublistFilterDialog(this, groupOptions);
            filterDialog.setCallback(this);
        }
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
            if (fragments.get(currentTab) instanceof ProSubListFragment) {
                filterDialog.setFilter(null, null, null, groupSearch, 0);
            }
            if (fragments.get(currentTab) instanceof ProSubList2Fragment) {
                filterDialog.setFilter(null, null, null, assignSearch, 1);
            }
            if (fragments.get(currentTab) instanceof ProSubListFragment2) {
                filterDialog.setFilter(filterFirst, filterSecond, filterThird, assignedSearch, 2);
            }
        }
        filterDialog.setSelectedItems(filterOptions);
        filterDialog.show();
    }

    @Override
    public void onConfirm(String first, String second, String third, String bendId) {
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
            if (fragments.get(currentTab) instanceof ProSubListFragment) {
                ((ProSubListFragment) fragments.get(currentTab)).search(groupSearch);
                appointFiltered = true;
            }
            if (fragments.get(currentTab) instanceof ProSubList2Fragment) {
                ((ProSubList2Fragment) fragments.get(currentTab)).search(assignSearch);
                distributeFiltered = true;
            }
            if (fragments.get(currentTab) instanceof ProSubListFragment2) {
                filterFirst = first;
                filterSecond = second;
                filterThird = third;
                ((ProSubListFragment2) fragments.get(currentTab)).setFilter(
                        filterFirst, filterSecond, filterThird, assignedSearch);
                assignedFiltered = true;
            }
        }
        filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
    }

    @Override
    public void reset() {
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
            if (fragments.get(currentTab) instanceof ProSubListFragment) {
                if (appointFiltered) {
                    ((ProSubListFragment) fragments.get(currentTab)).reload();
                }
                appointFiltered = false;
            }
            if (fragments.get(currentTab) instanceof ProSubList2Fragment) {
                if (distributeFiltered) {
                    ((ProSubList2Fragment) fragments.get(currentTab)).reload();
                }
                distributeFiltered = false;
            }
            if (fragments.get(currentTab) instanceof ProSubListFragment2) {
                filterFirst = null;
                filterSecond = null;
                filterThird = null;
                if (assignedFiltered) {
                    ((ProSubListFragment2) fragments.get(currentTab)).resetFilter();
                }
                assignedFiltered = false;
            }
        }
        filter_img.setBackgroundResource(R.drawable.pro_list_filter);
    }

    /**
     * Both requests go through the presenter, whose view interface this activity implements as
     * LinkageArrayView.
     */
    public final void loadData() {
        getPresenter().loadOrgOptions();
        getPresenter().requestCategories("[218]");
    }

    /**
     * Called after currentTab has changed. It picks the icon from that tab's flag, shows the
     * filter button only for the third kind, and writes the stored text into the search box.
     * setText triggers the TextWatcher, which re-runs that stored search on the new fragment, and
     * the cursor is then placed at the end.
     */
    public void restoreFilterState() {
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
            if (fragments.get(currentTab) instanceof ProSubListFragment) {
                if (appointFiltered) {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
                } else {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter);
                }
                pro_sublist_filter.setVisibility(View.GONE);
                pro_list_search.setText(groupSearch);
                if (!TextUtils.isEmpty(groupSearch)) {
                    pro_list_search.setSelection(groupSearch.length());
                }
            }
            if (fragments.get(currentTab) instanceof ProSubList2Fragment) {
                if (distributeFiltered) {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
                } else {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter);
                }
                pro_sublist_filter.setVisibility(View.GONE);
                pro_list_search.setText(assignSearch);
                if (!TextUtils.isEmpty(assignSearch)) {
                    pro_list_search.setSelection(assignSearch.length());
                }
            }
            if (fragments.get(currentTab) instanceof ProSubListFragment2) {
                if (assignedFiltered) {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
                } else {
                    filter_img.setBackgroundResource(R.drawable.pro_list_filter);
                }
                pro_sublist_filter.setVisibility(View.VISIBLE);
                pro_list_search.setText(assignedSearch);
                if (!TextUtils.isEmpty(assignedSearch)) {
                    pro_list_search.setSelection(assignedSearch.length());
                }
            }
        }
    }

    public final void readIntentExtras() {
        // -1 means no tab was requested, and the first tab is used.
        int type = getIntent().getIntExtra("type", -1);
        hasAppoint = getIntent().getBooleanExtra("subAppoint", false);
        hasDistribute = getIntent().getBooleanExtra("subDistribute", false);
        hasAssigned = getIntent().getBooleanExtra("subAssigned", false);

        // Tabs are appended in a fixed order, so a tab's index depends on which flags are set.
        // With only subDistribute and subAssigned true, ProSubList2Fragment is at 0 and
        // ProSubListFragment2 at 1.
        if (hasAppoint) {
            titles.add("待派组");
            appointFragment = new ProSubListFragment();
            appointFragment.setTabListener(this);
            fragments.add(appointFragment);
            pro_sublist1_count.setVisibility(View.VISIBLE);
        }
        if (hasDistribute) {
            titles.add("待分配");
            distributeFragment = new ProSubList2Fragment();
            distributeFragment.setTabListener(this);
            fragments.add(distributeFragment);
            pro_sublist2_count.setVisibility(View.VISIBLE);
        }
        if (hasAssigned) {
            titles.add("已分配");
            assignedFragment = new ProSubListFragment2();
            assignedFragment.setCountListener(this);
            fragments.add(assignedFragment);
            pro_sublist3_count.setVisibility(View.VISIBLE);
        }

        // The loop finds the index of the fragment whose kind matches type; in the example above,
        // type 2 gives currentTab 1. If no present fragment matches, currentTab keeps its initial
        // 0.
        if (type != -1) {
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    if ((fragments.get(i) instanceof ProSubListFragment && type == 0) ||
                            (fragments.get(i) instanceof ProSubList2Fragment && type == 1) ||
                            (fragments.get(i) instanceof ProSubListFragment2 && type == 2)) {
                        currentTab = i;
                        break;
                    }
                }
            }
        } else {
            currentTab = 0;
        }
    }

    /**
     * The label to emphasise comes from currentTab, not from position. onTabSelected sets
     * currentTab before styling, so the two match there.
     */
    public void highlightTab(int position) {
        // The 14 and 12 pass through unchanged and are applied as sp by the one-argument
        // setTextSize.
        float size1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
        float size2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 12, getResources().getDisplayMetrics());
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTab) {
            // Exactly one kind matches, so its count label becomes larger and uses the accent
            // colour while the other two are dimmed.
            if (fragments.get(currentTab) instanceof ProSubListFragment) {
                pro_sublist1_count.setTextSize(size1);
                pro_sublist1_count.setTextColor(getResources().getColor(R.color.clock_main));
                pro_sublist2_count.setTextSize(size2);
                pro_sublist2_count.setTextColor(getResources().getColor(R.color.textColor));
                pro_sublist3_count.setTextSize(size2);
                pro_sublist3_count.setTextColor(getResources().getColor(R.color.textColor));
            }
            if (fragments.get(currentTab) instanceof ProSubList2Fragment) {
                pro_sublist1_count.setTextSize(size2);
                pro_sublist1_count.setTextColor(getResources().getColor(R.color.textColor));
                pro_sublist2_count.setTextSize(size1);
                pro_sublist2_count.setTextColor(getResources().getColor(R.color.clock_main));
                pro_sublist3_count.setTextSize(size2);
                pro_sublist3_count.setTextColor(getResources().getColor(R.color.textColor));
            }
            if (fragments.get(currentTab) instanceof ProSubListFragment2) {
                pro_sublist1_count.setTextSize(size2);
                pro_sublist1_count.setTextColor(getResources().getColor(R.color.textColor));
                pro_sublist2_count.setTextSize(size2);
                pro_sublist2_count.setTextColor(getResources().getColor(R.color.textColor));
                pro_sublist3_count.setTextSize(size1);
                pro_sublist3_count.setTextColor(getResources().getColor(R.color.clock_main));
            }
        }
    }
}
