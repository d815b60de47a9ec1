/*
 * Shows a second paged, pull-to-refresh list with the same flow as the other sublist screen: the
 * linkage reply triggers the first request, page replies are filtered by keyword, enriched with
 * level names and appended with a trailing footer slot. Loading is tracked differently here:
 * requestList itself sets isLoading, and the start of each page reply clears it. As a result, any
 * outstanding request, including search, reload or refresh, blocks scroll-triggered loads. The
 * dispatch action opens an appointgroup page with percent-encoded text fields, and counts are
 * reported to the tab listener with index 0.
 */
package app.project.sublist;

import android.annotation.SuppressLint;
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
import com.lorrato.android.activity.GroupWebProActivity;
import com.lorrato.android.custom.PullToRefreshList;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProSubListItemVo;
import com.lorrato.android.entity.ProSubListVo;

import app.adapter.ProSubListAdapter;
import app.callback.CountCallback;
import app.listener.FailCallback;
import app.network.ServerConfig;
import app.presenter.SubListPresenter2;
import app.view.ProSubListView;

import java.util.ArrayList;
import java.util.List;

public class ProSubListFragment extends MvpFragment<ProSubListView, SubListPresenter2> implements ProSubListView, ProSubListAdapter.ProActionListener{


    public String keyword;
    public String regionId;
    public ProSubListAdapter adapter;
    public PullToRefreshList pullList;
    public RecyclerView recyclerView;
    /**
     * 1-based index of the next page to request. It resets to 1 for a fresh list and increments
     * after each accepted reply, so with totalPage "3" the last request uses page 3.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * True from every requestList call until showProSubList runs. While set, reaching the bottom
     * of the list requests nothing.
     */
    private boolean isLoading = false;
    public String sortType = "0";
    public String categoryId = "0";
    public String statusId = "0";
    /**
     * Shared by reference with the adapter. After a non-empty load it ends with one plain Object
     * serving as the footer slot.
     */
    public List<Object> items = new ArrayList();
    /**
     * Set from the page totals of each reply; once true, scrolling no longer loads pages.
     */
    public Boolean isLastPage = false;
    public ImageView emptyView;
    public ImageView loadingView;
    /**
     * Filled by showSubListLinkages and matched against plevel; typeOptions is filled by
     * showSubListOptions and matched against level.
     */
    public List<LinkageVo> levelOptions = new ArrayList<>();
    public List<LinkageVo> typeOptions = new ArrayList<>();
    public String industryId;
    public String sortOrder;

    public CountCallback tabListener;

