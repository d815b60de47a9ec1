/*
 * Shows a paged list of projects in a RecyclerView that reloads on pull-down and extends on
 * scroll. After the activity is created it asks the presenter for project groups. The organization
 * list that comes back through showProjectLinkages starts the first loadData. Each answer to
 * queryProjectsFiltered arrives in showProjectListAlt, which drops answers for an older search
 * word, fills in level names, appends rows and moves page forward. page, isLastPage and
 * loadingMore are shared by the scroll listener, the refresh handler and the response handlers,
 * all of which run on the UI thread.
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
import app.util.StringUtils;
import app.view.ProjectListView;

import java.util.ArrayList;
import java.util.List;

public class ProjectSubList1Fragment extends MvpFragment<ProjectListView, ProjectListPresenter> implements ProjectListView, ProjectListAdapter.ProjectActionListener {

    /**
     * Group id sent with every query; search and setProjectId change it, and the change takes
     * effect on the next loadData.
     */
    public String projectId;

    public PullToRefreshList pullList;
    public RecyclerView recyclerView;
    public ProjectListAdapter adapter;
    /**
     * The adapter holds this same list instance, so change it in place and then call
     * adapter.notifyDataSetChanged(). After a page with data, the last element is a bare Object used as the
     * footer slot.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Set from each accepted answer's page info; while true, the scroll listener requests no
     * further page.
     */
    public Boolean isLastPage = false;
    /**
     * True while a page requested by scrolling to the bottom has not been answered yet.
     */
    private boolean loadingMore = false;
    public ImageView emptyView;
    public ImageView loadingView;

    /**
     * Next page to request, starting at 1. search and pull-to-refresh reset it to 1, and each
     * accepted answer raises it by one, so it is one ahead of the last page shown.
     */
    public int page = 1;
    public int pageSize = 10;
    public String sortFields = "created_at,project_number,name,plevel,last_fellow_time,status,company_name,ae_organization_name,examine_name,examine_time";
    /**
     * search falls back to this same list when it is given "0" or an empty value.
     */
    public String pageSizes = "100,10,15,20,30,50";
    /**
     * Current search text; isFilterChanged compares each answer's filter against it.
     */
    public String searchWord;
    public String filterCode = "200";

    /**
     * Maps plevel ids to names for proLevelName; only a non-empty showProjectLinkages answer
     * replaces it.
     */
    public List<LinkageVo> organizationList = new ArrayList<>();
    /**
     * Maps clevel ids to names for companyLevelName; filled by showProjectLinkageAlt.
     */
    public List<LinkageVo> levelList = new ArrayList<>();

    /**
     * Optional; when set, it receives the total row count from each accepted answer.
     */
    public CountCallback callback;

    public ProjectSubList1Fragment() {
    }

    public void setCallback(CountCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pro_sublist1_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The string is passed as given. The first page is requested only when showProjectLinkages
        // answers, so without that answer the list stays empty.
        getPresenter().requestProjectGroups("[102,208]");
    }

    public final void initViews() {

        // The views are looked up in the host activity, not in root, so these ids must already be
        // in the activity's layout when onActivityCreated runs. A missing id gives null here and a
        // NullPointerException on the next line.
        pullList = (PullToRefreshList) getActivity().findViewById(R.id.pull_list);
        recyclerView = pullList.getList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built over items itself, which is why showProjectListAlt edits items in
        // place and then notifies.
        adapter = new ProjectListAdapter(getContext(), items);
        adapter.setActionListener(this);
        // This list uses mode 0; the second list fragment uses mode 1 with the same adapter class.
        adapter.setMode(0);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh arrives through this handler's onFail. Restarting at page 1 makes the
        // answer clear items and scroll to the top.
        pullList.setmUpdateHandle(new FailCallback() {
            @Override
            public void onFail() {
                page = 1;
                reload(ProjectSubList1Fragment.this);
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
                    // Set before the request so repeated idle events at the bottom send no second
                    // request until showProjectListAlt or showError clears it.
                    loadingMore = true;
                    adapter.setFooterState(adapter.footerStateItem);
                    adapter.notifyDataSetChanged();
                    reload(ProjectSubList1Fragment.this);
                }
            }
        });

        emptyView = (ImageView) getActivity().findViewById(R.id.empty_view);
        loadingView = (ImageView) getActivity().findViewById(R.id.loading_view);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.loading_view)
                .skipMemoryCache(true);
        // skipMemoryCache makes Glide decode the loading drawable again instead of reusing a
        // cached copy.
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(options).into(loadingView);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts a new search from page 1. The answer replaces the current rows because page is 1 when
     * it arrives.
     */
    public void search(String groupId, String pageSizes, String searchWord) {
        this.projectId = groupId;
        this.pageSizes = pageSizes;
        // "0" or an empty value falls back to the default list of page sizes.
        if("0".equals(this.pageSizes) || StringUtils.isEmpty(this.pageSizes)) {
            this.pageSizes = "100,10,15,20,30,50";
        }
        this.searchWord = searchWord;
        page = 1;
        loadData();

    }

    public static void reload(final ProjectSubList1Fragment frag) {
        frag.loadData();
    }

    @Override
    public void showProjectListAlt(final ProjectListVo result, final String filter) {
        // Every change to items, the adapter and the views is posted to the UI thread, whatever
        // thread the presenter answers on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before the stale check, so even a dropped answer lets the next scroll to
                // the bottom load again.
                loadingMore = false;
                // 只处理与当前搜索词一致的结果
                if (result != null && !checkFilterChanged(ProjectSubList1Fragment.this, filter)) {
                    if (result.getPage()!=null) {
                        String total = result.getPage().getTotal();
                        if(callback!=null) {
                            callback.onCountChanged(total, 0);
                        }
                        // Example: page 2 with totalPage "2" gives true, and page 1 with totalPage
                        // "3" gives false. totalPage must be a decimal integer string, or
                        // Integer.valueOf throws NumberFormatException.
                        isLastPage = (page >= Integer.valueOf(result.getPage().getTotalPage())) ? true : false;
                    }
                    if (result.getData()!=null &&
                            !result.getData().isEmpty()) {
                        if (page == 1)
                            items.clear();
                        // Removes the footer placeholder left by the previous page. Example: 10
                        // rows plus the footer is 11; removing the footer leaves 10; 10 more rows
                        // make 20; the new footer makes 21. On page 1 the list was just cleared,
                        // so nothing is removed.
                        if (items.size() > 0) {
                            items.remove(items.size() - 1);
                        }

                        // Each row takes the name of the first entry whose id matches. If
                        // levelList has not arrived yet, the row keeps no company level name.
                        for (ProjectListItemVo projectListItemVo : result.getData()) {
                            for (LinkageVo item : levelList) {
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
                    // A first page, whether from a search or a refresh, always starts at the top
                    // of the list.
                    if (page == 1) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(0,0);
                    }
                    // Advances even for an empty page or missing data, as long as the answer was
                    // not null or stale.
                    page++;
                }
                // Runs for every answer, including dropped ones, so the pull indicator always
                // stops.
                pullList.onRefreshComplete();
                if (items.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                // Hidden after the first answer; nothing in this class shows it again.
                loadingView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Left empty: this list receives its rows through showProjectListAlt instead.
     */
    @Override
    public void showProjectList(final ProjectListVo result, final String filter) {
    }

    @Override
    public void showProjectLinkages(final List<LinkageVo> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty answer keeps the old organization list, but the reload below
                // runs in every case.
                if (list != null &&
                        !list.isEmpty()) {
                    organizationList.clear();
                    organizationList.addAll(list);
                }
                // This reload loads the first page. Each later answer here reloads the current
                // page as well.
                reload(ProjectSubList1Fragment.this);
            }
        });
    }

    @Override
    public void showProjectLinkageAlt(final List<LinkageVo> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does not reload, so rows loaded before this answer keep no company level name
                // until they are fetched again.
                if (list != null &&
                        !list.isEmpty()) {
                    levelList.clear();
                    levelList.addAll(list);
                }
            }
        });
    }

    /**
     * Treats null and "" as the same value. Example: filter "" and searchWord null gives false;
     * filter "ab" and searchWord "abc" gives true.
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

    public static Boolean checkFilterChanged(final ProjectSubList1Fragment frag, String filter) {
        return frag.isFilterChanged(filter);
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
        // The id and token are joined into the query string as they are, without encoding.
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
     * The name parameter is not used; only the id reaches the opened screen.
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
     * Sends the current field values. A later change to page or searchWord before the answer
     * arrives decides whether showProjectListAlt keeps that answer.
     */
    public final void loadData() {
        getPresenter().queryProjectsFiltered(page, pageSize, projectId, null, searchWord,pageSizes, sortFields, filterCode);
    }

    /**
     * Only stores the value; the new page sizes are sent on the next loadData.
     */
    public void setPageSizes(String pageSizes) {
        this.pageSizes = pageSizes;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void showProjectOptions(List<LinkageVo> list) {

    }

    /**
     * Only clears loadingMore, so a later scroll to the bottom can try again. page, items and the
     * views stay as they were.
     */
    @Override
    public void showError(String message) {
        loadingMore = false;
    }

}
