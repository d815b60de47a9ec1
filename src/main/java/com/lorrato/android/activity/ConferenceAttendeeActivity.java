/*
 * Lets the user pick conference attendees from a staff list grouped by capital letter, then
 * returns the picks to the caller under the "select_staff" extra. onCreate reads any preselected
 * staff from the launching intent, builds the alphabetical list, the horizontal strip of picks and
 * the search panel, then asks the presenter for staff. showConferenceStaff flattens the loaded
 * groups into allStaff, maps the preselected entries onto the loaded objects and fills the letter
 * sidebar. The adapters share the activity's lists, which are therefore cleared and refilled in
 * place rather than replaced. When selectedStaff is non-empty its last element is a blank
 * placeholder tile that opens search, and the selection methods remove and re-add it around each
 * change.
 */
package com.lorrato.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.custom.dd_sidebar.SideBar;
import com.lorrato.android.entity.ConferenceStaffDetailVo;
import com.lorrato.android.entity.ConferenceStaffVo;

import app.adapter.AttendeeAdapter;
import app.adapter.AttendeeAdapter2;
import app.adapter.AttendeeAdapter3;
import app.base.MvpActivity;
import app.dialog.EmptyMarker;
import app.dialog.SectionDecoration;
import app.presenter.ConferenceStaffPresenter;
import app.util.DensityUtils;
import app.view.ConferenceStaffView;

import java.util.ArrayList;

/**
 * Implements the presenter's view callbacks and the click listeners of the list and selection
 * adapters, so list events land in methods of this class.
 */
public class ConferenceAttendeeActivity extends MvpActivity<ConferenceStaffView, ConferenceStaffPresenter> implements ConferenceStaffView, AttendeeAdapter.SelectListener, AttendeeAdapter2.OnAttendeeClickListener, EmptyMarker {

    @BindView(R.id.attendee_recyclerview)
    public RecyclerView attendee_recyclerview;

    //搜索区域
    @BindView(R.id.search_linear)
    public RelativeLayout search_linear;
    //选中列表区域
    @BindView(R.id.attendee_select)
    public RecyclerView attendee_select;

    // 搜索区域 - 结果部分
    // 搜索结果区域
    public LinearLayout searchResultLayout;
    //搜索结果列表
    public RecyclerView searchRecycler;
    //搜索列表适配器
    public AttendeeAdapter3 searchAdapter;
    //结果取消按钮
    public TextView searchCancelView;
    //搜索编辑框
    public EditText searchEdit;

    //右边点击按钮
    @BindView(R.id.conference_attendee_select)
    public TextView conference_attendee_select;
    @BindView(R.id.divider)
    public ImageView divider;

    @BindView(R.id.search_cancel)
    public TextView search_cancel;
    @BindView(R.id.search_edit)
    public TextView search_edit;

    @BindView(R.id.sidebar)
    public SideBar sidebar;

    @BindView(R.id.sidebar_pop_text)
    public TextView popText;

    public AttendeeAdapter attendeeAdapter;
    public AttendeeAdapter2 selectAdapter;

    public LinearLayoutManager attendeeLayoutManager;
    public LinearLayoutManager selectLayoutManager;
    /**
     * Set true by the first letter change on the sidebar. The letter popup stays hidden until
     * then.
     */
    public Boolean touching = false;
    /**
     * Holds one capital per entry of allStaff, in the same order. SectionDecoration holds this
     * list, so rebuildNameList refills it in place.
     */
    public ArrayList<String> names = new ArrayList<>();
    /**
     * Distinct capitals in first-seen order, handed to the sidebar as its letters.
     */
    public ArrayList<String> uniqueNames = new ArrayList<>();

    /**
     * Sent with the department picker launch and matched again in onActivityResult.
     */
    public int requestCode = 2;
    /**
     * The current picks shown in the horizontal strip. When non-empty, the last entry is the blank
     * placeholder appended by refreshSelectedCount, so the real picks number size - 1.
     */
    public ArrayList<ConferenceStaffDetailVo> selectedStaff = new ArrayList<>();

