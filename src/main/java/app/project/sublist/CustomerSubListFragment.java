/*
 * Shows a second paged customer list, sorted with sortType "1", in its own pull-to-refresh
 * RecyclerView backed by CustomerListAdapter2. Unlike CustomerListFragment, it requests page 1 at
 * startup without waiting for linkage data and ignores linkage replies, so rows get level and
 * industry names but no assignment text. Each request carries page, pageSize, columns, sortType
 * and the filter fields. showCustomerList applies matching replies on the UI thread, keeps one
 * placeholder last in items and advances page. Refresh, applyFilter and resetFilter restart at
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

import app.adapter.CustomerListAdapter2;
import app.callback.CountCallback;
import app.listener.FailCallback;
import app.network.ServerConfig;
import app.presenter.CustomerPresenter;
import app.view.CustomerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives the adapter's row actions: onCallAction and onEmailAction open the same details
 * page, and onDeleteAction opens the client card.
 */
public class CustomerSubListFragment extends MvpFragment<CustomerListView, CustomerPresenter> implements CustomerListView, CustomerListAdapter2.ItemActionListener {

    public RecyclerView recyclerView;
    public ImageView emptyView;
    public PullToRefreshList pullList;
    public ImageView loadingView;
    public CustomerListAdapter2 adapter;

    /**
     * Filter fields sent with every query; resetFilter nulls all but keyword, which is also
     * checked against each reply's keyword.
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
     * Handed to the adapter; holds CustomerListItemVo rows plus one trailing placeholder Object
     * after each non-empty page.
     */
    public List<Object> items = new ArrayList<>();
    public Boolean isLastPage = false;
    /**
     * Set by the scroll listener before a next-page request and cleared after any reply is
     * processed or in showError, so only one scroll load runs at a time.
     */
    private boolean loadingMore = false;
    /**
     * Next page to request; reset to 1 by refresh and filters, and incremented only after an
     * accepted reply.
     */
    public int page = 1;//加载页数
    public int pageSize = 10;
    /**
     * Fixed column list sent unchanged with every query, the same as in CustomerListFragment.
     */
    public String columns = "dongid,company_name,level,ae_name,contacts,establishment_date,industry,money,implement_count,company_size,remark,recommender_name,organization_name,company_nature,project_amount,company,company_status,city_name,ae_organization_name,contract_money,area,created_name,member_created_at,access_channel";

    //客户等级
    public List<LinkageVo> aeOptions = new ArrayList<>();
    //所属行业
    public List<LinkageVo> managerOptions = new ArrayList<>();

