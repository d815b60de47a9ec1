/*
 * Shows a paged customer list in a pull-to-refresh RecyclerView and fills it from
 * CustomerPresenter replies. At startup it asks the presenter for linkage options, and
 * showCustomerLinkages stores them as assignment labels before it requests page 1. Each request
 * sends page, pageSize, columns, sortType and the current filter fields. showCustomerList runs on
 * the UI thread, drops replies whose keyword no longer matches, labels the rows from the option
 * lists, appends them and advances page. Pull-to-refresh, applyFilter and resetFilter restart at
 * page 1, and the scroll listener fetches the next page at the bottom.
 */
package app.project.sublist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.activity.ClientCardActivity;
import com.lorrato.android.activity.GroupWebProActivity;
import com.lorrato.android.custom.PullToRefreshList;
import com.lorrato.android.entity.CustomerListItemVo;
import com.lorrato.android.entity.CustomerListVo;
import com.lorrato.android.entity.LinkageVo;

import app.adapter.CustomerListAdapter;
import app.callback.CountCallback;
import app.listener.FailCallback;
import app.network.ServerConfig;
import app.presenter.CustomerPresenter;
import app.view.CustomerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's CustomerListView and as the adapter's action listener, so row taps
 * arrive in onContactClick, onAssignClick and onItemAction.
 */
public class CustomerListFragment extends MvpFragment<CustomerListView, CustomerPresenter> implements CustomerListView, CustomerListAdapter.OnCustomerActionListener {

    public RecyclerView recyclerView;
    public ImageView emptyView;
    public PullToRefreshList pullList;
    public ImageView loadingView;
    public CustomerListAdapter adapter;

    /**
     * Filter fields sent with every query; resetFilter sets all but keyword back to null, and
     * keyword is also compared with the keyword echoed in each reply.
     */
    public String keyword;
    public String ownerId;
    public String status;
    public String industry;
    public String city;
    public String source;
    public String startDate;
    public String endDate;

    public CountCallback tabListener;
    /**
     * Handed to the adapter in initViews; holds CustomerListItemVo rows plus one plain Object kept
     * last after each non-empty page, and every change is followed by notifyDataSetChanged.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Recomputed from every accepted reply that carries page info, so a page 1 reply after refresh
     * or filtering can clear it again.
     */
    public Boolean isLastPage = false;
    /**
     * Number of the next page to request; refresh and filters set it to 1, and only an accepted
     * reply increments it.
     */
    public int page = 1;//加载页数
    public int pageSize = 10;
    // True while a next-page request from the scroll listener awaits its response.
    private volatile boolean loadingMore = false;
    /**
     * Fixed comma-separated column list sent unchanged with every query.
     */
    public String columns = "dongid,company_name,level,ae_name,contacts,establishment_date,industry,money,implement_count,company_size,remark,recommender_name,organization_name,company_nature,project_amount,company,company_status,city_name,ae_organization_name,contract_money,area,created_name,member_created_at,access_channel";

    /**
     * Sent as the sort parameter with each query; CustomerSubListFragment sends "1".
     */
    public String sortType = "0";

    //分配
    public List<LinkageVo> assignOptions = new ArrayList<>();
    //客户等级
    public List<LinkageVo> aeOptions = new ArrayList<>();
    //所属行业
    public List<LinkageVo> managerOptions = new ArrayList<>();

