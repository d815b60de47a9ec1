/*
 * Shows a home screen list built from one home-page response plus the set of menu ids the user
 * has, and overlays a search panel whose results come from the presenter. onResume asks the
 * presenter for the menus and the home page. The two replies arrive through showHomeMenus and
 * showHomePage in either order, and each one calls buildHomeItems, which does nothing until a home
 * page has been stored. The menu reply sets the showFlag fields and adapter switches that decide
 * which sections buildHomeItems keeps. Typed search text goes to the presenter, and showHomeItems
 * accepts a reply only while its keyword still matches the text in the box.
 */
package app.project.sublist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.custom.PullToRefreshList;
import com.lorrato.android.entity.HomePageInvoiceVo;
import com.lorrato.android.entity.HomePageMeetingVo;
import com.lorrato.android.entity.HomePageVo;
import com.lorrato.android.entity.NoticeVo;
import com.lorrato.android.entity.SettingMenuVo;

import app.adapter.HomePageAdapter;
import app.adapter.HomeSearchAdapter;
import app.base.MvpActivity;
import app.listener.FailCallback;
import app.presenter.HomePresenter;
import app.util.DensityUtils;
import app.view.HomePageView;

import java.util.ArrayList;

/**
 * Acts as the presenter's view, as the retry target for failures through FailCallback, and as the
 * pull list's refresh listener.
 */
public class HomePageFragment extends MvpFragment<HomePageView, HomePresenter> implements HomePageView, FailCallback, PullToRefreshList.RefreshListener {

    public RecyclerView list;
    public HomePageAdapter adapter;
    public PullToRefreshList refreshList;

    public LinearLayout searchLayout;
    public TextView searchButton, cancelButton;
    public EditText searchEdit;
    public RecyclerView resultList;
    public HomeSearchAdapter resultAdapter;
    /**
     * True while the search panel is closed. A text change seen while true only flips it to false
     * and does not search; the search button also sets it false, so typing in an open panel sends
     * searches.
     */
    public Boolean searchIdle = true;

    public LinearLayout titleBar;
    public ImageView viewStub, viewStubSecond;

    public HomePageVo homePage;
    /**
     * Handed to HomePageAdapter in initViews and afterwards only cleared and refilled in place
     * before the adapter is notified.
     */
    public ArrayList<Object> homeItems = new ArrayList<>();
    /**
     * Handed to HomeSearchAdapter in initViews; like homeItems it is cleared and refilled in
     * place, never replaced.
     */
    public ArrayList<Object> searchResults = new ArrayList<>();

    public RelativeLayout loadingLayout;
    public ImageView loadingView;

    /**
     * Set to true by showHomeMenus when a matching menu id is present and read by buildHomeItems;
     * nothing in this class sets them back to false.
     */
    public Boolean showFlagTwo = false,
            showFlagOne = false,
            showFlagThree = false,
            showFlagFive = false,
            showFlagTen = false,
            showFlagSixFortyOne = false;

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * Sends both requests back to back; their replies can land in either order, which is why
     * buildHomeItems runs from both callbacks.
     */
    public void loadData() {
        getPresenter().getHomePageMenus();
        getPresenter().getHomePage();
    }

    public void onInitData() {

    }

