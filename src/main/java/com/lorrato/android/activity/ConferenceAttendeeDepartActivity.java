/*
 * Lets the user pick conference attendees by organization. Org data arrives through
 * showConferenceOrgs, which ticks the staff passed in the launching intent and flattens the orgs
 * into one list for the main RecyclerView; an expanded org is followed by its staff. Selection is
 * kept in two places that are synced by hand: the isSelect flags on staff and orgs, and
 * selectedStaffs, the bottom horizontal strip, which ends with a blank placeholder whenever it is
 * non-empty. A pinned header mirrors the org of the topmost visible row, a search panel filters
 * all staff by name or pinyin, and the done button returns selectedStaffs as the result.
 */
package com.lorrato.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.lorrato.android.entity.ConferenceOrgVo;
import com.lorrato.android.entity.ConferenceStaffDetailVo;

import app.adapter.AttendeeAdapter2;
import app.adapter.AttendeeAdapter3;
import app.adapter.ConferenceAttendeeAdapter;
import app.base.MvpActivity;
import app.dialog.EmptyMarker;
import app.presenter.ConferenceOrgPresenter;
import app.view.ConferenceOrgView;

import java.util.ArrayList;

/**
 * 类描述:按机构选择参会人。
 */
public class ConferenceAttendeeDepartActivity
        extends MvpActivity<ConferenceOrgView, ConferenceOrgPresenter>
        implements ConferenceOrgView,
        ConferenceAttendeeAdapter.ConferenceSelectListener,
        AttendeeAdapter2.OnAttendeeClickListener,
        EmptyMarker {


    @BindView(R.id.search_cancel)
    public TextView search_cancel;

    @BindView(R.id.company_name)
    public TextView company_name;
    @BindView(R.id.depart_allextend_img)
    public ImageView depart_allextend_img;
    @BindView(R.id.attendee_recyclerview)
    public RecyclerView attendee_recyclerview;
    @BindView(R.id.conference_attendee_select)
    public TextView conference_attendee_select;
    @BindView(R.id.attendee_select)
    public RecyclerView attendee_select;
    @BindView(R.id.divider)
    public ImageView divider;

    @BindView(R.id.search_linear)
    public RelativeLayout search_linear;
    @BindView(R.id.depart_select)
    public ImageView depart_select;
    @BindView(R.id.depart_name)
    public TextView depart_name;
    @BindView(R.id.depart_extend)
    public LinearLayout depart_extend;
    @BindView(R.id.depart_extend_img)
    public ImageView extend_img;
    @BindView(R.id.depart_spined)
    public View depart_spined;
    /**
     * Horizontal manager of the bottom strip, kept in a field so every selection change can scroll
     * the strip to its last item, which is the placeholder.
     */
    public LinearLayoutManager selectedLayoutManager;

    // 1. 预选人员（用于回显）
    public ArrayList<ConferenceStaffDetailVo> initialStaff = new ArrayList<>();
    /**
     * Built over displayItems and orgs; taps on its rows come back to this activity as
     * onSelectDepart and onExpandDepart with an index into displayItems.
     */
    public ConferenceAttendeeAdapter departAdapter; // 包含机构+人员
    public int allExtendState = 0; // 0=全部折叠，1=全部展开
    // 2. 已选人员列表
    public ArrayList<ConferenceStaffDetailVo> selectedStaffs = new ArrayList<>();
    /**
     * Built over selectedStaffs; taps come back through onAttendeeClick with a position in that
     * list, where the last position is the placeholder.
     */
    public AttendeeAdapter2 selectedAdapter;

    // 3. 扁平化数据：机构 + 人员 混合列表
    public ArrayList<Object> displayItems = new ArrayList<>();
    // 4. 原始机构列表
    public ArrayList<ConferenceOrgVo> orgs = new ArrayList<>();

    // 5. 搜索结果
    public ArrayList<ConferenceStaffDetailVo> allStaffs = new ArrayList<>();    // 全量人员（用于搜索）
    /**
     * These search views are looked up with findViewById in initSearchViews rather than bound by
     * annotation, so they are null until that method has run.
     */
    public LinearLayout searchResultLayout; // 搜索结果容器
    public RecyclerView searchRecyclerView; // 搜索结果
    public TextView searchCancelView;
    public EditText searchEdit;

    /**
     * Refilled in place on each text change, because searchAdapter was built over this very list.
     */
    public ArrayList<ConferenceStaffDetailVo> searchResults = new ArrayList<>();   // 过滤后的搜索结果
    public AttendeeAdapter3 searchAdapter;


    /**
     * loadData calls loadOrgs on this presenter; org data reaches the screen only through
     * showConferenceOrgs.
     */
    @Override
    public ConferenceOrgPresenter createPresenter() {
        return new ConferenceOrgPresenter();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onSessionExpired() {

    }

    /**
     * Dispatches on view id for the search panel, back, done and expand-all actions.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_cancel:
                // 点击“取消”：隐藏搜索页
                searchResultLayout.setVisibility(View.GONE);
                searchEdit.clearFocus();
                // Setting empty text also fires the TextWatcher, so filterSearch runs with an
                // empty keyword before the explicit clear below.
                searchEdit.setText("");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                break;
            case R.id.conference_attendee_back:
                finish();
                break;
            case R.id.search_edit:
                // 显示搜索结果框
                searchResultLayout.setVisibility(View.VISIBLE); // 显示搜索结果
                searchEdit.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 0);
                // 首次点击时加载所有人员（从组织数据中提取）
                if (allStaffs.isEmpty()) {
                    // allStaffs is filled only while empty, from whatever orgs hold now; if the
                    // orgs have not arrived yet it stays empty and is filled on a later open.
                    // Staff listed under several orgs appear once per org.
                    for (ConferenceOrgVo vo : orgs) {
                        allStaffs.addAll(vo.getUserList());
                    }
                }
                break;
            case R.id.conference_attendee_select:
                // 返回当前已选人员（含末尾的空占位对象）
                Intent intent = new Intent();
                // With two people chosen the extra holds three entries, while the button reads a
                // count of 2.
                intent.putExtra("select_staff", selectedStaffs);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.depart_extend_li:
                // Switches between all collapsed and all expanded as one global state, ignoring
                // each org's own flag, then writes that state to every org.
                if (allExtendState == 0) {
                    allExtendState = 1;
                    depart_allextend_img.setBackgroundResource(R.drawable.arrow_down_fill);
                } else {
                    allExtendState = 0;
                    depart_allextend_img.setBackgroundResource(R.drawable.arrow_right_fill);
                }

                for (ConferenceOrgVo vo : orgs) {
                    vo.setIsExtend(allExtendState == 0 ? false : true);
                }
                rebuildDisplayItems();
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference_attendee_depart_layout);
        ButterKnife.bind(this);

        // Order matters: views must be bound first, and the selection to restore, both adapters
        // and the search views must exist before loadData, because the org callback uses all of
        // them.
        loadSelectedStaff();
        setupLists();
        initSearchViews();
        loadData();
    }

    //加载已选人员（回显）
    public void loadSelectedStaff() {
        // 未传入时用空列表兜底
        initialStaff = (ArrayList<ConferenceStaffDetailVo>) getIntent().getSerializableExtra("select_staff");
        if (initialStaff == null) {
            initialStaff = new ArrayList<>();
        }
    }

    //机构/员工列表，已选人员列表
    public void setupLists() {
        //左侧的机构列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        attendee_recyclerview.setLayoutManager(layoutManager);
        // The adapter is given displayItems and orgs themselves, which is why rebuildDisplayItems
        // clears and refills displayItems instead of replacing it.
        departAdapter = new ConferenceAttendeeAdapter(this, displayItems, orgs);
        departAdapter.setSelectListener(this);
        attendee_recyclerview.setAdapter(departAdapter);

        //底部已选人员
        selectedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        attendee_select.setLayoutManager(selectedLayoutManager);

        // Same for selectedStaffs: every path mutates that list in place and then notifies this
        // adapter.
        selectedAdapter = new AttendeeAdapter2(this, selectedStaffs);
        selectedAdapter.setOnAttendeeClickListener(this);
        attendee_select.setAdapter(selectedAdapter);
        attendee_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll refreshes the pinned header so it names the org of the row now at
                // the top.
                updateDepartHeader();
            }
        });
        depart_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the org owning the topmost visible row, so the header checkbox toggles
                // the whole org even when only its staff rows are at the top.
                int firstIndex = findFirstVisibleIndex();
                if (firstIndex < displayItems.size() - 1) {
                    Object item = displayItems.get(firstIndex);
                    if (item instanceof ConferenceStaffDetailVo) {
                        // onSelectDepart is handed the org's row index rather than the staff row,
                        // so it takes the whole-org branch.
                        int orgIndex = indexOfOrg(findOrgOf((ConferenceStaffDetailVo) item));
                        onSelectDepart(orgIndex);
                    } else if (item instanceof ConferenceOrgVo) {
                        onSelectDepart(firstIndex);
                    }
                    updateDepartHeader();
                }
            }
        });
        depart_extend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the toggle, the list is scrolled to the toggled org's row. That row keeps
                // its index, since only the org's own staff rows after it are added or removed.
                int firstIndex = findFirstVisibleIndex();
                if (firstIndex < displayItems.size()) {
                    Object item = displayItems.get(firstIndex);
                    if (item instanceof ConferenceStaffDetailVo) {
                        int orgIndex = indexOfOrg(findOrgOf((ConferenceStaffDetailVo) item));
                        onExpandDepart(orgIndex);
                        // A collapse removes the staff row, so the scroll target becomes the org
                        // row; e.g. with the top row 5 a staff member of the org at row 2, the
                        // list scrolls to row 2.
                        firstIndex = orgIndex;
                    } else if (item instanceof ConferenceOrgVo) {
                        onExpandDepart(firstIndex);
                    }
                    ((LinearLayoutManager) attendee_recyclerview.getLayoutManager())
                            .scrollToPositionWithOffset(firstIndex, 0);
                    updateDepartHeader();
                }
            }
        });
    }


    // ========== 搜索相关 ==========
    public final void initSearchViews() {
        // 搜索结果布局
        searchResultLayout = findViewById(R.id.search_result_li);
        searchRecyclerView = findViewById(R.id.attendee_searchselect);
        // Each search hit is selected through selectStaff, the same path that keeps the flags,
        // strip and org states in step.
        searchAdapter = new AttendeeAdapter3(this, searchResults);
        searchAdapter.setOnItemClickListener(new AttendeeAdapter3.OnAttendeeClickListener() {
            @Override
            public void onItemSelected(int position) {
                // 获取点击的人员
                ConferenceStaffDetailVo staff = searchResults.get(position);
                // 调用统一逻辑：更新底部已选列表，并关联到左侧列表
                selectStaff(staff);

                // 清空搜索结果，隐藏搜索框
                searchResultLayout.setVisibility(View.GONE);
                searchEdit.clearFocus();
                searchEdit.setText("");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                // The setText above already emptied the results through the watcher; this clear
                // leaves the same empty state.
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        searchRecyclerView.setLayoutManager(lm);
        searchRecyclerView.setAdapter(searchAdapter);

        // 搜索框
        searchCancelView = findViewById(R.id.search_cancel);
        searchCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the text; the watcher then empties the results, but the panel stays
                // open.
                searchEdit.setText("");
            }
        });
        searchEdit = findViewById(R.id.search_result_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, including setText calls made in code.
                filterSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //重建左侧机构逻辑
    public void rebuildDisplayItems() {
        // Example: org A expanded with staff a1 and a2, and org B collapsed, give [A, a1, a2, B].
        // Every org always gets a row, so indexOfOrg can find any org in orgs.
        displayItems.clear();
        for (ConferenceOrgVo org : orgs) {
            displayItems.add(org);
            if (org.getIsExtend()) {
                displayItems.addAll(org.getUserList());
            }
        }
        if (departAdapter != null) {
            departAdapter.notifyDataSetChanged();
        }
    }

    //更新组织选中状态（根据人员选中情况）
    public void updateOrgCheckStates() {
        // Tri-state per org from its staff flags: 2 of 5 ticked gives part-selected, 5 of 5 gives
        // selected, 0 gives neither. An org with no staff counts as none ticked.
        for (ConferenceOrgVo org : orgs) {
            int selectedCount = 0;
            for (ConferenceStaffDetailVo staff : org.getUserList()) {
                if (staff.getIsSelect()) {
                    selectedCount++;
                }
            }
            Boolean isSelect;
            if (selectedCount > 0 && selectedCount < org.getUserList().size()) {
                org.setIsPartSelect(true);
                isSelect = false;
            } else if (selectedCount > 0 && selectedCount == org.getUserList().size()) {
                org.setIsPartSelect(false);
                isSelect = true;
            } else if (selectedCount == 0) {
                org.setIsPartSelect(false);
                isSelect = false;
            } else {
                continue; // 不可能
            }
            org.setIsSelect(isSelect);
        }
    }

    //应用预选人员（回显已选）
    public void applyInitialSelection() {
        // With nothing to restore, selectedStaffs stays empty and gets no placeholder.
        if (initialStaff == null || initialStaff.isEmpty()) return;

        // Entries from the intent are matched to loaded staff by id, so the strip holds the loaded
        // objects, not the passed ones; entries with an empty id are skipped.
        for (ConferenceStaffDetailVo preSelect : initialStaff) {
            for (ConferenceOrgVo org : orgs) {
                for (ConferenceStaffDetailVo staff : org.getUserList()) {
                    if (!TextUtils.isEmpty(preSelect.getId()) && preSelect.getId().equals(staff.getId())) {
                        staff.setIsSelect(true);
                        selectedStaffs.add(staff);
                    }
                }
            }
        }
        // One placeholder goes after all matches; when nothing matched, the list stays empty.
        if (selectedStaffs != null && !selectedStaffs.isEmpty())
            selectedStaffs.add(new ConferenceStaffDetailVo());
        updateSubmitButton();    // 更新提交按钮文本（“( n )”）
        updateOrgCheckStates();    // 更新组织选中状态
        if (departAdapter != null) departAdapter.notifyDataSetChanged();    // 刷新适配器
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged();
            // Scrolls to the last index, the placeholder, so the tile that opens search stays in
            // view.
            selectedLayoutManager.scrollToPositionWithOffset(selectedStaffs.size() - 1, 0);
        }
    }

    //更新提交按钮状态
    public void updateSubmitButton() {
        // Subtracts the placeholder: e.g. three entries mean two people and a count of 2. With
        // zero or one entry the count is zero or less, and the list is cleared so no lone
        // placeholder remains.
        int size = selectedStaffs.size() - 1;
        if (size > 0) {
            conference_attendee_select.setText("完成" + "(" + size + ")");
            conference_attendee_select.setBackgroundResource(R.drawable.login_enable_bg);
            conference_attendee_select.setClickable(true);
        } else {
            conference_attendee_select.setText("完成");
            conference_attendee_select.setBackgroundResource(R.drawable.bg_gray_notify);
            conference_attendee_select.setClickable(false);
            selectedStaffs.clear();
        }
        // The search bar shows only while nothing is selected; otherwise the strip takes its place
        // and the divider is shown.
        if (selectedStaffs != null && selectedStaffs.size() > 0) {
            search_linear.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        } else {
            search_linear.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
    }

    //更新左侧机构信息
    public void updateDepartHeader() {
        // The pinned header follows the topmost visible row. A collapsed org at the top hides the
        // header, since that row already shows the org. An expanded org, or any staff row, shows
        // it with the org's name, expand icon and tri-state checkbox.
        int firstIndex = ((LinearLayoutManager) attendee_recyclerview.getLayoutManager())
                .findFirstVisibleItemPosition();
        if (firstIndex < displayItems.size()) {
            Object item = displayItems.get(firstIndex);
            if (item instanceof ConferenceOrgVo) {
                ConferenceOrgVo org = (ConferenceOrgVo) item;
                if (org.getIsExtend()) {
                    depart_spined.setVisibility(View.VISIBLE);
                    depart_name.setText(org.getName());
                    if (org.getIsExtend()) {
                        extend_img.setBackgroundResource(R.drawable.depart_closed);
                    } else {
                        extend_img.setBackgroundResource(R.drawable.depart_extend);
                    }
                    if (org.getIsSelect()) {
                        depart_select.setBackgroundResource(R.drawable.box_selected);
                    } else if (org.isPartSelect()) {
                        depart_select.setBackgroundResource(R.drawable.part_select);
                    } else {
                        depart_select.setBackgroundResource(R.drawable.box_unselected);
                    }
                } else {
                    depart_spined.setVisibility(View.GONE);
                }
            }
            if (item instanceof ConferenceStaffDetailVo) {
                depart_spined.setVisibility(View.VISIBLE);
                // The header shows the org that findOrgOf picks for this staff member.
                ConferenceOrgVo org = findOrgOf((ConferenceStaffDetailVo) item); // 根据人员找到所属机构
                depart_name.setText(org.getName());
                if (org.getIsExtend()) {
                    extend_img.setBackgroundResource(R.drawable.depart_closed);
                } else {
                    extend_img.setBackgroundResource(R.drawable.depart_extend);
                }
                if (org.getIsSelect()) {
                    depart_select.setBackgroundResource(R.drawable.box_selected);
                } else if (org.isPartSelect()) {
                    depart_select.setBackgroundResource(R.drawable.part_select);
                } else {
                    depart_select.setBackgroundResource(R.drawable.box_unselected);
                }
            }
        }
    }

    /**
     * Compares only org rows by organizationId and returns the row index in displayItems, or -1
     * when no row matches.
     */
    public int indexOfOrg(ConferenceOrgVo org) {
        for (int i = 0; i < displayItems.size(); i++) {
            Object item = displayItems.get(i);
            if (item instanceof ConferenceOrgVo && ((ConferenceOrgVo) item).getOrganizationId().equals(org.getOrganizationId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据人员找到所属机构（遍历所有机构，多个机构包含该人员时取最后一个）
     */
    public ConferenceOrgVo findOrgOf(ConferenceStaffDetailVo target) {
        // Matches staff by id and returns null when no org lists that id.
        ConferenceOrgVo result = null;
        for (ConferenceOrgVo org : orgs) {
            for (ConferenceStaffDetailVo staff : org.getUserList()) {
                if (target.getId().equals(staff.getId())) {
                    result = org;
                    break;
                }
            }
        }
        return result;
    }


    public final void loadData() {
        getPresenter().loadOrgs();
    }

    public int findFirstVisibleIndex() {
        LinearLayoutManager lm = (LinearLayoutManager) attendee_recyclerview.getLayoutManager();
        return lm.findFirstVisibleItemPosition();
    }

    //处理机构点击事件
    @Override
    public void onSelectDepart(int orgFirstIndex) {
        // Reached from row taps and from the header checkbox; the index must point into
        // displayItems as last built.
        Object item = displayItems.get(orgFirstIndex);
        if (item instanceof ConferenceOrgVo) {
            ConferenceOrgVo org = (ConferenceOrgVo) item;
            // 组织没有人员列表时不改变选中状态
            if (org.getUserList() != null && !org.getUserList().isEmpty()) {
                // 判断当前组织是否已全部或部分选中
                boolean isFullySelected = org.getIsSelect() || org.isPartSelect();
                // Part-selected counts here, so tapping a half-ticked org clears it rather than
                // completing it.
                if (isFullySelected) {
                    // 当前是全部或部分选中 → 取消选中所有人员
                    org.setIsSelect(false);
                    org.setIsPartSelect(false);
                    for (ConferenceStaffDetailVo staff : org.getUserList()) {
                        staff.setIsSelect(false);
                        // 从已选列表中移除该人员
                        if (selectedStaffs.indexOf(staff) != -1) {
                            selectedStaffs.remove(staff);
                        }
                    }
                } else {
                    // 当前是未选中 → 全选该组织下所有人员
                    org.setIsSelect(true);
                    org.setIsPartSelect(false);
                    //移除末尾的空占位
                    if (selectedStaffs.size() > 1) {
                        selectedStaffs.remove(selectedStaffs.size() - 1);
                    }
                    for (ConferenceStaffDetailVo staff : org.getUserList()) {
                        staff.setIsSelect(true);
                        // 添加到已选列表（避免重复添加，用 indexOf 判断）
                        if (selectedStaffs.indexOf(staff) == -1) {
                            selectedStaffs.add(staff);
                        }
                    }
                    selectedStaffs.add(new ConferenceStaffDetailVo());
                }
            }
        } else if (item instanceof ConferenceStaffDetailVo) {
            ConferenceStaffDetailVo staff = (ConferenceStaffDetailVo) item;
            // 切换人员选中状态
            staff.setIsSelect(!staff.getIsSelect());
            // 根据选中状态更新已选列表
            if (staff.getIsSelect()) {
                // 选中 → 添加到已选列表（避免重复添加，用 indexOf 判断）
                if (selectedStaffs.indexOf(staff) == -1) {
                    // Same placeholder handling as the org branch: the old placeholder is removed,
                    // the person is appended, then a fresh placeholder is added.
                    if (selectedStaffs.size() > 1) {
                        selectedStaffs.remove(selectedStaffs.size() - 1);
                    }
                    selectedStaffs.add(staff);
                    selectedStaffs.add(new ConferenceStaffDetailVo());
                }
            } else {
                // 取消选中 → 从已选列表中移除
                if (selectedStaffs.indexOf(staff) != -1) {
                    selectedStaffs.remove(staff);
                }
            }

            // 同步更新所属机构的选中状态
            updateOrgCheckStates();
        }
        // 通用更新：底部已选列表 + 提交按钮状态
        updateSubmitButton(); // 更新提交按钮文本/状态
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged(); // 刷新底部选中列表
            selectedLayoutManager.scrollToPositionWithOffset(selectedStaffs.size() - 1, 0);
        }
        if (departAdapter != null) {
            departAdapter.notifyDataSetChanged(); // 刷新左侧列表
        }
        // 更新顶部分区信息
        updateDepartHeader();
    }

    @Override
    public void onExpandDepart(int orgFirstIndex) {
        // Only an org row flips its expand flag; for a staff row index the list is just rebuilt
        // unchanged.
        Object item = displayItems.get(orgFirstIndex);
        if (item instanceof ConferenceOrgVo) {
            ConferenceOrgVo org = (ConferenceOrgVo) item;
            org.setIsExtend(!org.getIsExtend());
        }
        rebuildDisplayItems();
    }


    @Override
    public void onAttendeeClick(int position) {
        // 1. 最后一位是空占位 → 打开搜索框
        if (position == selectedStaffs.size() - 1) {
            searchResultLayout.setVisibility(View.VISIBLE); // 显示搜索结果
            searchEdit.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 0);
            // 首次点击时加载所有人员
            if (allStaffs.isEmpty()) {
                for (ConferenceOrgVo vo : orgs) {
                    allStaffs.addAll(vo.getUserList());

                }
            }
            return;
        } else {
            // Any other position is a chosen person; removing by position leaves the placeholder
            // at the end.
            ConferenceStaffDetailVo clickedStaff = selectedStaffs.get(position);
            clickedStaff.setIsSelect(false);
            // 删除当前选中人，保持底部和左侧同步
            selectedStaffs.remove(position);
            // One entry left means only the placeholder remains, so the list is emptied and the
            // search bar returns.
            if (selectedStaffs.size() == 1) {
                selectedStaffs.clear();
                search_linear.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else if (selectedStaffs.size() > 1) {
                search_linear.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }
            // The person's flag was cleared above, so recounting updates their org's tri-state.
            updateOrgCheckStates();
            selectedAdapter.notifyDataSetChanged();  // 更新底部已选列表
            departAdapter.notifyDataSetChanged();  //更新左侧列表，解除选中

            // 同步更新提交按钮
            int newSelectedCount = selectedStaffs.size();
            if (newSelectedCount > 1) {
                conference_attendee_select.setText("完成" + "(" + (newSelectedCount - 1) + ")");
                conference_attendee_select.setBackgroundResource(R.drawable.login_enable_bg);
                conference_attendee_select.setClickable(true);
            } else {
                conference_attendee_select.setText("完成");
                conference_attendee_select.setBackgroundResource(R.drawable.bg_gray_notify);
                conference_attendee_select.setClickable(false);
            }
        }
    }

    //搜索结果过滤
    public void filterSearch(String keyword) {
        // Matches are case-sensitive substrings of the name, then of the pinyin; the else-if keeps
        // a person matching both from being listed twice. An empty keyword leaves no results.
        searchResults.clear();
        // 空关键词时搜索结果为空
        if (!TextUtils.isEmpty(keyword)) {
            for (ConferenceStaffDetailVo staff : allStaffs) {
                // 匹配姓名（包含关键词）
                if (!TextUtils.isEmpty(staff.getName()) && staff.getName().contains(keyword)) {
                    searchResults.add(staff);
                }
                // 匹配拼音/缩写（包含关键词）
                else if (!TextUtils.isEmpty(staff.getPingYin()) && staff.getPingYin().contains(keyword)) {
                    searchResults.add(staff);
                }
            }
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    //单独选中一个
    public void selectStaff(ConferenceStaffDetailVo staff) {
        // 避免重复选中（如果已经选中，无需重复添加）
        if (staff.getIsSelect()) {
            return;
        }
        // 标记为已选中
        staff.setIsSelect(true);
        // 添加到底部已选列表（避免重复添加，用 indexOf 判断）
        if (selectedStaffs.indexOf(staff) == -1) {
            // Keeps the placeholder last: [x, blank] becomes [x, y, blank], and an empty list
            // becomes [y, blank].
            if (selectedStaffs.size() > 1) {
                selectedStaffs.remove(selectedStaffs.size() - 1);
            }
            selectedStaffs.add(staff);
            //保留底部空白增加人员
            selectedStaffs.add(new ConferenceStaffDetailVo());
        }
        updateOrgCheckStates();
        // 同步更新按钮和左侧列表、底部列表
        updateSubmitButton(); // 更新提交按钮文本/状态
        // Refreshes the header so its checkbox reflects the org state recounted above.
        updateDepartHeader();
        if (departAdapter != null) {
            departAdapter.notifyDataSetChanged(); // 刷新左侧列表
        }
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged(); // 刷新底部选中列表
            selectedLayoutManager.scrollToPositionWithOffset(selectedStaffs.size() - 1, 0);
        }
    }
    @Override
    public void showConferenceOrgs(ArrayList<ConferenceOrgVo> orgList) {
        if (orgList != null && !orgList.isEmpty()) {
            // Appends to any orgs already held instead of replacing them.
            orgs.addAll(orgList);
        }
        // Selection is applied before the flatten so org flags are set when the rows are drawn;
        // runOnUiThread lets this callback arrive on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyInitialSelection();
                rebuildDisplayItems();
            }
        });

    }
}