    /**
     * Sort parameter for every query; CustomerListFragment sends "0".
     */
    public String sortType = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pro_sublist2_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs first so MvpFragment creates the presenter before fetchPage uses it.
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Requests page 1 right away, since showCustomerLinkages does nothing in this fragment.
        fetchPage();
    }

    public final void initViews() {
        // Looked up on the activity's whole window, so these ids are distinct from
        // CustomerListFragment's pull_list, empty_view and loading_view.
        pullList = getActivity().findViewById(R.id.pull_list2);
        recyclerView = pullList.getList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomerListAdapter2(getContext(), items);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        // Refresh restarts at page 1; the reply clears items and scrolls to the top.
        pullList.setmUpdateHandle(new FailCallback() {
            @Override
            public void onFail() {
                page = 1;
                requestData(CustomerSubListFragment.this);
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
                    // Set before the request so further idle events at the bottom do not send the
                    // same page again.
                    loadingMore = true;
                    // Sets TYPE_ITEM while loading; showCustomerList later sets TYPE_EMPTY or
                    // TYPE_FOOTER from isLastPage.
                    adapter.setFooterState(adapter.TYPE_ITEM);
                    adapter.notifyDataSetChanged();
                    requestData(CustomerSubListFragment.this);
                }
            }
        });
        emptyView = getActivity().findViewById(R.id.empty_view2);
        loadingView = getActivity().findViewById(R.id.loading_view2);
        // The loading image stays visible until the first reply reaches showCustomerList.
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(loadingView);
    }

    // 查询客户列表
    public final void fetchPage() {
        // Uses page and the filters as they are now; page itself advances only in
        // showCustomerList.
        getPresenter().queryCustomerList(page, pageSize, columns, sortType, keyword, ownerId, status, industry, city, source, startDate, endDate);
    }

    /**
     * Static forwarder used by the anonymous listeners.
     */
    public static void requestData(CustomerSubListFragment fragment) {
        fragment.fetchPage();
    }

    /**
     * Null and "" count as equal: stored null with new "" gives false, stored null with new "b"
     * gives true.
     */
    public final Boolean isKeywordChanged(String newKeyword) {
        Boolean keywordChanged = false;
        keywordChanged = TextUtils.isEmpty(newKeyword) ? !TextUtils.isEmpty(this.keyword) : !newKeyword.equals(this.keyword);
        return keywordChanged;
    }

    /**
     * Receives each accepted reply's total, tagged with tab index 1.
     */
    public void setTabListener(CountCallback tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String msg) {
        // Only reopens scroll loading; the refresh indicator and loading view are unchanged.
        loadingMore = false;
    }

    public static Boolean checkKeywordChanged(CustomerSubListFragment fragment, String keyword) {
        return fragment.isKeywordChanged(keyword);
    }

    // 查询客户列表返回数据处理
    @Override
    public void showCustomerList(CustomerListVo customerListVo, String keyword) {
        // Posted to the UI thread so items, page and views change only there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null reply, or one for a keyword other than the current one, leaves items and
                // page untouched; the views below are still updated.
                if (customerListVo != null && !checkKeywordChanged(CustomerSubListFragment.this, keyword)) {
                    if (customerListVo.getPage() != null) {
                        String count = customerListVo.getPage().getTotal();
                        if (tabListener != null) {
                            tabListener.onCountChanged(count, 1);
                        }
                        // totalPage must parse as an integer. page is still the page just loaded:
                        // page 2 with totalPage "2" sets isLastPage true.
                        isLastPage = page >= Integer.valueOf(customerListVo.getPage().getTotalPage()) ? true : false;
                    }
                    if (customerListVo.getData() != null && !customerListVo.getData().isEmpty()) {
                        if (page == 1) {
                            items.clear();
                        }
                        // Drops the previous page's placeholder before appending. Page 1 with 10
                        // rows gives 11 entries, and page 2 removes index 10 and ends at 21.
                        // Nothing is removed right after the page 1 clear.
                        if (items.size() > 0) {
                            items.remove(items.size() - 1);
                        }

                        // The first aeOptions entry whose id equals the row's level supplies the
                        // company level; empty or unmatched levels are left as they are.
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

                        // The same lookup maps industry ids to names through managerOptions.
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

                        items.addAll(customerListVo.getData());

                        items.add(new Object());
                        if (adapter != null) {
                            // TYPE_EMPTY on the last page and TYPE_FOOTER when more pages remain.
                            adapter.setFooterState(isLastPage ? adapter.TYPE_EMPTY : adapter.TYPE_FOOTER);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (customerListVo.getData() != null && customerListVo.getData().isEmpty()) {
                        // An empty first page clears everything, so the empty view shows; an empty
                        // later page keeps the existing rows and placeholder.
                        if (page == 1) {
                            items.clear();
                        }
                        if (adapter != null) {
                            adapter.setFooterState(isLastPage ? adapter.TYPE_EMPTY : adapter.TYPE_FOOTER);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Scrolls to the top only after page 1, so paging keeps the position.
                    if (page == 1) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }

                    // Increments even for an empty page, so the next load asks for the following
                    // number.
                    page += 1;
                }
                // Cleared after the reply is handled, whether it was applied or dropped.
                loadingMore = false;
                pullList.finishRefresh();
                // A non-empty page always leaves the placeholder in items, so the empty view
                // hides.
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
     * Linkage replies are ignored here; startup does not wait for them.
     */
    @Override
    public void showCustomerLinkages(List<LinkageVo> linkages) {

    }

    // 客户等级数据
    public void setAeOptions(List<LinkageVo> aeOptions) {
        // Keeps the given list itself and labels rows already loaded; placeholders are skipped by
        // the instanceof check.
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
        // Same as setAeOptions, mapping industry ids to names through managerOptions.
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
     * Called by MvpFragment.onActivityCreated, so each run gets a new presenter.
     */
    @Override
    public CustomerPresenter createPresenter() {
        return new CustomerPresenter();
    }

    // 打开客户详情
    @Override
    public void onCallAction(String userId, String userType, String keyword) {
        String baseUrl = ServerConfig.wapBaseUrl;
        // The session token is read at click time and sent, encoded, as the token parameter.
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        // userId goes into mid, userType into id and keyword into member_company, each
        // URL-encoded.
        intent.putExtra("url", baseUrl + "customerdetails?mid=" + Uri.encode(userId) + "&id=" + Uri.encode(userType) + "&member_company=" + Uri.encode(keyword) + "&native=1&token=" + Uri.encode(token));
        getActivity().startActivity(intent);
    }

    // 打开客户详情
    @Override
    public void onEmailAction(String userId, String userType, String keyword) {
        // Builds the same details URL as onCallAction from the same three arguments.
        String baseUrl = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        intent.putExtra("url", baseUrl + "customerdetails?mid=" + Uri.encode(userId) + "&id=" + Uri.encode(userType) + "&member_company=" + Uri.encode(keyword) + "&native=1&token=" + Uri.encode(token));
        getActivity().startActivity(intent);
    }

    // 打开客户名片
    @Override
    public void onDeleteAction(String id) {
        // Opens the client card with the given id as userId and userType fixed to "1".
        Intent intent = new Intent(getActivity(), ClientCardActivity.class);
        intent.putExtra("userId", id);
        intent.putExtra("userType", "1");
        startActivity(intent);
    }

    /**
     * chargeTo "0" means no owner filter; recently becomes status, address becomes city and
     * sourceTxt becomes source. keyword is set first so the page 1 reply passes the keyword check.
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
     * Clears every filter except keyword, then reloads from page 1.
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