    //请求到的联系人详细信息合集list
    public ArrayList<ConferenceStaffDetailVo> allStaff = new ArrayList<>();
    //请求到的联系人信息合集
    public ArrayList<ConferenceStaffVo> staffGroups = new ArrayList<>();
    //初始化搜索结果列表
    public ArrayList<ConferenceStaffDetailVo> searchResults = new ArrayList<>();


    /**
     * Walks allStaff and keeps each capital the first time it appears; for example, capitals A, A,
     * B, A give [A, B]. The returned list is the uniqueNames field itself, not a copy.
     */
    public final ArrayList<String> collectUniqueNames() {
        uniqueNames.clear();
        for (ConferenceStaffDetailVo entry : allStaff) {
            String name = entry.getCapital();
            if (uniqueNames.indexOf(name) == -1) {
                uniqueNames.add(name);
            }
        }
        return uniqueNames;
    }


    public void loadSelectedStaff() {
        // The extra is cast unchecked. A missing or empty extra leaves a fresh empty list, so
        // later code never sees null here.
        selectedStaff = (ArrayList<ConferenceStaffDetailVo>) getIntent().getSerializableExtra("select_staff");
        if (selectedStaff == null || selectedStaff.isEmpty()) {
            selectedStaff = new ArrayList<>();
        }
    }

