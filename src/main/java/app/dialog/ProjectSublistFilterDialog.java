/*
 * Right-side filter panel for a project sublist, with a single-choice progress grid, an
 * organization picker and a keyword field. The progress grid writes its choice straight into
 * progressValue. The organization row opens an OptionDialog over selectedItems, and its choice
 * comes back through onItemSelected into orgCode and orgName. setFilter restores earlier values
 * and uses the tab index to decide which sections appear. Confirm passes the current values to
 * SublistFilterCallback.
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

import app.adapter.LinkageFilterAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目子列表筛选对话框
 */
public class ProjectSublistFilterDialog extends Dialog implements View.OnClickListener, OptionDialog.ItemSelectListener {
    public Window window = null;
    public TextView progressLabel;
    public TextView orgTextView;
    public RecyclerView sublistView;

    public TextView resetView;
    public TextView confirmView;
    public EditText searchEdit;
    public LinkageFilterAdapter2 adapter;

    public SublistFilterCallback callback;
    public List<LinkageVo> items = new ArrayList<>();
    /**
     * Options for the organization picker. setSelectedItems fills this list, and it is handed to
     * the OptionDialog when that dialog is first created.
     */
    public ArrayList<LinkageVo> selectedItems = new ArrayList<>();
    public Context context;
    public TextView orgView;
    /**
     * Created on the first tap of the organization row and reused for later taps.
     */
    public OptionDialog orgDialog;
    /**
     * Value last reported by the progress grid; setFilter replaces null or empty with "0".
     */
    public String progressValue;
    public String orgCode;
    public String orgName;


    public ProjectSublistFilterDialog(Context context, List<LinkageVo> items) {
        super(context, R.style.dialog);
        this.context = context;
        // items must be set before initViews, which gives them to the grid adapter.
        this.items = items;
        setContentView(R.layout.project_sublist_filter);
        initViews();

        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams param = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        //对话框靠右显示
        param.gravity = Gravity.RIGHT;
        window.setAttributes(param);
        window.setWindowAnimations(R.style.PopupTopAnimRight);
        setCanceledOnTouchOutside(true);
    }

    public final void initViews() {
        progressLabel = findViewById(R.id.pro_filter_progress);
        sublistView = findViewById(R.id.progress_recycler);
        GridLayoutManager fileLayoutManager2 = new GridLayoutManager(context, 2);
        sublistView.setLayoutManager(fileLayoutManager2);
        adapter = new LinkageFilterAdapter2(context, items);
        adapter.setOnLevelSelectListener(new LinkageFilterAdapter2.OnLevelSelectListener() {
            @Override
            public void onLevelSelected(String value) {
                // Each grid selection overwrites progressValue, so confirm always sends the latest
                // choice.
                progressValue = value;
            }
        });
        sublistView.setAdapter(adapter);
        orgView = findViewById(R.id.pro_filter_org);
        orgView.setOnClickListener(this);
        orgTextView = findViewById(R.id.pro_filter_org_text);
        searchEdit = findViewById(R.id.search_edit);

        resetView = findViewById(R.id.pro_filter_reset);
        resetView.setOnClickListener(this);
        confirmView = findViewById(R.id.pro_filter_confrim);
        confirmView.setOnClickListener(this);
        searchEdit.clearFocus();
    }

    public void setCallback(SublistFilterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(Object item, int position) {
        if (item instanceof LinkageVo) {
            LinkageVo vo = (LinkageVo) item;
            orgCode = vo.getId();
            orgName = vo.getName();
            orgView.setText(orgName);
        }
    }

    /**
     * 设置过滤条件
     *
     * @param progressValue 进度
     * @param orgCode       机构Code
     * @param orgName       机构名称
     * @param keyword       关键字
     * @param tabIndex      标签索引
     */
    public void setFilter(String progressValue, String orgCode, String orgName, String keyword, int tabIndex) {
        this.progressValue = progressValue;
        // A null or empty value becomes "0", which the tab 2 loop then compares with each item's
        // id.
        if (TextUtils.isEmpty(this.progressValue)) {
            this.progressValue = "0";
        }

        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
        } else {
            searchEdit.setText("");
        }

        // Tabs 0 and 1 hide the progress and organization sections and keep orgCode and orgName
        // unchanged. Tab 2 shows both sections and restores the organization. Any other index
        // changes no visibility and keeps the previous organization.
        if (tabIndex == 0 || tabIndex == 1) {
            progressLabel.setVisibility(View.GONE);
            sublistView.setVisibility(View.GONE);
            orgView.setVisibility(View.GONE);
            orgTextView.setVisibility(View.GONE);
        } else if (tabIndex == 2) {
            if (!TextUtils.isEmpty(this.progressValue)) {
                // Selects the first item whose id equals progressValue. With no match, the
                // adapter's selection is left as it was before the redraw.
                for (int i = 0; i < items.size(); i++) {
                    if (this.progressValue.equals(items.get(i).getId())) {
                        adapter.setSelectedPosition(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            progressLabel.setVisibility(View.VISIBLE);
            sublistView.setVisibility(View.VISIBLE);
            orgView.setVisibility(View.VISIBLE);
            orgTextView.setVisibility(View.VISIBLE);

            // Stored even when empty, so confirming after this sends exactly what the caller
            // passed until another organization is picked.
            this.orgName = orgName;
            this.orgCode = orgCode;
            if (!TextUtils.isEmpty(orgName)) {
                orgView.setText(orgName);
            } else {
                // With no stored organization name, the row shows a prompt to tap and choose.
                orgView.setText("点击选择");
            }
        }
    }

    public void setSelectedItems(ArrayList<LinkageVo> items) {
        // Copies only while selectedItems is still empty, so the first non-empty list wins and
        // later calls are ignored. Null or empty input changes nothing.
        if (items != null && !items.isEmpty() && selectedItems.isEmpty()) {
            selectedItems.clear();
            selectedItems.addAll(items);
        }
    }

    @Override
    public void onClick(View v) {
        // An organization tap shows the picker over this panel. Confirm and reset notify the
        // callback. Unknown ids return early.
        switch (v.getId()) {
            case R.id.pro_filter_org:
                if (orgDialog == null) {
                    orgDialog = new OptionDialog<LinkageVo>(context, R.style.dialog, selectedItems);
                    orgDialog.setListener(this);
                }
                orgDialog.show();
                break;
            case R.id.pro_filter_confrim:
                if (callback != null) {
                    callback.onConfirm(progressValue, orgCode, orgName, searchEdit.getText().toString());
                }
                break;
            case R.id.pro_filter_reset:
                if (callback != null) {
                    callback.reset();
                }
                break;
            default:
                return;
        }
        // The organization case also reaches this point, so it is excluded here to keep the panel
        // open behind the picker.
        if (v.getId() != R.id.pro_filter_org)
            this.dismiss();
    }

    public interface SublistFilterCallback {
        void onConfirm(String progress, String orgCode, String orgName, String keyword);

        void reset();
    }
}
