/*
 * Shows a paged, scroll-to-load list of sub-project records filtered by keyword and place, and
 * reports the total to a CountCallback. requestPage sends the current page and filters to
 * SubList2Presenter, whose answers return through the view methods, each posted to the UI thread.
 * showProSubList2 replaces or extends items, fills level names from the cached linkages, keeps one
 * trailing footer placeholder and advances page. showLinkages refills the label cache and then
 * requests a page. loadingMore and isLastPage stop scrolling from over-requesting.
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

import app.adapter.ProjectSubList3Adapter;
import app.callback.CountCallback;
import app.listener.FailCallback;
import app.network.ServerConfig;
import app.presenter.SubList2Presenter;
import app.view.ProSubList2LinkageView;

import java.util.ArrayList;
import java.util.List;

public class ProSubListFragment2 extends MvpFragment<ProSubList2LinkageView, SubList2Presenter> implements ProSubList2LinkageView, ProjectSubList3Adapter.ProjectSubList3ItemListener {

    public ImageView emptyView;
    public ImageView loadingView;
    public PullToRefreshList pullList;
    public RecyclerView recyclerView;
    public ProjectSubList3Adapter adapter;

    /**
     * 1-based page for the next request. setFilter, resetFilter and the pull handler set it to 1,
     * and each accepted response increments it.
     */
    public int page = 1;
    public int pageSize = 10;
    public String subType = "2";
    public String flagType = "1";
    public String keyword, homePlace, homePlace2, branchFilter;
    public String categoryId = "225";
    /**
     * Handed to the adapter in initViews, and every change below is followed by
     * notifyDataSetChanged. When non-empty, it ends with one plain Object used as the footer slot.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * True once the page just shown is at or past totalPage; it blocks further scroll loads and
     * selects the end footer.
     */
    public Boolean isLastPage = false;
    /**
     * Set when a scroll starts a next-page load and cleared by showProSubList2 or showError, so
     * idle scrolls cannot stack duplicate requests.
     */
    private boolean loadingMore = false;

    /**
     * Item plevel values are matched against these label ids, and item level values against the
     * industry ids below.
     */
    public List<LinkageVo> labelLinkages = new ArrayList<>(); //缓存标签列表
    public List<LinkageVo> industryLinkages = new ArrayList<>(); //缓存行业列表

    public CountCallback countListener;

    @Override
    public SubList2Presenter createPresenter() {
        return new SubList2Presenter();
    }

    public void setCountListener(CountCallback countListener) {
        this.countListener = countListener;
    }

    /**
     * 搜索过滤
     */
    public void setFilter(String homePlace, String homePlace2, String branchFilter, String keyword) {
        this.keyword = keyword;
        this.homePlace = homePlace;
        this.branchFilter = branchFilter;
        this.homePlace2 = homePlace2;
        this.page = 1;

        requestPage();
    }

    /**
     * 重置查询条件为“全国”
     */
    public void resetFilter() {
        // keyword is kept; only the place and branch filters are cleared.
        this.homePlace = null;
        this.homePlace2 = null;
        this.branchFilter = null;
        this.page = 1;

        requestPage();
    }


    public final void requestPage() {
        getPresenter().loadSubList2(pageSize, page, categoryId, subType, flagType, keyword, homePlace, homePlace2, branchFilter);
    }


    @Override
    public void showProSubList2(ProSubList2Vo response, String keyword) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // keyword is the one the request was made with. A response whose keyword differs
                // from the current field leaves items and page untouched, but the refresh and
                // loading states below are still reset.
                if(response != null && !checkKeywordChanged(keyword)) {
                    if(response.getPage() != null) {
                        String totalCount = response.getPage().getTotal();

                        if (countListener != null) {
                            countListener.onCountChanged(totalCount, 2);
                        }

                        // totalPage must parse as an int. Example: page 3 with totalPage "3" sets
                        // isLastPage to true, while page 2 with totalPage "3" leaves it false.
                        isLastPage = page >= Integer.valueOf(response.getPage().getTotalPage()) ? true : false;
                    }

                    if(response.getData() != null && !response.getData().isEmpty()) {
                        if (page == 1) {
                            items.clear();
                        }

                        // Drops the placeholder left by the previous page, so exactly one
                        // placeholder trails the data after the add below.
                        if(items.size() > 0) {
                            items.remove(items.size() - 1);
                        }

                        //填充行业和等级名称
                        for (ProSubList2ItemVo item : response.getData()) {

                            // Stops at the first matching id; if a cache is still empty, the name
                            // stays unset and is not filled in later for rows already shown.
                            for(LinkageVo industry : industryLinkages) {
                                if(!TextUtils.isEmpty(item.getLevel()) && item.getLevel().equals(industry.getId())) {
                                    item.setCompanyLevelName(industry.getName());
                                    break;
                                }
                            }

                            for(LinkageVo label : labelLinkages) {
                                if(!TextUtils.isEmpty(item.getPlevel()) && item.getPlevel().equals(label.getId())) {
                                    item.setProLevelName(label.getName());
                                    break;
                                }
                            }
                        }

                        items.addAll(response.getData());
                        items.add(new Object()); //在末尾加一个无用对象来触发页脚
                        if(adapter != null) {
                            adapter.setFooterState(isLastPage ? adapter.typeOther : adapter.typeFooter);
                            adapter.notifyDataSetChanged();
                        }
                    } else if(response.getData() != null && response.getData().isEmpty()) {
                        // An empty later page leaves the existing rows and their placeholder in
                        // place; only page 1 clears the list.
                        if(page == 1) {
                            items.clear();
                        }

                        if(adapter != null) {
                            adapter.setFooterState(isLastPage ? adapter.typeOther : adapter.typeFooter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The increment below runs for every accepted response, even with null data,
                    // so after page 1 is shown the next request asks for page 2.
                    if(page == 1) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }

                    //递增分页页码
                    page++;
                }

                pullList.onRefreshComplete();
                loadingMore = false;

                if(items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }


                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showLinkageOptions(List<LinkageVo> response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty response keeps the old industry cache, and no page is requested,
                // so loaded rows keep their current names.
                if(response != null && !response.isEmpty()) {
                    industryLinkages.clear();
                    industryLinkages.addAll(response);
                }
            }
        });
    }

    @Override
    public void showLinkages(List<LinkageVo> response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The label cache is replaced only by a non-empty response, but a page is
                // requested either way.
                if(response != null && !response.isEmpty()) {
                    labelLinkages.clear();
                    labelLinkages.addAll(response);
                }

                requestPage(); // 刷新列表
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String message) {
        loadingMore = false;
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onRecordClick(String contentId, String projectId) {
        String baseUrl = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        intent.putExtra("url", baseUrl + "subdetail?project_content_id=" + contentId + "&project_id=" + projectId + "&native=1&token=" + token);
        startActivity(intent);
    }

    public final void initViews() {
        // Views are looked up on the host activity, not on this fragment's view, so this must run
        // once the activity's layout exists.
        pullList = (PullToRefreshList)getActivity().findViewById(R.id.pull_list3);
        recyclerView = pullList.getList();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new ProjectSubList3Adapter(getContext(), items);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
        // The handler given to the pull list resets to page 1 and requests again, so the next
        // accepted response replaces the list.
        pullList.setmUpdateHandle(new FailCallback() {
            @Override
            public void onFail() {
                page = 1;
                requestPage();
            }
        });

        //查询更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    int childCount = recyclerView.getChildCount();
                    // Loads more only when the last adapter position is visible, rows are laid
                    // out, more pages remain and no load is running. Example: with 11 positions,
                    // lastVisibleItem must be 10.
                    if (lastVisibleItem == (totalItemCount- 1) && childCount > 0 && !isLastPage && !loadingMore) {
                        loadingMore = true;
                        adapter.setFooterState(adapter.typeItem);
                        adapter.notifyDataSetChanged();
                        requestPage();
                    }
                }
            }
        });

        emptyView = (ImageView)getActivity().findViewById(R.id.empty_view3);
        loadingView = (ImageView)getActivity().findViewById(R.id.loading_view3);
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(loadingView);
    }

    public final Boolean checkKeywordChanged(String cacheKeyword) {
        Boolean cacheChanged = false;

        // Null and empty count as the same keyword. Example: cached "" against a current null
        // gives false, and cached "tea" against "team" gives true.
        if(TextUtils.isEmpty(cacheKeyword)) {
            if(!TextUtils.isEmpty(keyword)) {
                cacheChanged  = true;
            }
        } else {
            if(!cacheKeyword.equals(keyword)) {
                cacheChanged = true;
            }
        }

        return cacheChanged;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pro_sublist3_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        String linkageIds = "[102,208]";
        getPresenter().loadLinkage2(linkageIds);
    }
}