    public void setTabListener(CountCallback tabListener){
        this.tabListener = tabListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The list is not requested here; showSubListLinkages requests it when the linkage reply
        // arrives.
        getPresenter().loadLinkage("[102,208]");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pro_sublist1_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public SubListPresenter2 createPresenter() {
        return new SubListPresenter2();
    }

    /**
     * The keyword is stored first so replies for the previous term are dropped by
     * hasKeywordChanged.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        page = 1;
        requestList();
    }


    public final void requestList() {
        // Set before the presenter call so a scroll stop during the request cannot queue a
        // duplicate page.
        isLoading = true;
        getPresenter().loadSubList(pageSize, page, categoryId, sortType, statusId, keyword, regionId, industryId, sortOrder);
    }

    @Override
    public void onDispatchClick(int prolId, String projectContentId, String pclname, String contentNo, String companyName, String level) {
        //任务分配
        String url = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        // Uri.encode percent-encodes the four text values, so spaces, ampersands or non-ASCII
        // characters in them keep the query intact. The content id and token are added unencoded.
        String intentUrl = url + "appointgroup?project_content_id=" + projectContentId + "&native=1" + "&pclname=" + Uri.encode(pclname)+"&content_no="+Uri.encode(contentNo)+"&company_name="+Uri.encode(companyName)+"&level="+Uri.encode(level)+ "&token=" + token;
        intent.putExtra("url", intentUrl);
        startActivity(intent);
    }

    @Override
    public void onInfoClick(String projectContentId, String projectId) {
        String url = ServerConfig.wapBaseUrl;
        String token = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        // Opens the detail page for the item using its content and project ids.
        String intentUrl = url + "subdetail?project_content_id=" + projectContentId + "&project_id=" + projectId + "&native=1" + "&token=" + token;
        intent.putExtra("url", intentUrl);
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError(String hint) {

    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // Uses activity-level view ids, so this has to run after the activity's view is built, as
        // it does from onActivityCreated.
        pullList = getActivity().findViewById(R.id.pull_list);
        recyclerView = pullList.getList();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new ProSubListAdapter(getContext(), items);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        pullList.setmUpdateHandle(new FailCallback() {
            @Override
            public void onFail() {
                // Pull-to-refresh requests page 1, which clears and replaces the rows on reply.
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

                // Needs an idle scroll state, the last adapter position visible, at least one
                // child on screen, more pages and no pending request. Example: 20 rows plus the
                // footer slot give 21 items, so position 20 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == (totalItemCount - 1)
                        && visibleItemCount > 0
                        && !isLastPage
                        && !isLoading) {
                    // Updates the footer state and redraws before requesting; isLoading is set
                    // inside requestList.
                    adapter.setFooterState(adapter.typeItem);
                    adapter.notifyDataSetChanged();
                    requestList();
                }
            }

        });

        emptyView = getActivity().findViewById(R.id.empty_view);
        loadingView = getActivity().findViewById(R.id.loading_view);
        // Loads the loading drawable without Glide's memory cache; the view is hidden after the
        // first reply.
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(loadingView);
    }

    public void reload() {
        page = 1;
        requestList();
    }

    @Override
    public void showProSubList(final ProSubListVo data, final String keyword) {

        // Replies can arrive on a background thread, so handling is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, before the keyword check, so even a dropped reply lets the next
                // scroll load again.
                isLoading = false;
                if (data != null && !hasKeywordChanged(keyword)) {
                    //判断是否到最后一页
                    if (null != data.getPage()) {
                        String count = data.getPage().getTotal();
                        if(null!=tabListener){
                            tabListener.onCountChanged(count,0);
                        }
                        // Example: page 1 with a totalPage of "1" marks the last page.
                        // Integer.valueOf throws on a non-numeric value.
                        isLastPage = page>= Integer.valueOf(data.getPage().getTotalPage())?true:false;
                    }
                    //列表内容
                    if (null != data.getData() && !data.getData().isEmpty()) {
                        if (page == 1) {
                            items.clear();
                        }
                        // On later pages this removes the old footer slot so appended rows follow
                        // the last real row; on page 1 the list was just cleared.
                        if (items.size() > 0) {
                            items.remove(items.size() - 1);
                        }

                        //更新等级名称
                        for (ProSubListItemVo item:data.getData()) {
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
                        // Restores the single trailing footer slot after the new rows.
                        items.add(new Object());

                        if (adapter != null) {
                            // On the last page the footer becomes typeEmpty; otherwise it stays
                            // typeFooter.
                            adapter.setFooterState(isLastPage?adapter.typeEmpty:adapter.typeFooter);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (null != data.getData() && data.getData().isEmpty()) {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page keeps the existing rows.
                        if (page == 1) {
                            items.clear();
                        }

                        if (adapter != null) {
                            adapter.setFooterState(isLastPage?adapter.typeEmpty:adapter.typeFooter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // 定位到顶部
                    if (page == 1) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                    // Advances for any accepted reply, whatever its data held.
                    page++;
                }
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
     * null and "" count as equal. Example: reply "x" with current null returns true; reply "" with
     * current null returns false.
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
    public void onSessionExpired() {

    }

    @Override
    public void showSubListLinkages(List<LinkageVo> list) {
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
    public void showSubListOptions(List<LinkageVo> list) {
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