    public void setupAttendeeViews() {
        // Runs after loadSelectedStaff so that selectAdapter gets the final selectedStaff
        // instance. allStaff and names are still empty at this point and are filled in place
        // later.
        attendeeLayoutManager = new LinearLayoutManager(this);
        attendee_recyclerview.setLayoutManager(attendeeLayoutManager);
        attendeeAdapter = new AttendeeAdapter(this, allStaff);
        attendeeAdapter.setListener(this::onItemSelected);
        attendee_recyclerview.setAdapter(attendeeAdapter);
        attendee_recyclerview.addItemDecoration(new SectionDecoration(names, this));

        selectLayoutManager = new LinearLayoutManager(this);
        selectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attendee_select.setLayoutManager(selectLayoutManager);
        selectAdapter = new AttendeeAdapter2(this, selectedStaff);
        selectAdapter.setOnAttendeeClickListener(this);
        attendee_select.setAdapter(selectAdapter);
        //字母
        sidebar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sidebar.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        });
        sidebar.setOnTouchingLetterChangedListener(new SideBar.SideBarListener() {
            @Override
            public void onTouchReleased() {
                popText.setVisibility(View.GONE);
            }

            @Override
            public void onShowLetter(int y, String s) {
                // The popup shows only after a letter has been chosen and only when more than one
                // distinct capital exists.
                if (!touching || uniqueNames.size() <= 1) {
                    return;
                }
                popText.setText(s);
                // Centres the popup on the touch y and shifts it down 5dp. For example, y = 200px,
                // popup height 40px and 5dp = 10px give topMargin 200 - 20 + 10 = 190px.
                int screenUnit = DensityUtils.dp2px(ConferenceAttendeeActivity.this, 5.0F);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popText.getLayoutParams();
                params.topMargin = y - popText.getHeight() / 2 + screenUnit;
                popText.setLayoutParams(params);
                popText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLetterChanged(String letter) {
                touching = true;
                if (attendeeAdapter.getItemCount() > 0) {
                    // Scrolls so the first entry with this capital sits at the top. A result of -1
                    // means no entry has it, and the list stays where it is.
                    int position = attendeeAdapter.positionForLetter(letter.charAt(0));
                    if (position != -1) {
                        attendeeLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    attendeeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final void setupSearchViews() {
        // 搜索区域 - 结果部分
        // 搜索结果区域
        searchResultLayout = (LinearLayout) findViewById(R.id.search_result_li);
        //搜索结果列表
        searchRecycler = (RecyclerView) findViewById(R.id.attendee_searchselect);
        //搜索列表适配器
        searchAdapter = new AttendeeAdapter3(this, searchResults);
        // Picking a search hit adds it to the selection and then closes the panel. The hit is read
        // from searchResults before that list is cleared further down.
        searchAdapter.setOnItemClickListener(new AttendeeAdapter3.OnAttendeeClickListener() {
            @Override
            public void onItemSelected(int index) {
                selectStaff(searchResults.get(index));
                //清除搜索条件，关闭搜索框并收起键盘
                search_edit.setText("");

                searchResultLayout.setVisibility(View.GONE);
                searchEdit.clearFocus();
                // Emptying the edit box also fires the text watcher, which runs
                // filterSearchResults with an empty query.
                searchEdit.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        searchRecycler.setLayoutManager(searchLayoutManager);
        searchRecycler.setAdapter(searchAdapter);
        //结果取消按钮
        searchCancelView = (TextView) findViewById(R.id.search_cancel);
        // searchEdit is assigned further down, but this listener only reads it on a click, after
        // the method has finished.
        searchCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        //搜索编辑框
        searchEdit = (EditText) findViewById(R.id.search_result_edit);
        // Every text change refilters the whole of allStaff from scratch.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                filterSearchResults(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void rebuildNameList() {
        // Cleared and refilled rather than replaced, because SectionDecoration holds this list
        // instance.
        names.clear();
        for (int i = 0; i < allStaff.size(); i++) {
            ConferenceStaffDetailVo vo = allStaff.get(i);
            names.add(vo.getCapital());
        }
    }

    public void mergeSelectedStaff() {
        // Nothing needs reconciling when no picks came in with the intent.
        if (selectedStaff == null || selectedStaff.isEmpty()) {
            return;
        }
        ArrayList<ConferenceStaffDetailVo> temp = new ArrayList<>();
        // Replaces each incoming pick with the loaded object that has the same id, so isSelect is
        // set on the instances the list adapter shows. Picks with an empty id or no match are
        // dropped, and an id present in several groups yields one entry per match.
        for (ConferenceStaffDetailVo sel : selectedStaff) {
            for (ConferenceStaffVo contact : staffGroups) {
                for (ConferenceStaffDetailVo inner : contact.getList()) {
                    if (!TextUtils.isEmpty(sel.getId()) && sel.getId().equals(inner.getId())) {
                        inner.setIsSelect(true);
                        temp.add(inner);
                    }
                }
            }
        }
        // Refilled in place because selectAdapter holds this list.
        selectedStaff.clear();
        selectedStaff.addAll(temp);
        // Called on a placeholder-free list, so the count shown is the real number of picks before
        // the placeholder is appended.
        refreshSelectedCount();
        if (selectAdapter != null) {
            selectAdapter.notifyDataSetChanged();
            selectLayoutManager.scrollToPositionWithOffset(selectedStaff.size() - 1, 0);
        }
    }


    public void refreshSelectedCount() {
        // Callers must already have removed any old placeholder, because n is read before a new
        // one is appended. For example, two picks show "完成(2)" and leave a list of three.
        int n = selectedStaff.size();
        if (n > 0) {
            conference_attendee_select.setText("完成(" + n + ")");
            conference_attendee_select.setBackgroundResource(R.drawable.login_enable_bg);
            conference_attendee_select.setClickable(true);
        } else {
            conference_attendee_select.setText("完成");
            conference_attendee_select.setBackgroundResource(R.drawable.bg_gray_notify);
            conference_attendee_select.setClickable(false);
        }
        // The append comes after the label is set, so a non-empty list ends with one blank entry
        // when this returns.
        if (selectedStaff != null && selectedStaff.size() > 0) {
            search_linear.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            //选人结束后最后添加一个空的{}，用于空白占位
            ConferenceStaffDetailVo vo = new ConferenceStaffDetailVo();
            selectedStaff.add(vo);
        } else {
            search_linear.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
    }


    /**
     * This callback and showError and showMessage below have empty bodies, so they produce no
     * visible effect.
     */
    @Override
    public void onSessionExpired() {

    }

    //搜索结果项选中
    public void selectStaff(ConferenceStaffDetailVo vo) {
        // An entry already marked selected is ignored entirely.
        if (!vo.getIsSelect()) {
            vo.setIsSelect(true);
            if (selectedStaff.indexOf(vo) == -1) {
                // Under the placeholder rule the size is 0 or at least 2, so this drops only the
                // placeholder. refreshSelectedCount puts it back after the new pick is added.
                if (selectedStaff.size() > 1) {
                    selectedStaff.remove(selectedStaff.size() - 1);
                }
                selectedStaff.add(vo);
            }
            refreshSelectedCount();
            if (attendeeAdapter != null) {
                attendeeAdapter.notifyDataSetChanged();
            }
            if (selectAdapter != null) {
                selectAdapter.notifyDataSetChanged();
                // Scrolls to the last tile, the placeholder, so the input area stays in view.
                selectLayoutManager.scrollToPositionWithOffset(selectedStaff.size() - 1, 0);
            }
        }
    }

    @Override
    public void showError(String key) {

    }

    @Override
    public void showMessage(String key) {

    }

    @Override
    public void onItemSelected(int index) {
        //先移除占位符,后面再add进去
        if (selectedStaff.size() > 0) {
            // For example, two picks plus the placeholder (size 3) drop to 2, a new pick makes 3,
            // and refreshSelectedCount then shows 完成(3) and grows the list to 4.
            selectedStaff.remove(selectedStaff.size() - 1);
        }
        // The entry's isSelect flag decides the direction: set means add it if absent, clear means
        // remove it if present.
        ConferenceStaffDetailVo vo = allStaff.get(index);
        if (vo.getIsSelect()) {
            if (selectedStaff.indexOf(vo) == -1) {
                selectedStaff.add(vo);
            }
        } else {
            if (selectedStaff.indexOf(vo) != -1) {
                selectedStaff.remove(vo);
            }
        }

        //刷新选中人数
        refreshSelectedCount();


        //刷新选中列表
        if (selectAdapter != null) {
            selectAdapter.notifyDataSetChanged();
            if (selectedStaff.size() > 0) {
                selectLayoutManager.scrollToPositionWithOffset(selectedStaff.size() - 1, 0);
            }
        }
    }

    @Override
    public void onAttendeeClick(int position) {
        // The last position is the placeholder tile; any other position is a real pick.
        if (position != selectedStaff.size() - 1) {
            //非点击输入框...区域，而是点击某个已选中实体,移除选中，
            ConferenceStaffDetailVo vo = selectedStaff.get(position);
            vo.setIsSelect(false);

            // Removes by index, not by object.
            selectedStaff.remove(position);

            // A size of 1 here means only the placeholder remains, so the list is emptied to keep
            // the rule that an empty selection has no placeholder.
            if (selectedStaff.size() == 1) {
                selectedStaff.clear();

                search_linear.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else if (selectedStaff.size() > 1) {
                search_linear.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }

            selectAdapter.notifyDataSetChanged();
            attendeeAdapter.notifyDataSetChanged();

        } else {
            //点击选中输入区域，
            searchResultLayout.setVisibility(View.VISIBLE);

            searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, 0);
        }

        // The label is computed directly from the size minus one for the placeholder.
        // refreshSelectedCount is not used here because it would append another placeholder.
        int selectNum = selectedStaff.size();
        if (selectNum > 1) {
            conference_attendee_select.setText("完成(" + (selectNum - 1) + ")");
            conference_attendee_select.setBackgroundResource(R.drawable.login_enable_bg);
            conference_attendee_select.setClickable(true);
        } else {
            conference_attendee_select.setText("完成");
            conference_attendee_select.setBackgroundResource(R.drawable.bg_gray_notify);
            conference_attendee_select.setClickable(false);
        }
    }


    @Override
    public void showConferenceStaff(final ArrayList<ConferenceStaffVo> groups) {
        // Posted to the UI thread because the body touches views and adapters.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty response leaves the current lists untouched.
                if (groups != null && !groups.isEmpty()) {
                    // Groups are appended to whatever staffGroups already holds.
                    staffGroups.addAll(groups);
                    // Order matters: merging reads staffGroups, and allStaff must be rebuilt
                    // before the name list and the sidebar letters are derived from it.
                    mergeSelectedStaff();
                    rebuildStaffDetails();
                    rebuildNameList();
                    sidebar.setLetters(collectUniqueNames());
                    if (attendeeAdapter != null) {
                        attendeeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the department picker is handled. Its list is passed
        // straight back to this activity's caller, and this screen closes too.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            ArrayList<ConferenceStaffDetailVo> list = (ArrayList<ConferenceStaffDetailVo>) data.getSerializableExtra("select_staff");
            Intent intent = new Intent();
            intent.putExtra("select_staff", list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //具体操作
    public void onClick(View view) {
        switch (view.getId()) {
            // There is no break, so after setting the result this case falls through to finish and
            // confirming also closes the screen. The list returned still ends with the placeholder
            // when it is non-empty.
            case R.id.conference_attendee_select:
                Intent intent = new Intent();
                intent.putExtra("select_staff", selectedStaff);
                setResult(RESULT_OK, intent);
            // Back closes the screen without setting a result in this method.
            case R.id.conference_attendee_back:
                //退出当前界面
                this.finish();
                break;
            case R.id.search_edit:
                //搜索界面点击后直接出现软键盘，页面弹出
                searchResultLayout.setVisibility(View.VISIBLE);

                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
                break;
            // Closes the search panel: it hides the panel, drops focus and text, hides the
            // keyboard and empties the results.
            case R.id.search_result_cancel:
                searchResultLayout.setVisibility(View.GONE);
                searchEdit.clearFocus();
                searchEdit.setText("");
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                break;
            case R.id.select_depart_re:
                // The department picker receives the current picks, placeholder included, and
                // answers through onActivityResult.
                Intent intent2 = new Intent(ConferenceAttendeeActivity.this, ConferenceAttendeeDepartActivity.class);
                intent2.putExtra("select_staff", selectedStaff);
                startActivityForResult(intent2, requestCode);
                break;
            default:

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference_attendee_layout);
        // Binding must come before the setup steps, which read the bound fields. The search
        // panel's views are looked up separately in setupSearchViews.
        ButterKnife.bind(this);
        // 1. 加载选中人员
        loadSelectedStaff();
        // 2. 初始化列表视图
        setupAttendeeViews();
        // 3.搜索区域初始化
        setupSearchViews();
        // 4. 请求人员数据
        requestStaffList();
    }

    public void filterSearchResults(String query) {
        // Each call starts from an empty result list, and an empty query leaves it empty.
        searchResults.clear();
        if (TextUtils.isEmpty(query)) {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Uses a case-sensitive substring match on the name or the getPingYin value. For example,
        // query "zh" matches "zhangsan" but not "Zhang".
        for (ConferenceStaffDetailVo vo : allStaff) {
            if ((!TextUtils.isEmpty(vo.getName()) && vo.getName().contains(query)) ||
                    (!TextUtils.isEmpty(vo.getPingYin()) && vo.getPingYin().contains(query))) {
                searchResults.add(vo);
            }
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ConferenceStaffPresenter createPresenter() {
        return new ConferenceStaffPresenter();
    }

    public final void requestStaffList() {
        // Starts the staff load through the presenter. showConferenceStaff is the view callback
        // that takes a list of staff groups.
        getPresenter().loadStaffs();
    }


    public final void rebuildStaffDetails() {
        // Flattens the groups into allStaff in group order, in place, because AttendeeAdapter
        // holds this list.
        allStaff.clear();
        for (ConferenceStaffVo group : staffGroups) {
            for (ConferenceStaffDetailVo staff : group.getList()) {
                allStaff.add(staff);
            }
        }
    }


}
