/*
 * Right-side filter panel for a project list, with two multi-select grids (progress and status)
 * and a keyword field. Each grid tap updates a list of selected ids, passes it to that grid's
 * adapter for highlighting and rebuilds a comma-joined string. Confirm hands both strings and the
 * keyword to ProjectFilterCallback. setFilter restores an earlier selection from such strings and
 * needs the adapters built by the constructor. Confirm and reset both close the panel after
 * notifying the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.LinkageVo;

import app.adapter.LinkageFilterAdapter;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表筛选对话框
 */
public class ProjectListFilterDialog extends Dialog implements View.OnClickListener {

    public Window window = null;
    public TextView statusLabel;
    public RecyclerView statusList;
    public RecyclerView progressList;

    public TextView resetView;
    public TextView confirmView;
    public EditText searchEdit;
    public LinkageFilterAdapter statusAdapter;
    public LinkageFilterAdapter progressAdapter;
    public ProjectFilterCallback callback;
    /**
     * Replaced in the constructor by the caller's list, which the status adapter then displays.
     */
    public List<LinkageVo> statusItems = new ArrayList<>();
    public List<LinkageVo> progressItems = new ArrayList<>();
    /**
     * Ids currently chosen in the progress grid, in tap order. After a tap, "0" never sits beside
     * other ids, though setFilter can load any mix.
     */
    public List<String> selectedProgress = new ArrayList<>();
    public List<String> selectedStatus = new ArrayList<>();
    public Context context;

    /**
     * Comma-joined form of selectedProgress. It is rebuilt on each progress tap and overwritten by
     * setFilter, and stays null until one of those runs.
     */
    public String progressValue;
    public String statusValue;


    public ProjectListFilterDialog(Context context, List<LinkageVo> progressItems, List<LinkageVo> statusItems) {
        super(context, R.style.dialog);
        this.context = context;
        // Both lists must be assigned before initViews, which hands them to the adapters.
        this.progressItems = progressItems;
        this.statusItems = statusItems;
        setContentView(R.layout.project_list_filter);
        initViews();

        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams param = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // Full height with wrapped width and right gravity places the panel along the right edge.
        // Touching outside it closes the dialog.
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        //对话框靠右显示
        param.gravity = Gravity.RIGHT;
        window.setAttributes(param);
        window.setWindowAnimations(R.style.PopupTopAnimRight);
        setCanceledOnTouchOutside(true);
    }

    public final void initViews() {
        progressList = findViewById(R.id.progress_recycler);
        GridLayoutManager fileLayoutManager2 = new GridLayoutManager(context, 2);
        progressList.setLayoutManager(fileLayoutManager2);
        progressAdapter = new LinkageFilterAdapter(context, progressItems);
        progressAdapter.setOnFilterListener(new LinkageFilterAdapter.OnFilterListener() {
            @Override
            public void onFilterSelected(String name) {
                // "0" is an exclusive choice: tapping it clears every other progress id, and
                // tapping any other id drops "0". For example, with ["2","3"] selected, tapping
                // "0" gives ["0"], and tapping "5" next gives ["5"]. Tapping an id that is already
                // selected removes it.
                if ("0".equals(name)) {
                    if (selectedProgress.indexOf(name) == -1) {
                        selectedProgress.clear();
                        selectedProgress.add(name);
                    } else {
                        selectedProgress.remove(name);
                    }
                } else {
                    if (selectedProgress.indexOf(name) == -1) {
                        selectedProgress.add(name);
                        selectedProgress.remove("0");
                    } else {
                        selectedProgress.remove(name);
                    }
                }
                // The adapter gets the current selection and is redrawn in full, so every cell's
                // highlight matches the list.
                progressAdapter.setSelectedNames(selectedProgress);
                progressAdapter.notifyDataSetChanged();

                // Joins with no trailing separator: ["2","5"] becomes "2,5", and an empty
                // selection becomes "".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectedProgress.size(); i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(selectedProgress.get(i));
                }
                progressValue = builder.toString();
            }
        });
        progressList.setAdapter(progressAdapter);