    /**
     * Binds ButterKnife to this fragment; the view fields are assigned later in initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pro_sublist1_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run first, because MvpFragment.onActivityCreated creates the presenter that the
        // request below uses.
        super.onActivityCreated(savedInstanceState);
        // Views are set up before any request so the reply can update them.
        initViews();
        // 获取联动数据，返回后再查询客户列表
        getPresenter().loadIndustryOptions("[67]");
    }

    /**
     * Wires the adapter, both load triggers and the animated loading image; showCustomerList hides
     * that image after the first reply.
     */
    public final void initViews() {
        // findViewById on the activity searches its whole window and returns the first match, so
        // these ids must differ from other fragments in the same activity; CustomerSubListFragment
        // uses pull_list2, empty_view2 and loading_view2.
        pullList = getActivity().findViewById(R.id.pull_list);
        recyclerView = pullList.getList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomerListAdapter(getContext(), items);
        adapter.setOnCustomerActionListener(this);
        recyclerView.setAdapter(adapter);
        // Refresh restarts at page 1; the reply then clears items, recomputes isLastPage and
        // scrolls to the top.
        pullList.setmUpdateHandle(new FailCallback() {
            @Override
            public void onFail() {
                page = 1;
                requestData(CustomerListFragment.this);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int count = recyclerView.getAdapter().getItemCount();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // Loads the next page only when scrolling stops on a non-empty list, lastPosition
                // is the final adapter index and isLastPage is false.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && ((lastPosition == (count - 1)) && (childCount > 0) && !isLastPage) && !loadingMore) {
                    // Set before the request so repeated idle events at the bottom do not send the
                    // same page twice; showCustomerList and showError clear it.
                    loadingMore = true;
                    // The footer state changes before the request; showCustomerList sets it again
                    // from isLastPage when the reply arrives.
                    adapter.setFooterState(adapter.TYPE_HEADER);
                    adapter.notifyDataSetChanged();
                    requestData(CustomerListFragment.this);
                }
            }
        });
        emptyView = getActivity().findViewById(R.id.empty_view);
        loadingView = getActivity().findViewById(R.id.loading_view);
        // The loading drawable is loaded with the memory cache skipped and stays visible until the
        // first showCustomerList call hides it.
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(loadingView);
    }

    // 查询客户列表
    public final void fetchPage() {
        // Reads page and the filters as they are at call time; page is not changed here, only in
        // showCustomerList.
        getPresenter().queryCustomerList(page, pageSize, columns, sortType, keyword, ownerId, status, industry, city, source, startDate, endDate);
    }

    /**
     * Static forwarder to fetchPage, used from the anonymous listeners and runnables.
     */
    public static void requestData(CustomerListFragment fragment) {
        fragment.fetchPage();
    }

    /**
     * Null and "" count as the same keyword: stored null with new "" gives false, stored "a" with
     * new "a" gives false, stored null with new "a" gives true.
     */
    public final Boolean isKeywordChanged(String newKeyword) {
        Boolean keywordChanged = false;
        keywordChanged = TextUtils.isEmpty(newKeyword) ? !TextUtils.isEmpty(this.keyword) : !newKeyword.equals(this.keyword);
        return keywordChanged;
    }

    /**
     * Receives each accepted reply's total, tagged with tab index 0.
     */
    public void setTabListener(CountCallback tabListener) {
        this.tabListener = tabListener;
    }


    @Override
    public void showMessage(String message) {

    }

    /**
     * Static forwarder used by the runnable in showCustomerList.
     */
    public static Boolean checkKeywordChanged(CustomerListFragment fragment, String keyword) {
        return fragment.isKeywordChanged(keyword);
    }

    // 查询客户列表返回数据处理
    @Override
    public void showCustomerList(CustomerListVo customerListVo, String keyword) {
        // The body is posted to the UI thread, so items, page and the views change only there,
        // whichever thread the presenter calls from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before the checks, so a null or dropped reply still lets scrolling load
                // again.
                loadingMore = false;
                // A reply for an earlier search is dropped without touching items or page; the
                // refresh, empty and loading views below are updated either way.
                if (customerListVo != null && !checkKeywordChanged(CustomerListFragment.this, keyword)) {
                    if (customerListVo.getPage() != null) {
                        String count = customerListVo.getPage().getTotal();
                        if (tabListener != null) {
                            tabListener.onCountChanged(count, 0);
                        }
                        // totalPage must parse as an integer. page is still the page just loaded
                        // here: page 3 with totalPage "3" sets isLastPage true.
                        isLastPage = page >= Integer.valueOf(customerListVo.getPage().getTotalPage()) ? true : false;
                    }
                    if (customerListVo.getData() != null && !customerListVo.getData().isEmpty()) {

                        if (page == 1) {
                            items.clear();
                        }
                        // Removes the placeholder left by the previous page so exactly one stays
                        // last. With 10 rows per page, page 1 leaves 11 entries; page 2 removes
                        // index 10, adds 10 rows and a new placeholder, giving 21. On page 1 the
                        // list was just cleared, so nothing is removed.
                        if (items.size() > 0) {
                            items.remove(items.size() - 1);
                        }

                        // Each row's level is matched against aeOptions ids, and the first match's
                        // name becomes its company level; rows with an empty level or no match
                        // keep their value. With no options loaded yet this is skipped, and
                        // setAeOptions labels those rows later.
                        if (aeOptions != null && !aeOptions.isEmpty()) {
                            for (CustomerListItemVo vo : customerListVo.getData()) {
                                String dataKey = vo.getLevel();
                                for (LinkageVo linkageVo : aeOptions) {
                                    if (!TextUtils.isEmpty(dataKey) && dataKey.equals(linkageVo.getId())) {
                                        vo.setCompanyLevel(linkageVo.getName());
                                        break;
                                    }
                                }
                            }
                        }

                        // The same lookup for industry ids against managerOptions, setting the
                        // industry name.
                        if (managerOptions != null && !managerOptions.isEmpty()) {
                            for (CustomerListItemVo vo : customerListVo.getData()) {
                                String dataKey = vo.getIndustry();
                                for (LinkageVo linkageVo : managerOptions) {
                                    if (!TextUtils.isEmpty(dataKey) && dataKey.equals(linkageVo.getId())) {
                                        vo.setIndustryName(linkageVo.getName());
                                        break;
                                    }
                                }
                            }
                        }

                        // A row whose member company matches an option id gets "由<name>分配", a row
                        // with an empty member company gets "分配", and a row with an unmatched id
                        // keeps its text.
                        if (assignOptions != null && !assignOptions.isEmpty()) {
                            for (CustomerListItemVo vo : customerListVo.getData()) {
                                String dataKey = vo.getMemberCompany();
                                if (!TextUtils.isEmpty(dataKey)) {
                                    for (LinkageVo linkageVo : assignOptions) {
                                        if (!TextUtils.isEmpty(dataKey) && dataKey.equals(linkageVo.getId())) {
                                            String tempDispatchText = linkageVo.getName();
                                            vo.setDispatchTxt("由" + tempDispatchText + "分配");
                                            break;
                                        }
                                    }
                                } else {
                                    vo.setDispatchTxt("分配");
                                }
                            }
                        }

                        items.addAll(customerListVo.getData());

                        items.add(new Object());
                        if (adapter != null) {
                            // TYPE_FOOTER marks the last page and TYPE_ITEM means more can load;
                            // CustomerSubListFragment uses TYPE_EMPTY and TYPE_FOOTER for the same
                            // two cases.
                            adapter.setFooterState(isLastPage ? adapter.TYPE_FOOTER : adapter.TYPE_ITEM);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (customerListVo.getData() != null && customerListVo.getData().isEmpty()) {
                        if (page == 1) {
                            items.clear();
                        }
                        if (adapter != null) {
                            adapter.setFooterState(isLastPage ? adapter.TYPE_FOOTER : adapter.TYPE_ITEM);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The jump to the top happens only for page 1, that is, after startup, refresh
                    // or a filter change.
                    if (page == 1) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }

                    // Advances even when the page had no rows, so the next scroll load asks for
                    // the following page number.
                    page += 1;
                }
                // Runs for every reply, accepted or dropped, so the pull indicator always stops.
                pullList.finishRefresh();
                // After any non-empty page, items holds at least the placeholder, so the empty
                // view hides.
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Startup's first list request comes from here. A non-empty list replaces assignOptions, null
     * or empty keeps the old options, and the list is requested in both cases.
     */
    @Override
    public void showCustomerLinkages(List<LinkageVo> linkages) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (linkages != null && !linkages.isEmpty()) {
                    assignOptions.clear();
                    assignOptions.addAll(linkages);
                }
                requestData(CustomerListFragment.this);
            }
        });
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void showError(String msg) {
        // Only clears loadingMore so the next idle scroll at the bottom can retry; the refresh
        // indicator and loading view are left as they are.
        loadingMore = false;
    }

    // 客户等级数据
    public void setAeOptions(List<LinkageVo> aeOptions) {
        // Stores the given list itself, then labels rows already loaded, since showCustomerList
        // skipped them while no options were set; placeholders fail the instanceof check, and the
        // adapter is notified only when items is non-empty.
        this.aeOptions = aeOptions;
        if (items != null && !items.isEmpty()) {
            for (Object object : items) {
                if (object instanceof CustomerListItemVo) {
                    CustomerListItemVo itemVo = (CustomerListItemVo) object;
                    String dataKey = itemVo.getLevel();
                    for (LinkageVo linkageVo : aeOptions) {
                        if (!TextUtils.isEmpty(dataKey) && dataKey.equals(linkageVo.getId())) {
                            itemVo.setCompanyLevel(linkageVo.getName());
                            break;
                        }
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 所属行业数据
    public void setManagerOptions(List<LinkageVo> managerOptions) {
        // Same as setAeOptions, but maps industry ids to industry names through managerOptions.
        this.managerOptions = managerOptions;
        if (items != null && !items.isEmpty()) {
            for (Object object : items) {
                if (object instanceof CustomerListItemVo) {
                    CustomerListItemVo itemVo = (CustomerListItemVo) object;
                    String dataKey = itemVo.getIndustry();
                    for (LinkageVo linkageVo : managerOptions) {
                        if (!TextUtils.isEmpty(dataKey) && dataKey.equals(linkageVo.getId())) {
                            itemVo.setIndustryName(linkageVo.getName());
                            break;
                        }
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called by MvpFragment.onActivityCreated, which makes a new presenter each time it runs.
     */
    @Override
    public CustomerPresenter createPresenter() {
        return new CustomerPresenter();
    }

    // 打开客户名片
    @Override
    public void onContactClick(String id) {
        // Opens the client card with the row id as userId and userType fixed to "1".
        Intent intent = new Intent(getActivity(), ClientCardActivity.class);
        intent.putExtra("userId", id);
        intent.putExtra("userType", "1");
        startActivity(intent);
    }

    // 分配事件
    @Override
    public void onAssignClick(String id, String name) {
        String baseUrl = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        // name is sent as the mid parameter and id as id, joined into the URL as given along with
        // the session token.
        intent.putExtra("url", baseUrl + "changecustomermanager?id=" + id + "&mid=" + name + "&native=1&token=" + token);
        getActivity().startActivity(intent);
    }

    // 打开客户详情
    @Override
    public void onItemAction(String detailsAction, String id, String name) {
        String baseUrl = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        // detailsAction goes into mid and id into id; only name, as member_company, passes through
        // Uri.encode.
        intent.putExtra("url", baseUrl + "customerdetails?mid=" + detailsAction + "&id=" + id + "&member_company=" + Uri.encode(name) + "&native=1&token=" + token);
        getActivity().startActivity(intent);
    }

    /**
     * chargeTo becomes ownerId, with "0" meaning no owner filter; recently becomes status, address
     * becomes city, sourceTxt becomes source, and the register times become the dates. keyword is
     * set before the request so the reply passes the keyword check, and page 1 replaces the list.
     */
    public void applyFilter(String keyword, String chargeTo, String recently, String industry, String address, String sourceTxt, String registerBeginTime, String registerEndTime) {
        this.keyword = keyword;
        this.ownerId = chargeTo;
        if ("0".equals(ownerId)) {
            ownerId = null;
        }
        this.status = recently;
        this.industry = industry;
        this.city = address;
        this.source = sourceTxt;
        this.startDate = registerBeginTime;
        this.endDate = registerEndTime;
        page = 1;
        fetchPage();
    }

    /**
     * Clears every filter except keyword and reloads page 1; sortType also stays.
     */
    public void resetFilter() {
        this.ownerId = null;
        this.status = null;
        this.industry = null;
        this.city = null;
        this.source = null;
        this.startDate = null;
        this.endDate = null;
        page = 1;
        fetchPage();
    }

}
