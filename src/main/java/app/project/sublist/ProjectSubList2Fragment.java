/*
 * Shows a second paged project list that can also be narrowed by group and status, refreshed by
 * pulling down and extended on scroll. After the activity is created it asks the presenter for
 * project groups. The organization answer starts the first loadData. The company and status lookup
 * lists arrive through showProjectLinkageAlt and showProjectOptions without reloading. Answers to
 * queryProjects come back through showProjectList, which drops stale answers, fills in company
 * level, project level and status names, appends rows behind a footer placeholder and moves page
 * forward.
 */
package app.project.sublist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.lorrato.android.entity.ProjectListItemVo;
import com.lorrato.android.entity.ProjectListVo;

import app.adapter.ProjectListAdapter;
import app.callback.CountCallback;
import app.listener.FailCallback;
import app.network.ServerConfig;
import app.presenter.ProjectListPresenter;
import app.view.ProjectListView;

import java.util.ArrayList;
import java.util.List;

public class ProjectSubList2Fragment extends MvpFragment<ProjectListView, ProjectListPresenter>implements
        ProjectListView,ProjectListAdapter.ProjectActionListener {

    public PullToRefreshList pullList;
    /**
     * Group id for queries; search turns "0" into null, and reset clears it.
     */
    public String projectId;
    /**
     * Status value sent with each query; search sets it and reset clears it.
     */
    public String statusFilter;

    public RecyclerView recyclerView;
    public ProjectListAdapter adapter;
    /**
     * The adapter holds this same list instance, so change it in place and then call
     * adapter.notifyDataSetChanged(). After a page with data, the last element is a bare Object used as the
     * footer slot.
     */
    public List<Object> items = new ArrayList<>();
    public Boolean isLastPage = false;
    public ImageView emptyView;
    public ImageView loadingView;
    /**
     * Next page to request, starting at 1. It is reset to 1 by search, reset and pull-to-refresh,
     * and raised once per accepted answer.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * True from the scroll-triggered request until showProjectList or showError runs, which blocks
     * a second request for the same page.
     */
    private boolean loadingMore = false;
    public String sortFields = "created_at,project_number,name,plevel,last_fellow_time,status,company_name,ae_organization_name,examine_name,examine_time";
    /**
     * Compared against each answer's filter to drop answers for an older search.
     */
    public String searchWord;

    /**
     * Maps plevel ids to proLevelName, replaced only by a non-empty showProjectLinkages answer.
     */
    public List<LinkageVo> organizationList = new ArrayList<>();
    /**
     * Maps clevel ids to companyLevelName, filled by showProjectLinkageAlt.
     */
    public List<LinkageVo> companyList = new ArrayList<>();
    /**
     * Despite its name, this maps status ids to proStatusName; filled by showProjectOptions.
     */
    public List<LinkageVo> levelList = new ArrayList<>();

    /**
     * Optional receiver of the total count from each accepted answer.
     */
    public CountCallback callback;

    public ProjectSubList2Fragment() {
    }

    public void setCallback(CountCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pro_sublist2_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Passed as given. The first page is requested only when showProjectLinkages answers.
        getPresenter().requestProjectGroups("[102,208,221]");
    }

    public final void initViews() {

        // These views come from the activity's layout under the ids ending in 2, so they must
        // exist there when onActivityCreated runs, or the next line throws NullPointerException.
        pullList = (PullToRefreshList) getActivity().findViewById(R.id.pull_list2);
        recyclerView = pullList.getList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reads items directly, so showProjectList edits this list in place and then
        // notifies.
        adapter = new ProjectListAdapter(getContext(), items);
        adapter.setActionListener(this);
        // This list uses mode 1 with the same adapter class.
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh goes through onFail and restarts at page 1. The answer then clears the
        // rows and scrolls to the top.
        pullList.setmUpdateHandle(new FailCallback() {
            @Override
            public void onFail() {
                page = 1;
                reload(ProjectSubList2Fragment.this);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // 当不滚动时
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();

                // 判断是否滚动到底部
                if ((state == recyclerView.SCROLL_STATE_IDLE) && (lastVisiblePosition == --itemCount) && (visibleItemCount > 0) &&
                        !isLastPage && !loadingMore) {
                    // Set before the request so further idle events at the bottom send no
                    // duplicate request.
                    loadingMore = true;
                    adapter.setFooterState(adapter.footerStateItem);
                    adapter.notifyDataSetChanged();
                    reload(ProjectSubList2Fragment.this);
                }
            }
        });

        emptyView = (ImageView) getActivity().findViewById(R.id.empty_view2);
        loadingView = (ImageView) getActivity().findViewById(R.id.loading_view2);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.loading_view)
                .skipMemoryCache(true);
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(options).into(loadingView);

    }

    /**
     * Clears the group and status filters and starts again from page 1. searchWord is kept, so
     * answers are still matched against the current search text.
     */
    public void reset() {
        projectId = null;
        statusFilter = null;
        page = 1;

        loadData();
    }

    public static void reload(final ProjectSubList2Fragment frag) {
        frag.loadData();
    }

    /**
     * A group id of "0" is sent as null, which clears the group filter for this query.
     */
    public void search(String groupId, String statusFilter,String searchWord) {
        this.projectId = groupId;
        if("0".equals(projectId)) {
            this.projectId = null;
        }
        this.statusFilter = statusFilter;
        this.searchWord = searchWord;
        page = 1;
        loadData();
    }

    @Override
    public void showProjectList(final ProjectListVo result, final String filter) {
        // All list and view updates are posted to the UI thread, whatever thread the presenter
        // answers on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 只处理与当前搜索词一致的结果
                if (result != null && !checkFilterChanged(ProjectSubList2Fragment.this, filter)) {
                    if (result.getPage()!=null) {
                        String total = result.getPage().getTotal();
                        if(callback!=null) {
                            // Reports the total with 1 as the second argument; the first list
                            // passes 0.
                            callback.onCountChanged(total, 1);
                        }
                        // Example: page 3 with totalPage "3" gives true. totalPage must parse as a
                        // decimal integer, or Integer.valueOf throws NumberFormatException.
                        isLastPage = (page >= Integer.valueOf(result.getPage().getTotalPage())) ? true : false;
                    }
                    if (result.getData()!=null &&
                            !result.getData().isEmpty()) {
                        if (page == 1)
                            items.clear();
                        // Drops the previous footer placeholder before appending, so exactly one
                        // footer stays at the end.
                        if (items.size() > 0) {
                            items.remove(items.size() - 1);
                        }
                        // Three lookups run, each taking the first entry whose id matches. A
                        // lookup list that has not arrived yet leaves that name unset on the row.
                        for (ProjectListItemVo projectListItemVo : result.getData()) {
                            for (LinkageVo item : companyList) {
                                if (!TextUtils.isEmpty(projectListItemVo.getClevel()) && projectListItemVo.getClevel().equals(item.getId())) {
                                    projectListItemVo.setCompanyLevelName(item.getName());
                                    break;
                                }
                            }
                            for (LinkageVo item : organizationList) {
                                if (!TextUtils.isEmpty(projectListItemVo.getPlevel()) && projectListItemVo.getPlevel().equals(item.getId())) {
                                    projectListItemVo.setProLevelName(item.getName());
                                    break;
                                }
                            }
                            for (LinkageVo item : levelList) {
                                if (!TextUtils.isEmpty(projectListItemVo.getStatus()) && projectListItemVo.getStatus().equals(item.getId())) {
                                    projectListItemVo.setProStatusName(item.getName());
                                    break;
                                }
                            }
                        }
                        items.addAll(result.getData());
                        items.add(new Object());
                        if (adapter!=null){
                            adapter.setFooterState(isLastPage ?
                                    adapter.typeExtra : adapter.typeFooter);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (result.getData()!=null && result.getData().isEmpty()) {
                        if (page == 1)
                            items.clear();
                        if (adapter!=null) {
                            adapter.setFooterState(isLastPage ?
                                    adapter.typeExtra : adapter.typeFooter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // A first page always starts at the top of the list.
                    if (page == 1) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(0,0);
                    }
                    // Advances even when the data is empty or missing, as long as the answer was
                    // accepted.
                    page++;
                }
                // Cleared after the answer is handled, for accepted and dropped answers alike.
                loadingMore = false;
                // Stops the pull indicator for every answer, including dropped ones.
                pullList.onRefreshComplete();
                if (items.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                // Hidden after the first answer; this class does not show it again.
                loadingView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Left empty: this list receives its rows through showProjectList.
     */
    @Override
    public void showProjectListAlt(ProjectListVo vo, String filter) {

    }

    @Override
    public void showProjectLinkages(final List<LinkageVo> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null &&
                        !list.isEmpty()) {
                    organizationList.clear();
                    organizationList.addAll(list);
                }
                // Reloads whether or not the list replaced organizationList. This call loads the
                // first page.
                reload(ProjectSubList2Fragment.this);
            }
        });
    }

    @Override
    public void showProjectLinkageAlt(final List<LinkageVo> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No reload here, so rows already shown keep no company level name until they are
                // fetched again.
                if (list != null &&
                        !list.isEmpty()) {
                    companyList.clear();
                    companyList.addAll(list);
                }
            }
        });
    }

    @Override
    public void showProjectOptions(final List<LinkageVo> list) {
        // Fills the status lookup; rows loaded earlier keep no status name until they are
        // reloaded.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null &&
                        !list.isEmpty()) {
                    levelList.clear();
                    levelList.addAll(list);
                }
            }
        });
    }


    public static Boolean checkFilterChanged(final ProjectSubList2Fragment frag, String filter) {
        return frag.isFilterChanged(filter);
    }

    /**
     * Treats null and "" alike. Example: filter "x" and searchWord "x" gives false, so the answer
     * is kept; filter "" and searchWord "x" gives true, so it is dropped.
     */
    public final Boolean isFilterChanged(String filter) {
        Boolean changed = false;
        if (TextUtils.isEmpty(filter)) {
            changed = !TextUtils.isEmpty(this.searchWord);
        } else {
            changed = !filter.equals(this.searchWord);
        }
        return changed;
    }

    /**
     * Only clears loadingMore so the next scroll to the bottom can retry. The rows, page and
     * indicators are left untouched.
     */
    @Override
    public void showError(String message) {
        loadingMore = false;

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public ProjectListPresenter createPresenter() {
        return new ProjectListPresenter();
    }

    @Override
    public void onMarkClick(String id) {
        // The id and token are appended to the query string without encoding.
        String wapBaseUrl = ServerConfig.wapBaseUrl;
        String uid = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        intent.putExtra("url", wapBaseUrl + "projectremarkslist?id=" + id + "&native=1&token=" + uid);
        startActivity(intent);
    }

    @Override
    public void onTraceClick(String id) {
        String wapBaseUrl = ServerConfig.wapBaseUrl;
        String uid = TdApplication.getInstance().getToken();
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        intent.putExtra("url", wapBaseUrl + "trackingActivityList?project_id=" + id + "&native=1&token=" + uid);
        startActivity(intent);
    }

    /**
     * name is not used; the opened screen receives only the project id and two fixed flags.
     */
    @Override
    public void onItemClick(String id, String name) {
        Intent intent = new Intent(getActivity(), GroupWebProActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("project_id", id);
        intent.putExtra("fromList", 1);
        startActivity(intent);
    }

    /**
     * Sends the current group, status, search text and sort fields. Unlike the first list, it
     * sends no page-size list and no filter code.
     */
    public final void loadData() {
        getPresenter().queryProjects(page, pageSize, projectId, statusFilter, searchWord, sortFields);
    }



    @Override
    public void onSessionExpired() {

    }
}