        statusLabel = findViewById(R.id.pro_filter_status);
        statusList = findViewById(R.id.status_recycler);
        GridLayoutManager fileLayoutManager = new GridLayoutManager(context, 2);
        statusList.setLayoutManager(fileLayoutManager);
        statusAdapter = new LinkageFilterAdapter(context, statusItems);
        statusAdapter.setOnFilterListener(new LinkageFilterAdapter.OnFilterListener() {
            @Override
            public void onFilterSelected(String name) {
                // Applies the same exclusive-"0" rule as the progress grid, this time to status
                // ids.
                if ("0".equals(name)) {
                    if (selectedStatus.indexOf(name) == -1) {
                        selectedStatus.clear();
                        selectedStatus.add(name);
                    } else {
                        selectedStatus.remove(name);
                    }
                } else {
                    if (selectedStatus.indexOf(name) == -1) {
                        selectedStatus.add(name);
                        selectedStatus.remove("0");
                    } else {
                        selectedStatus.remove(name);
                    }
                }
                statusAdapter.setSelectedNames(selectedStatus);
                statusAdapter.notifyDataSetChanged();

                // For example, ["1","4"] yields a statusValue of "1,4", and clearing every status
                // yields "".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectedStatus.size(); i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(selectedStatus.get(i));
                }
                statusValue = builder.toString();
            }
        });
        statusList.setAdapter(statusAdapter);

        resetView = findViewById(R.id.pro_filter_reset);
        resetView.setOnClickListener(this);
        confirmView = findViewById(R.id.pro_filter_confrim);
        confirmView.setOnClickListener(this);
        searchEdit = findViewById(R.id.search_edit);
    }

    public void setCallback(ProjectFilterCallback callback) {
        this.callback = callback;
    }

    /**
     * Restores the panel from earlier confirmed values. Each string is stored as given and split
     * on commas into its selection list, so "2,5" selects ids "2" and "5". A null or empty string
     * clears that selection.
     */
    public void setFilter(String progressValue, String statusValue, String keyword) {
        this.progressValue = progressValue;
        selectedProgress.clear();
        if (!StringUtils.isEmpty(progressValue)) {
            String[] progresses = progressValue.split(",");
            if (progresses != null && progresses.length != 0) {
                for (int i = 0; i < progresses.length; i++) {
                    selectedProgress.add(progresses[i]);
                }
            }
        }
        progressAdapter.setSelectedNames(selectedProgress);
        progressAdapter.notifyDataSetChanged();


        this.statusValue = statusValue;
        selectedStatus.clear();
        if (!TextUtils.isEmpty(statusValue)) {
            String[] statuses = statusValue.split(",");
            if (statuses != null && statuses.length != 0) {
                for (int i = 0; i < statuses.length; i++) {
                    selectedStatus.add(statuses[i]);
                }
            }
        }
        statusAdapter.setSelectedNames(selectedStatus);
        statusAdapter.notifyDataSetChanged();

        // The status section is made visible on every call, whatever its state was before.
        statusLabel.setVisibility(View.VISIBLE);
        statusList.setVisibility(View.VISIBLE);


        // A non-empty keyword is restored with the cursor after its last character; otherwise the
        // field is cleared.
        if (!StringUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
        } else {
            searchEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm sends the current joined strings and keyword text. These strings are null if
            // neither a tap nor setFilter has set them.
            case R.id.pro_filter_confrim:
                if (callback != null) {
                    callback.onConfirm(progressValue, statusValue, searchEdit.getText().toString());
                }
                break;
            // Reset only tells the callback; this dialog's selections are left as they are until
            // the next setFilter.
            case R.id.pro_filter_reset:
                if (callback != null) {
                    callback.reset();
                }
                break;
            default:
                // Unknown ids return before dismiss, so only confirm and reset close the panel.
                return;
        }
        this.dismiss();
    }

    public interface ProjectFilterCallback {
        void onConfirm(String progress, String status, String keyword);

        void reset();
    }
}
