/*
 * Lets the user pick a department from an organization tree, one tree level per instance of this
 * screen. On create it takes the current level from the "son" extra. If that extra is absent or
 * empty, it asks the presenter for the list, and the presenter hands it back through showOrgs.
 * Tapping a row opens a new instance for that node's children with startActivityForResult. When a
 * child screen returns RESULT_OK with "org_id" and "org_name", this instance passes the same pair
 * to its own caller and finishes, so a choice made deep in the tree unwinds the whole chain. The
 * confirm button returns the row the adapter marks as selected.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.OrgVo;

import app.adapter.OrgAdapter;
import app.base.MvpActivity;
import app.presenter.OrgListPresenter;
import app.view.OrgView;

import java.util.ArrayList;
import java.util.List;

public class AttendanceOrgSelectActivity extends MvpActivity<OrgView, OrgListPresenter> implements OrgView, OrgAdapter.OnOrgClickListener {

    @BindView(R.id.attendance_right)
    public TextView mOptionRight;
    @BindView(R.id.attendance_action)
    public TextView mTitle;
    @BindView(R.id.org_list)
    public RecyclerView mOrgList;
    @BindView(R.id.org_select)
    public TextView org_select;

    /**
     * Built in initViews over the orgs list; confirmSelection asks it for the selected row.
     */
    public OrgAdapter adapter;
    public String orgId = "";
    /**
     * Request code for child screens started in onOrgClick; onActivityResult acts only on results
     * carrying this code.
     */
    public int requestCode = 1;

    /**
     * Rows of the current level; readIntent may replace it with the passed child list, while
     * showOrgs refills it in place rather than swapping in a new list.
     */
    public List<OrgVo> orgs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.att_org_select_layout);
        ButterKnife.bind(this);
        // readIntent must run before initViews so the adapter is built over the passed children;
        // only a screen with nothing passed in fetches from the presenter.
        readIntent();
        initViews();
        if (orgs == null || orgs.isEmpty()) {
            loadOrgs();
        }
    }

    public final void initViews() {
        mOptionRight.setVisibility(View.GONE);
        mTitle.setText("部门选择");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mOrgList.setLayoutManager(manager);
        adapter = new OrgAdapter(this, orgs);
        adapter.setListener(this);
        mOrgList.setAdapter(adapter);
        // The confirm button is revealed only once there is at least one row to choose.
        if (orgs != null && !orgs.isEmpty()) {
            org_select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onOrgClick(int position) {
        // If the node has no children, the extra is null and the new screen falls back to loading
        // the list through the presenter.
        ArrayList<OrgVo> sons = orgs.get(position).getSon();
        Intent intent = new Intent(this, AttendanceOrgSelectActivity.class);
        intent.putExtra("son", sons);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showOrgs(List<OrgVo> list) {
        // Copies the presenter's list, then posts the view updates to the UI thread, because this
        // callback itself may run off it.
        if (orgs == null) {
            orgs = new ArrayList<>();
        }
        orgs.clear();
        orgs.addAll(list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orgs != null && !orgs.isEmpty()) {
                    org_select.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from a child org screen is handed upward; a cancelled child
        // leaves this screen open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("org_name");
            String id = data.getStringExtra("org_id");
            Intent intent = new Intent();
            intent.putExtra("org_name", name);
            intent.putExtra("org_id", id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.attendance_back) {
            finish();
        } else if (id == R.id.org_select) {
            confirmSelection();
        }
    }

    public void confirmSelection() {
        // The adapter reports -1 when no row is selected, and a toast is shown instead of
        // returning.
        int selectedPosition = adapter.getSelectedPosition();
        if (selectedPosition != -1) {
            orgId = orgs.get(selectedPosition).getOrganizationId();
            Intent intent = new Intent();
            intent.putExtra("org_id", orgId);
            intent.putExtra("org_name", orgs.get(selectedPosition).getName());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("请选择部门");
        }
    }

    @Override
    public OrgListPresenter createPresenter() {
        return new OrgListPresenter();
    }

    public final void loadOrgs() {
        getPresenter().loadOrgList();
    }

    /**
     * orgId is null when the caller passes no "org_id".
     */
    public final void readIntent() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("org_id");
        if (intent.getSerializableExtra("son") != null) {
            orgs = (List<OrgVo>) intent.getSerializableExtra("son");
        }
    }
}
