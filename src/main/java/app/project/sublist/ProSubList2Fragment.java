/*
 * Shows a paged, pull-to-refresh list fed by the presenter, and opens a web page in
 * GroupWebProActivity when an item's dispatch or record action is tapped. After the activity is
 * created it wires the views and asks for linkage data. The first page is requested only from
 * showLinkages, which stores the level options before it does so. Each page reply comes back
 * through showProSubList2 on the UI thread; replies for a stale keyword are dropped, and accepted
 * ones fill in level names, append rows plus one trailing placeholder and advance page. Search,
 * reload, pull-to-refresh and scrolling to the bottom all end in requestList with the current page
 * and filter fields.
 */
package app.project.sublist;

import android.content.Intent;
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
import com.lorrato.android.activity.GroupWebProActivity;
import com.lorrato.android.custom.PullToRefreshList;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProSubList2ItemVo;
import com.lorrato.android.entity.ProSubList2Vo;

import app.adapter.ProjectSubList2Adapter;
import app.callback.CountCallback;
import app.listener.FailCallback;
import app.network.ServerConfig;
import app.presenter.SubList2Presenter;
import app.view.ProSubList2LinkageView;

import java.util.ArrayList;
import java.util.List;

public class ProSubList2Fragment extends MvpFragment<ProSubList2LinkageView, SubList2Presenter> implements ProSubList2LinkageView, ProjectSubList2Adapter.ProjectSubList2ItemListener{

    public String keyword;
    public String regionId;
    public PullToRefreshList pullList;
    public RecyclerView recyclerView;
    /**
     * 1-based index of the next page to request. It is reset to 1 for a fresh list and incremented
     * after each accepted reply, so once the first page has loaded it holds 2.
     */
    public int page = 1;
    public int pageSize = 10;
    public String sortType = "0";
    public String categoryId = "225";
    public String statusId = "1";
    public String industryId;
    public String sortOrder;

    /**
     * Shared by reference with the adapter. After a non-empty load it ends with one plain Object
     * used as the footer slot, which the next append removes before adding new rows.
     */
    public List<Object> items = new ArrayList();
    /**
     * Set from each reply's page totals; while true, scrolling to the bottom requests nothing.
     */
    public Boolean isLastPage = false;
    /**
     * Stops a second scroll-triggered request while one is pending. Only the scroll listener sets
     * it; a reply or an error clears it.
     */
    private boolean loadingMore = false;
    public ProjectSubList2Adapter adapter;
    public ImageView emptyView;
    public ImageView loadingView;
    /**
     * Filled by showLinkages and matched against each item's plevel; typeOptions is filled by
     * showLinkageOptions and matched against level.
     */
    public List<LinkageVo> levelOptions = new ArrayList<>();
    public List<LinkageVo> typeOptions = new ArrayList<>();

    /**
     * Receives the total count from each reply, tagged with tab index 1.
     */
    public CountCallback tabListener;

