/*
 * Shows customers in up to two tabs, one backed by CustomerListFragment and one by
 * CustomerSubListFragment, each enabled by an intent flag. onCreate builds the tab and fragment
 * lists from the intent, wires the pager, tab bar and search box, then asks the AreaPresenter for
 * option lists. Those lists return through the ProvinceView callbacks and go to the fragments and
 * the filter dialog. Each tab keeps its own search text and seven filter values. The search
 * watcher, the dialog's confirm and reset callbacks and tab switches pick the set by the current
 * fragment's class and push it to that fragment.
 */
package com.lorrato.android.activity;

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
import com.lorrato.android.entity.ProvinceVo;

import app.adapter.FragmentTabAdapter;
import app.base.MvpActivity;
import app.callback.CountCallback;
import app.dialog.CustomerFilterDialog;
import app.presenter.AreaPresenter;
import app.project.sublist.CustomerListFragment;
import app.project.sublist.CustomerSubListFragment;
import app.util.DensityUtils;
import app.view.ProvinceView;

import java.util.ArrayList;
import java.util.List;

public class CustomerListActivity extends MvpActivity<ProvinceView, AreaPresenter>
    implements ProvinceView, CountCallback, CustomerFilterDialog.FilterListener,
    ViewPagerSelf.ScrollListener {
  @BindView(R.id.customer_list_tab)
  public TabLayout customer_list_tab;
  @BindView(R.id.customer_list_pager)
  public ViewPagerSelf customer_list_pager;
  @BindView(R.id.customer_list1_count)
  public TextView customer_list1_count;
  @BindView(R.id.customer_list2_count)
  public TextView customer_list2_count;
  @BindView(R.id.filter_img)
  public ImageView filter_img;
  @BindView(R.id.customer_list_title)
  public TextView customer_list_title;
  @BindView(R.id.customer_list_action)
  public TextView customer_list_action;
  @BindView(R.id.customer_list_search)
  public EditText customer_list_search;
  @BindView(R.id.cus_tab_divider)
  public ImageView cus_tab_divider;
  /**
   * fragments and tabTitles are filled in parallel by initTabs, so index i of one matches index i
   * of the other. The pager adapter and tab loop rely on that.
   */
  public List<Fragment> fragments = new ArrayList<>();
  public FragmentTabAdapter pagerAdapter;
  public CustomerFilterDialog filterDialog;
  public List<String> tabTitles = new ArrayList<>();

  /**
   * Set from intent extras; decide which of the two tabs exist.
   */
  public Boolean distributeEnabled = false;
  public Boolean assignedEnabled = false;

  /**
   * Whether the filter dialog was confirmed for that tab since its last reset; drives the filter
   * icon when the tab is shown again.
   */
  public Boolean distributeFiltered = false;
  public Boolean assignedFiltered = false;
  public CustomerListFragment distributeFragment;
  /**
   * Search text and filter values for the first tab's fragment. They are null until the user types
   * or confirms the dialog.
   */
  public String distributeSearchText;
  public String distributeFilterValue1;
  public String distributeFilterValue2;
  public String distributeFilterValue3;
  public String distributeFilterValue4;
  public String distributeFilterValue5;
  public String distributeFilterValue6;
  public String distributeFilterValue7;
  public CustomerSubListFragment assignedFragment;
  public String assignedSearchText;
  public String assignedFilterValue1;
  public String assignedFilterValue2;
  public String assignedFilterValue3;
  public String assignedFilterValue4;
  public String assignedFilterValue5;
  public String assignedFilterValue6;
  public String assignedFilterValue7;

  /**
   * Position of the selected tab in fragments, not a fixed tab type: with only the assigned tab
   * enabled, that tab is index 0.
   */
  public int currentTabIndex = 0;
  /**
   * These lists are only ever appended to by the presenter callbacks and are shared with the
   * fragments and the filter dialog.
   */
  public List<LinkageVo> firstLinkageList = new ArrayList<>();
  public List<LinkageVo> secondLinkageList = new ArrayList<>();
  public List<ProvinceVo> provinceList = new ArrayList<>();

  /**
   * Order matters: initTabs fills fragments, tabTitles and currentTabIndex, which setupViewPager
   * reads. loadData runs last so its callbacks find the fragments already created.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.customer_list_layout);
    ButterKnife.bind(this);
    initTabs();
    setupViewPager();
    loadData();
  }

  public void setupViewPager() {
    customer_list_pager.setListener(this::onScroll);

    pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);
    customer_list_pager.setAdapter(pagerAdapter);
    customer_list_tab.setupWithViewPager(customer_list_pager);

    // Each tab gets a custom view whose text is set here; styleTab later restyles that same text
    // view.
    for (int i = 0; i < tabTitles.size(); i++) {
      TabLayout.Tab tab = customer_list_tab.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(R.layout.pro_tab_item);
        TextView textView = tab.getCustomView().findViewById(R.id.pro_tab_text);
        textView.setText(tabTitles.get(i));
      }
    }

    customer_list_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabReselected(TabLayout.Tab tab) {

      }

      // Only the visual style is reverted; stored search and filter state stays with its tab.
      @Override public void onTabUnselected(TabLayout.Tab tab) {
        styleTab(tab, false, tab.getPosition());
      }

      @Override public void onTabSelected(TabLayout.Tab tab) {
        // currentTabIndex is set first because styleTab's highlightCount and restoreSearchText
        // both read it.
        currentTabIndex = tab.getPosition();
        styleTab(tab, true, currentTabIndex);
        restoreSearchText();
      }
    });

    // After setupWithViewPager the first tab is normally already selected, so select() would only
    // report a reselection, which is ignored. Styling is therefore applied directly.
    TabLayout.Tab firstTab = customer_list_tab.getTabAt(currentTabIndex);
    if (firstTab != null) {
      firstTab.select();
      styleTab(firstTab, true, currentTabIndex);
    }

    customer_list_search.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      // Routes the typed text to whichever fragment is current and reapplies that tab's stored
      // filters. restoreSearchText's setText also lands here, so switching tabs re-runs the new
      // tab's search. applyFilter takes the values in the order 1, 2, 5, 3, 4, 6, 7, and the same
      // order is used in onFilterConfirm.
      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The size check guards against an index with no fragment, for example when neither intent
        // flag is set and the list is empty.
        if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTabIndex) {
          if (fragments.get(currentTabIndex) instanceof CustomerListFragment) {
            distributeSearchText = charSequence.toString();
            ((CustomerListFragment) fragments.get(currentTabIndex)).applyFilter(distributeSearchText,
                distributeFilterValue1, distributeFilterValue2, distributeFilterValue5,
                distributeFilterValue3, distributeFilterValue4, distributeFilterValue6,
                distributeFilterValue7);
          }

          if (fragments.get(currentTabIndex) instanceof CustomerSubListFragment) {
            assignedSearchText = charSequence.toString();
            ((CustomerSubListFragment) fragments.get(currentTabIndex)).applyFilter(
                assignedSearchText, assignedFilterValue1, assignedFilterValue2, assignedFilterValue5,
                assignedFilterValue3, assignedFilterValue4, assignedFilterValue6,
                assignedFilterValue7);
          }
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });
    customer_list_search.clearFocus();

    // The divider only separates two tabs, so it shows only when both are enabled.
    if (fragments != null && fragments.size() > 1) {
      cus_tab_divider.setVisibility(View.VISIBLE);
    } else {
      cus_tab_divider.setVisibility(View.GONE);
    }
  }

  public final void initTabs() {
    // "type" picks the tab to open: 0 for the CustomerListFragment tab, 1 for the
    // CustomerSubListFragment tab, -1 when absent.
    int position = getIntent().getIntExtra("type", -1);

    distributeEnabled = getIntent().getBooleanExtra("customerDistribute", false);
    assignedEnabled = getIntent().getBooleanExtra("customerAssigned", false);

    int i;
    // The first tab, when enabled, is always added before the second, so its fragment sits at
    // index 0 if present.
    if (distributeEnabled) {
      tabTitles.add("待分配");
      distributeFragment = new CustomerListFragment();
      distributeFragment.setTabListener(this);

      fragments.add(distributeFragment);
      customer_list1_count.setVisibility(View.VISIBLE);
    }

    if (assignedEnabled) {
      tabTitles.add("已分配");
      assignedFragment = new CustomerSubListFragment();
      assignedFragment.setTabListener(this);

      fragments.add(assignedFragment);
      customer_list2_count.setVisibility(View.VISIBLE);
    }

    // Example: only the assigned tab enabled and type 1 gives fragments = [assigned], so the loop
    // sets currentTabIndex to 0. If type names a tab that is not enabled, no match is found and
    // currentTabIndex keeps its initial 0.
    if (position != -1) {
      for (i = 0; i < fragments.size(); i++) {
        if (fragments.get(i) instanceof CustomerListFragment && position == 0) {
          currentTabIndex = i;
          return;
        }

        if (fragments.get(i) instanceof CustomerSubListFragment && position == 1) {
          currentTabIndex = i;
          return;
        }
      }
    } else {
      currentTabIndex = 0;
    }
  }

  @Override public AreaPresenter createPresenter() {
    return new AreaPresenter();
  }

  /**
   * Results arrive asynchronously through showProvinceLinkages, showProvinceOptions and
   * showProvinces.
   */
  public void loadData() {
    getPresenter().loadAreas("[102]");
    getPresenter().loadCities("[71]");
    getPresenter().loadProvinces();
  }

  @Override public void showError(String title) {

  }

  /**
   * position is the count's slot, 0 for the first count view and 1 for the second, not the current
   * tab index. Other values are ignored.
   */
  @Override public void onCountChanged(String title, int position) {
    switch (position) {
      case 0:
        customer_list1_count.setText(title);
        break;
      case 1:
        customer_list2_count.setText(title);
       break;
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.customer_list_back:
        finish();
        break;
      case R.id.customer_list_filter:
        showFilterDialog();
        break;
    }
  }

  // Slides the title out of view as the list scrolls and fades the action title in.
  @Override public void onScroll(int dy) {
    RelativeLayout.LayoutParams topWrapParams =
        (RelativeLayout.LayoutParams) customer_list_title.getLayoutParams();
    // dy is subtracted, so scrolling content up (positive dy) pushes the title upward with a
    // negative margin.
    int newTopMargin = topWrapParams.topMargin - dy;
    // The margin can fall to minus the title height plus 43 dp. Example: a 100 px title at density
    // 2 gives -(100 + 86) = -186. A margin of 0 with dy 50 becomes -50; a further dy of 200 is
    // clamped to -186.
    int minTopMargin = -(customer_list_title.getMeasuredHeight() + DensityUtils.dpToPx(this, 43.0F));
    if (newTopMargin < minTopMargin) {
      newTopMargin = minTopMargin;
    } else if (newTopMargin > 0) {
      newTopMargin = 0;
    }
    topWrapParams.topMargin = newTopMargin;
    customer_list_title.setLayoutParams(topWrapParams);
    // The action title's alpha is the hidden fraction of the title height. Example: a margin of
    // -50 on a 100 px title gives 0.5, and -100 gives 1.0.
    float alpha = Math.abs(newTopMargin) / (float) (customer_list_title.getMeasuredHeight());
    customer_list_action.setAlpha(alpha);
  }

  /**
   * The dialog is built once, on first open, with the option lists as they stand then. Every
   * opening loads the current tab's stored values so the dialog shows that tab's selection. The
   * argument order 1, 2, 4, 3, 7, 5, 6, text matches the parameter order of onFilterConfirm.
   */
  public final void showFilterDialog() {
    if (filterDialog == null) {
      filterDialog = new CustomerFilterDialog(this, firstLinkageList);
      filterDialog.setIndList(secondLinkageList);
      filterDialog.setProvinces(provinceList);
      filterDialog.setListener(this);
    }
    if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTabIndex) {
      if (fragments.get(currentTabIndex) instanceof CustomerListFragment) {
        filterDialog.setSelection(distributeFilterValue1, distributeFilterValue2, distributeFilterValue4,
            distributeFilterValue3, distributeFilterValue7, distributeFilterValue5, distributeFilterValue6,
            distributeSearchText);
      }
      if (fragments.get(currentTabIndex) instanceof CustomerSubListFragment) {
        filterDialog.setSelection(assignedFilterValue1, assignedFilterValue2, assignedFilterValue4,
            assignedFilterValue3, assignedFilterValue7, assignedFilterValue5, assignedFilterValue6,
            assignedSearchText);
      }
    }
    filterDialog.show();
  }

  /**
   * applyDimension with COMPLEX_UNIT_PX returns the number unchanged, so the selected tab text
   * becomes 18 sp and others 16 sp.
   */
  public final void styleTab(TabLayout.Tab tab, boolean isSelected, int position) {
    TextView textView = tab.getCustomView().findViewById(R.id.pro_tab_text);
    float textSize;

    if (isSelected) {
      textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18,
          getResources().getDisplayMetrics());
      textView.setTextColor(getResources().getColor(R.color.clock_main));
      // Only the selected side restyles the counts, so both count views update once per tab
      // change.
      highlightCount(position);
    } else {
      textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16,
          getResources().getDisplayMetrics());
      textView.setTextColor(getResources().getColor(R.color.textColor));
    }

    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    textView.setText(tab.getText());
  }

  /**
   * Ignores index and uses currentTabIndex, so callers set that field first.
   * TextView.setTextSize(float) is in sp, giving 14 sp for the current tab's count and 12 sp for
   * the other.
   */
  public void highlightCount(int index) {
    float selectedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, getResources().getDisplayMetrics());
    float unselectedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 12, getResources().getDisplayMetrics());
    if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTabIndex){
      if (fragments.get(currentTabIndex) instanceof CustomerListFragment){
        customer_list1_count.setTextSize(selectedSize);
        customer_list1_count.setTextColor(getResources().getColor(R.color.clock_main));
        customer_list2_count.setTextSize(unselectedSize);
        customer_list2_count.setTextColor(getResources().getColor(R.color.textColor));
      }

      if (fragments.get(currentTabIndex) instanceof CustomerSubListFragment){
        customer_list1_count.setTextSize(unselectedSize);
        customer_list1_count.setTextColor(getResources().getColor(R.color.textColor));
        customer_list2_count.setTextSize(selectedSize);
        customer_list2_count.setTextColor(getResources().getColor(R.color.clock_main));
      }
    }
  }

  @Override public void onSessionExpired() {

  }

  /**
   * Stores the confirmed values in the current tab's slots and marks the tab filtered. It then
   * reapplies them together with that tab's search text, so text and filters act together.
   */
  @Override public void onFilterConfirm(String filterValue1, String filterValue2,
      String filterValue4, String filterValue3, String filterValue7, String filterValue5,
      String filterValue6, String filterText) {
    if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTabIndex) {
      if (fragments.get(currentTabIndex) instanceof CustomerListFragment) {
        distributeFiltered = true;
        distributeFilterValue1 = filterValue1;
        distributeFilterValue2 = filterValue2;
        distributeFilterValue5 = filterValue5;
        distributeFilterValue3 = filterValue3;
        distributeFilterValue4 = filterValue4;
        distributeFilterValue6 = filterValue6;
        distributeFilterValue7 = filterValue7;

        ((CustomerListFragment) fragments.get(currentTabIndex)).applyFilter(distributeSearchText,
            distributeFilterValue1, filterValue2, filterValue5,
            filterValue3, filterValue4, filterValue6,
            filterValue7);
      }

      if (fragments.get(currentTabIndex) instanceof CustomerSubListFragment) {
        assignedFiltered = true;
        assignedFilterValue1 = filterValue1;
        assignedFilterValue2 = filterValue2;
        assignedFilterValue5 = filterValue5;
        assignedFilterValue3 = filterValue3;
        assignedFilterValue4 = filterValue4;
        assignedFilterValue6 = filterValue6;
        assignedFilterValue7 = filterValue7;

        ((CustomerSubListFragment) fragments.get(currentTabIndex)).applyFilter(assignedSearchText,
            assignedFilterValue1, filterValue2, filterValue5,
            filterValue3, filterValue4, filterValue6,
            filterValue7);
      }
    }
    // The icon is switched to its selected state after any confirm, whichever tab is current.
    filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
  }

  /**
   * Called on tab selection. It shows the new tab's filter icon state and search text, and puts
   * the cursor at the end of non-empty text. A null stored text leaves the box empty.
   */
  public void restoreSearchText() {
    if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTabIndex) {
      if (fragments.get(currentTabIndex) instanceof CustomerListFragment) {
        if (distributeFiltered) {
          filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
        } else {
          filter_img.setBackgroundResource(R.drawable.pro_list_filter);
        }
        customer_list_search.setText(distributeSearchText);
        if (!TextUtils.isEmpty(distributeSearchText)) {
          customer_list_search.setSelection(distributeSearchText.length());
        }
      }

      if (fragments.get(currentTabIndex) instanceof CustomerSubListFragment) {
        if (assignedFiltered) {
          filter_img.setBackgroundResource(R.drawable.pro_list_filter_selected);
        } else {
          filter_img.setBackgroundResource(R.drawable.pro_list_filter);
        }
        customer_list_search.setText(assignedSearchText);
        if (!TextUtils.isEmpty(assignedSearchText)) {
          customer_list_search.setSelection(assignedSearchText.length());
        }
      }
    }
  }

  /**
   * Clears only the current tab's filter values and flag; its search text is kept. The fragment's
   * own resetFilter is left to restore its list.
   */
  @Override public void reset() {
    if (fragments != null && !fragments.isEmpty() && fragments.size() > currentTabIndex) {
      if (fragments.get(currentTabIndex) instanceof CustomerListFragment) {
        distributeFiltered = false;
        distributeFilterValue1 = null;
        distributeFilterValue2 = null;
        distributeFilterValue5 = null;
        distributeFilterValue3 = null;
        distributeFilterValue4 = null;
        distributeFilterValue6 = null;
        distributeFilterValue7 = null;
        ((CustomerListFragment) fragments.get(currentTabIndex)).resetFilter();
      }

      if (fragments.get(currentTabIndex) instanceof CustomerSubListFragment) {
        assignedFiltered = false;
        assignedFilterValue1 = null;
        assignedFilterValue2 = null;
        assignedFilterValue5 = null;
        assignedFilterValue3 = null;
        assignedFilterValue4 = null;
        assignedFilterValue6 = null;
        assignedFilterValue7 = null;
        ((CustomerSubListFragment) fragments.get(currentTabIndex)).resetFilter();
      }
    }
    filter_img.setBackgroundResource(R.drawable.pro_list_filter);
  }

  @Override public void showMessage(String content) {

  }

  /**
   * Each call appends, so repeated callbacks add the same entries again. The fragment update is
   * posted to the UI thread, and a fragment is skipped when its tab is disabled.
   */
  @Override public void showProvinceLinkages(List<LinkageVo> list) {
    if (list != null) {
      firstLinkageList.addAll(list);
    }
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (distributeFragment != null) {
          distributeFragment.setAeOptions(firstLinkageList);
        }
        if (assignedFragment != null) {
          assignedFragment.setAeOptions(firstLinkageList);
        }
      }
    });
  }

  /**
   * Only stored here. The dialog receives this list when it is first created.
   */
  @Override public void showProvinces(List<ProvinceVo> list) {
    if (list != null) {
      provinceList.addAll(list);
    }
  }

  /**
   * The same list also reaches the filter dialog through setIndList when the dialog is first
   * built.
   */
  @Override public void showProvinceOptions(List<LinkageVo> list) {
    if (list != null) {
      secondLinkageList.addAll(list);
    }
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (distributeFragment != null) {
          distributeFragment.setManagerOptions(secondLinkageList);
        }
        if (assignedFragment != null) {
          assignedFragment.setManagerOptions(secondLinkageList);
        }
      }
    });
  }
}