    /**
     * Retries by sending both requests again; there is no retry count here, so each failure
     * triggers another full reload.
     */
    @Override
    public void onFail() {
        loadData();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * The logout is posted to the UI thread, and the cast requires the host activity to be an
     * MvpActivity, otherwise it throws ClassCastException.
     */
    @Override
    public void onSessionExpired() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MvpActivity) getActivity()).logoutAndRedirect();
            }
        });
    }

    /**
     * Looks views up through the activity, so it runs from onActivityCreated once the activity
     * holds this fragment's layout. It must finish before any presenter reply, since those use
     * adapter, refreshList, loadingLayout and searchEdit.
     */
    public final void initViews() {
        titleBar = (LinearLayout) getActivity().findViewById(R.id.homepage_title);
        viewStub = (ImageView) getActivity().findViewById(R.id.view_stub);
        viewStubSecond = (ImageView) getActivity().findViewById(R.id.view_stub1);
        // Both stub images get the status bar height so the content below starts under the status
        // bar; they share one params object.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(getActivity()));
        viewStub.setLayoutParams(params);
        viewStubSecond.setLayoutParams(params);

        refreshList = (PullToRefreshList) getActivity().findViewById(R.id.pull_list);
        refreshList.setListener(this);
        list = refreshList.getList();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(manager);
        adapter = new HomePageAdapter(getActivity(), homeItems);
        list.setAdapter(adapter);

        refreshList.setmUpdateHandle(this);

        searchLayout = (LinearLayout) getActivity().findViewById(R.id.homepage_search_linear);
        searchButton = (TextView) getActivity().findViewById(R.id.homgpage_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search hides the main tabs when the host is MainActivity, makes the box
                // focusable and focused, then raises the keyboard on it.
                searchLayout.setVisibility(View.VISIBLE);
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).hideTabLayout();
                }
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//获取系统自带的InputMethodManager服务
                inputManager.showSoftInput(searchEdit, 0);//调用inputManager的showSoftInput()方法就可以弹出软键盘
                // Arms searching so the next text change goes to the presenter.
                searchIdle = false;
            }
        });
        cancelButton = (TextView) getActivity().findViewById(R.id.homepage_search_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the text before searchIdle becomes true, so the watcher sees an
                // empty string while searchIdle is still false and takes the branch that clears
                // results instead of using up the idle flag.
                searchLayout.setVisibility(View.GONE);
                searchEdit.clearFocus();
                searchEdit.setText("");
                searchResults.clear();
                if (resultAdapter != null) {
                    resultAdapter.notifyDataSetChanged();
                }
                searchIdle = true;
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showTabLayout();
                }
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//获取系统自带的InputMethodManager服务
                inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //隐藏软键盘
            }
        });

        searchEdit = (EditText) getActivity().findViewById(R.id.homepage_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text sends a search request; empty text clears the results locally
                // without asking the presenter.
                if (!searchIdle) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        getPresenter().searchHomeItems(s.toString());
                    } else {
                        searchResults.clear();
                        if (resultAdapter != null) {
                            resultAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A change while idle is not searched; it only arms searching for the next
                    // change.
                    searchIdle = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        resultList = (RecyclerView) getActivity().findViewById(R.id.homepage_result_recyclerview);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        resultList.setLayoutManager(manager1);
        resultAdapter = new HomeSearchAdapter(getActivity(), searchResults);
        resultList.setAdapter(resultAdapter);

        loadingLayout = (RelativeLayout) getActivity().findViewById(R.id.loading_view_linear);
        loadingView = (ImageView) getActivity().findViewById(R.id.loading_view);
        // The loading animation is loaded with skipMemoryCache so this drawable is kept out of
        // Glide's memory cache.
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(loadingView);
    }

    /**
     * Returns true when back closed an open search panel, using the same steps as the cancel
     * button; returns false when the panel is hidden so the caller handles back itself.
     */
    public boolean handleBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            searchEdit.clearFocus();
            searchEdit.setText("");
            searchResults.clear();
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }

            searchIdle = true;
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showTabLayout();
            }
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//获取系统自带的InputMethodManager服务
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //隐藏软键盘
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs after super so the activity's views exist when it looks them up.
        onInitData();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homepage_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads both menus and home page, so sections and data follow the latest
        // server state.
        loadData();
    }

    @Override
    public void scrollTitleBar(final int dy) {
        // Moves the title bar with list scrolling by shifting its top margin by -dy and clamping
        // it between minus the bar's measured height (fully hidden) and 0 (fully shown). Example:
        // height 120, margin -100, dy 50 gives -150, clamped to -120; dy -150 from -100 gives 50,
        // clamped to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        int topMargin = params.topMargin;
        topMargin -= dy;
        // Before the first layout pass the measured height is 0, so both bounds are 0 and the
        // margin stays at 0.
        int maxHeight = -titleBar.getMeasuredHeight();
        if (topMargin < maxHeight) {
            topMargin = maxHeight;
        } else if (topMargin > 0) {
            topMargin = 0;
        }
        params.topMargin = topMargin;
        titleBar.setLayoutParams(params);
    }

    @Override
    public void showHomePage(final HomePageVo res) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the loading overlay and ends any pull-to-refresh before rebuilding;
                // keeping res in homePage lets a later menu reply rebuild from it.
                loadingLayout.setVisibility(View.GONE);
                refreshList.onRefreshComplete();
                homePage = res;
                buildHomeItems();
            }
        });
    }

    @Override
    public void showHomeMenus(final ArrayList<SettingMenuVo> menuList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each known id either enables a section flag read by buildHomeItems or turns on a
                // switch inside the adapter; unknown ids are ignored and a repeated id just sets
                // the same flag again.
                for (SettingMenuVo smv : menuList) {
                    if ("1".equals(smv.getId())) {
                        showFlagOne = true;
                    }
                    if ("2".equals(smv.getId())) {
                        showFlagThree = true;
                    }
                    if ("5".equals(smv.getId())) {
                        showFlagFive = true;
                    }
                    if ("10".equals(smv.getId())) {
                        showFlagTen = true;
                    }
                    if ("359".equals(smv.getId())) {
                        showFlagTwo = true;
                    }
                    if ("641".equals(smv.getId())) {
                        showFlagSixFortyOne = true;
                    }
                    if ("16".equals(smv.getId())) {
                        adapter.setMyPro(true);
                    }
                    if ("227".equals(smv.getId())) {
                        adapter.setAbnormalPro(true);
                    }
                    if ("42".equals(smv.getId())) {
                        adapter.setSubAppoint(true);
                    }
                    if ("45".equals(smv.getId())) {
                        adapter.setSubDistribute(true);
                    }
                    if ("48".equals(smv.getId())) {
                        adapter.setSubAssigned(true);
                    }
                    if ("65".equals(smv.getId())) {
                        adapter.setCustomerDistribute(true);
                    }
                    if ("66".equals(smv.getId())) {
                        adapter.setCustomerAssigned(true);
                    }
                }
                // Rebuilds so sections enabled by this reply appear even when the home page
                // arrived first.
                buildHomeItems();
            }
        });
    }

    public void buildHomeItems() {
        // Sections are rebuilt in a fixed order: newest notice, schedule, project, sub-project,
        // customer, invoice, meeting, each kept only when its data and flag allow. Without a
        // stored home page the list is left as it is.
        if (homePage == null) {
            return;
        }
        homeItems.clear();
        if (homePage.getProclamation() != null && homePage.getProclamation().getNoticeList() != null && !homePage.getProclamation().getNoticeList().isEmpty()) {
            // -1 means no later notice was found and the first notice is shown.
            int index = -1;
            NoticeVo noticeVo = homePage.getProclamation().getNoticeList().get(0);
            // Non-empty sendTime values are parsed as decimal longs, so they must be numeric. If
            // the first notice has no time the first notice is shown; otherwise the loop keeps the
            // index of the strictly largest time, so ties keep the earlier entry. Example: times
            // 100, 300, 200 give index 1.
            if (!TextUtils.isEmpty(noticeVo.getSendTime())) {
                long newestTime = Long.valueOf(noticeVo.getSendTime());
                for (int i = 0; i < homePage.getProclamation().getNoticeList().size(); i++) {
                    NoticeVo listItem = homePage.getProclamation().getNoticeList().get(i);
                    if (!TextUtils.isEmpty(listItem.getSendTime())) {
                        long itemTime = Long.valueOf(listItem.getSendTime());
                        if (itemTime > newestTime) {
                            index = i;
                            newestTime = itemTime;
                        }
                    }
                }
            }
            homeItems.add(index >= 0 ? homePage.getProclamation().getNoticeList().get(index) : homePage.getProclamation().getNoticeList().get(0));
        }
        if (homePage.getScheduleInfo() != null && showFlagTwo) {
            // The top-level attendance clock is copied into the schedule object before it is
            // added.
            homePage.getScheduleInfo().setAttendanceClock(homePage.getAttendanceClock());
            homeItems.add(homePage.getScheduleInfo());
        }
        // The project section also needs a non-empty name.
        if (homePage.getProject() != null && !TextUtils.isEmpty(homePage.getProject().getName()) && showFlagOne) {
            homeItems.add(homePage.getProject());
        }
        if (homePage.getSubProject() != null && showFlagThree) {
            homeItems.add(homePage.getSubProject());
        }
        if (homePage.getCustomer() != null && showFlagFive) {
            homeItems.add(homePage.getCustomer());
        }
        // Invoice and meeting sections take no data from the response; a new empty object is added
        // so the list holds an entry of that type.
        if (showFlagTen) {
            homeItems.add(new HomePageInvoiceVo());
        }
        if (showFlagSixFortyOne) {
            homeItems.add(new HomePageMeetingVo());
        }
        // The adapter exists only after initViews, so a rebuild before that only fills homeItems.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHomeItems(final ArrayList<Object> items, final String keyword) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply whose keyword no longer equals the box text is dropped, so a slow reply
                // for an older keyword cannot replace newer results; a null or empty list clears
                // the results.
                if (searchEdit.getText().toString().equals(keyword)) {
                    searchResults.clear();
                    if (items != null && !items.isEmpty()) {
                        searchResults.addAll(items);
                    }
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

}