    public void setTabListener(CountCallback tabListener){
        this.tabListener = tabListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // No list request is made here; showLinkages issues it once the linkage reply arrives, so
        // the first page can already resolve level names.
        getPresenter().loadLinkage2("[102,208]");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pro_sublist2_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public SubList2Presenter createPresenter() {
        return new SubList2Presenter();
    }

    /**
     * The keyword is stored before the request so hasKeywordChanged compares incoming replies with
     * the new term. Page 1 makes the reply replace the rows.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        page = 1;
        requestList();
    }

    @Override
    public void onDispatchClick(String projectContentId, String projectLabelId, String projectId) {
        //任务分发
        String url = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        // Base URL plus the three ids and the session token as query parameters; the activity
        // reads it from the "url" extra.
        String intentUrl = url + "distributed?project_content_id=" + projectContentId + "&native=1" + "&project_label_id=" + projectLabelId+ "&project_id=" + projectId+ "&token=" + token;
        intent.putExtra("url", intentUrl);
        startActivity(intent);
    }

    @Override
    public void onRecordClick(String projectContentId, String projectId) {
        String url = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        // Same pattern as the dispatch page, but with the subdetail path and only the content and
        // project ids.
        String intentUrl = url + "subdetail?project_content_id=" + projectContentId + "&project_id=" + projectId + "&native=1" + "&token=" + token;
        intent.putExtra("url", intentUrl);
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void showError(String hint) {
        // Clearing the flag lets the next scroll to the bottom try the request again after a
        // failure.
        loadingMore = false;
    }

    /**
     * The reply arrives through showProSubList2 together with the keyword it was made for.
     */
    public final void requestList() {
        getPresenter().loadSubList2(pageSize, page, categoryId, sortType, statusId, keyword, regionId,industryId,sortOrder);
    }

    public final void initViews() {
        // Looks views up in the activity's layout, not the inflated root, so it needs the activity
        // view to exist; that is why onActivityCreated calls it.
        pullList = getActivity().findViewById(R.id.pull_list2);
        recyclerView = pullList.getList();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new ProjectSubList2Adapter(getContext(), items);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
        pullList.setmUpdateHandle(new FailCallback() {
            @Override
            public void onFail() {
                // Pull-to-refresh restarts from the first page, so the reply clears and replaces
                // the rows.
                page = 1;
                requestList();
            }
        });


        // 滑动到最底部，接着加载新数据
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();

                // Fires only when scrolling stops with the last adapter position visible, more
                // pages remain and nothing is pending. Example: 10 rows plus the footer slot give
                // 11 items, so position 10 must be on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == (totalItemCount - 1)
                        && visibleItemCount > 0
                        && !isLastPage
                        && !loadingMore) {
                    loadingMore = true;
                    // The footer state changes and the list redraws before the request goes out.
                    adapter.setFooterState(adapter.typeItem);
                    adapter.notifyDataSetChanged();
                    requestList();
                }
            }

        });

        emptyView = getActivity().findViewById(R.id.empty_view2);
        loadingView = getActivity().findViewById(R.id.loading_view2);
        // Shows the loading drawable without using Glide's memory cache; the view is hidden once
        // the first reply is handled.
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(loadingView);
    }

    public void reload() {
        page = 1;
        requestList();
    }

    @Override
    public void showProSubList2(final ProSubList2Vo data, final String keyword) {

        // The reply may arrive off the main thread, so all list and view changes are posted to the
        // UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply whose keyword differs from the current one leaves items and page
                // untouched. The flag, refresh indicator and loading view below are still reset.
                if (data != null && !hasKeywordChanged(keyword)) {
                    //判断是否到最后一页
                    if (null != data.getPage()) {
                        String count = data.getPage().getTotal();
                        if(null!=tabListener){
                            tabListener.onCountChanged(count,1);
                        }
                        // Example: page 2 with a totalPage of "2" sets isLastPage. Integer.valueOf
                        // throws if totalPage is not a decimal integer string.
                        isLastPage = page>=Integer.valueOf(data.getPage().getTotalPage())?true:false;
                    }
                    //列表内容
                    if (null != data.getData() && !data.getData().isEmpty()) {
                        // A first page replaces everything; on later pages the trailing footer
                        // slot is removed so new rows follow the last real row.
                        if (page == 1) {
                            items.clear();
                        }
                        if (items.size() > 0) {
                            items.remove(items.size() - 1);
                        }

                        //更新等级名称
                        for (ProSubList2ItemVo item:data.getData()) {
                            for (LinkageVo typeVo:typeOptions) {
                                if(!TextUtils.isEmpty(item.getLevel())&&item.getLevel().equals(typeVo.getId())){
                                    item.setCompanyLevelName(typeVo.getName());
                                    break;
                                }
                            }

                            for (LinkageVo levelVo:levelOptions) {
                                if (!TextUtils.isEmpty(item.getPlevel())&&item.getPlevel().equals(levelVo.getId())) {
                                    item.setProLevelName(levelVo.getName());
                                    break;
                                }
                            }
                        }

                        //更新数据
                        items.addAll(data.getData());
                        // Puts the footer slot back at the end, keeping the list ending in exactly
                        // one placeholder.
                        items.add(new Object());

                        if (adapter != null) {
                            // On the last page the footer switches to typeOther; otherwise it
                            // stays typeFooter.
                            adapter.setFooterState(isLastPage?adapter.typeOther:adapter.typeFooter);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (null != data.getData() && data.getData().isEmpty()) {
                        // An empty first page clears the list, so the empty view shows below. An
                        // empty later page leaves the existing rows and footer slot as they are.
                        if (page == 1) {
                            items.clear();
                        }

                        if (adapter != null) {
                            adapter.setFooterState(isLastPage?adapter.typeOther:adapter.typeFooter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // 定位到顶部
                    if (page == 1) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                    // Advances for every accepted reply, including ones with null or empty data.
                    page++;
                }
                loadingMore = false;
                pullList.onRefreshComplete();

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
     * Treats null and "" as the same keyword. Example: reply null with current "" gives false;
     * reply "a" with current "ab" gives true.
     */
    public final Boolean hasKeywordChanged(String dataKeyword) {
        boolean changed = false;
        //比较关键字是否改变
        if (TextUtils.isEmpty(dataKeyword)) {
            if (!TextUtils.isEmpty(keyword)) {
                changed = true;
            }
        } else {
            if (!dataKeyword.equals(keyword)) {
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void showLinkages(List<LinkageVo> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && !list.isEmpty()) {
                    levelOptions.clear();
                    levelOptions.addAll(list);
                    requestList();
                }else{
                    requestList();
                }
            }
        });

    }

    @Override
    public void showLinkageOptions(List<LinkageVo> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && !list.isEmpty()) {
                    typeOptions.clear();
                    typeOptions.addAll(list);
                }
            }
        });
    }

}
