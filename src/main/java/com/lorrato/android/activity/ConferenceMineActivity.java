package com.lorrato.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.MeetingDayHaveVo;
import com.lorrato.android.entity.MeetingMineItemVo;
import com.lorrato.android.entity.MeetingMineVo;
import com.lorrato.android.entity.MonthVo;

import app.adapter.MeetingAdapter;
import app.adapter.MonthAdapter;
import app.base.MvpActivity;
import app.calendar.CalendarUtil;
import app.dialog.CommonAlertDialog;
import app.presenter.MeetingPresenter2;
import app.util.DatePickerHelper;
import app.util.DateFormatUtils;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.view.MeetingMineView;

import java.util.ArrayList;

/**
 * Lists meetings for one selected day under a horizontal strip of days, with a separate keyword
 * search list. The strip grows by visibleDays items whenever it is scrolled to either end.
 */
public class ConferenceMineActivity extends MvpActivity<MeetingMineView, MeetingPresenter2> implements
        MeetingMineView, MeetingAdapter.OnMeetingActionListener, MonthAdapter.OnMonthSelectListener, DatePickerHelper.DateSelectListener {

    @BindView(R.id.empty_view)
    public RelativeLayout emptyView;

    @Override
    public void onSessionExpired() {

    }

    @BindView(R.id.attendance_action)
    public TextView attendance_action;
    @BindView(R.id.month)
    public TextView monthView;
    @BindView(R.id.attendance_right)
    public TextView attendance_right;
    @BindView(R.id.search_view)
    public TextView search_view;
    @BindView(R.id.month_recycler)
    public RecyclerView month_recycler;
    @BindView(R.id.meeting_recycler)
    public RecyclerView meeting_recycler;
    @BindView(R.id.meeting_search_linear)
    public LinearLayout meeting_search_linear;
    @BindView(R.id.meeting_search_edit)
    public EditText meeting_search_edit;
    @BindView(R.id.meeting_search_cancel)
    public TextView meeting_search_cancel;
    @BindView(R.id.meeting_search_recyclerview)
    public RecyclerView meeting_search_recyclerview;

    public DatePickerHelper calendarDialog;

    public String selectedDate = "";
    public int year;
    public int month;
    public int day;

    public MonthAdapter monthAdapter;
    public LinearLayoutManager monthLayoutManager;
    public int monthScrollPosition = 0; // 월 스크롤 위치 추적
    public int scrollOffset = 0; // 스크롤 오프셋 추적
    public int dayScrollState = RecyclerView.SCROLL_STATE_DRAGGING; // 스크롤 상태 추적
    public float lastTouchX = 0;
    public int scrollDirection = 0; // 0: none, 1: earlier dates, 2: later dates
    public Boolean isLoadingMonths = false; // 중복 로딩 방지 플래그
    public int lastDirection = 0; // 0: none, 1: earlier dates, 2: later dates
    public String startDate;
    public String endDate;

    public String searchKeyword = "";

    public int meetingPage = 1;
    public MeetingAdapter meetingAdapter;

    public int pageSize = 10;

    public String organizerId = "";
    public String roomId = "";

    public int searchPage = 1;
    public MeetingAdapter searchAdapter;

    public ArrayList<MonthVo> months = new ArrayList<>();
    public int visibleDays = 7;

    public ArrayList<MeetingMineItemVo> meetings = new ArrayList<>();
    public ArrayList<MeetingMineItemVo> searchResults = new ArrayList<>();

    public Boolean isLastPage = false;
    public Boolean isLoadingMeetings = false;
    public Boolean isLastSearchPage = false;

    // selectedDate 업데이트
    public void updateSelectedDate() {
        // Builds yyyy-MM-dd with month and day zero-padded; month 3 and day 7 give the suffix
        // -03-07.
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        if (month < 10) {
            builder.append("0");
        }
        builder.append(month);
        builder.append("-");
        if (day < 10) {
            builder.append("0");
        }
        builder.append(day);

        selectedDate = builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_mine_layout);
        // Binding must come before initData, because buildMonthList writes to monthView.
        ButterKnife.bind(this);

        initData();
        initViews();
        loadInitial();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the list is requested here as
        // well as in loadInitial. isInitial resets paging, so both responses replace the list
        // rather than append.
        requestMeetings(true);
    }

    public final void initData() {
        // 화면 크기 기반으로 날짜 항목 개수 계산
        float itemHeight = DensityUtils.dp2px(this, 41);
        float screenHeight = DensityUtils.getScreenHeight(this);
        float titleHeight = DensityUtils.dp2px(this, 54);

        float availableHeight = screenHeight - titleHeight;
        // For example, at 3 px per dp, a 2340 px screen gives (2340 - 162) / 123 = 17.7 items.
        float calculatedVisibleDays = availableHeight / itemHeight;
        int roundedDays = (int) calculatedVisibleDays;

        // 소수점이 있으면 올림
        if (calculatedVisibleDays > roundedDays) {
            roundedDays = roundedDays + 1;
        }
        visibleDays = roundedDays;

        // 최소 7개 보장 (일주일)
        if (visibleDays < 7) {
            visibleDays = 7;
        }

        // 오늘 날짜부터 시작
        year = CalendarUtil.getCurrentYear();
        month = CalendarUtil.getCurrentMonth();
        day = CalendarUtil.getToday();

        buildMonthList();

        // 초기 날짜 범위 계산
        startDate = months.get(0).getDate();
        // Needs at least visibleDays items, which buildMonthList always adds.
        endDate = months.get(visibleDays - 1).getDate();

        // 여기서 비로소 selectedDate를 오늘로 설정
        updateSelectedDate();
    }

    // MonthVo 리스트 생성 로직 분리
    public final void buildMonthList() {
        StringBuilder builder = new StringBuilder();
        int currentYear = year;
        int currentMonth = month;
        int currentDay = day;
        int daysInCurrentMonth = CalendarUtil.getDaysInMonth(currentYear, currentMonth);

        // The first pass keeps the start day and later passes advance one day, rolling over month
        // and year. For example, from day 30 of a 31-day month, seven items give 30, 31, then 1 to
        // 5 of the next month. After December the year increases.
        for (int i = 0; i < visibleDays; i++) {
            if (i != 0) {
                currentDay++;
            }
            // 현재 달을 넘어섰을 때 다음 달로
            if (currentDay > daysInCurrentMonth) {
                currentMonth++;
                if (currentMonth > 12) {
                    currentMonth = 1;
                    currentYear++;
                }
                daysInCurrentMonth = CalendarUtil.getDaysInMonth(currentYear, currentMonth);
                currentDay = 1;
            }

            MonthVo monthVo = new MonthVo();
            monthVo.setYear(currentYear); // 현재 처리 중인 년도
            monthVo.setMonth(currentMonth); // 현재 처리 중인 월
            monthVo.setDayIndex(currentDay); // 현재 날짜
            monthVo.setDay("" + currentDay); // 일 (1~31)

            // One builder is reused, and emptying it each pass keeps a single date in it.
            builder.delete(0, builder.toString().length());
            builder.append(currentYear);
            builder.append("-");
            // Zero padding gives yyyy-MM-dd. showMeetingDayHave compares these strings exactly
            // with the server's dates.
            if (currentMonth < 10) {
                builder.append("0");
            }
            builder.append(currentMonth);
            builder.append("-");
            if (currentDay < 10) {
                builder.append("0");
            }
            builder.append(currentDay);
            monthVo.setDate(builder.toString()); // 년-월-일 형태 날짜 문자열

            monthVo.setWeek(DateFormatUtils.isToday(builder.toString()) ? "今" : DateFormatUtils.weekdayChar(builder.toString())); // 요일(화,수,목...)
            // This appends, so callers must clear months before rebuilding, as refreshData does.
            months.add(monthVo);

            // 첫 번째 날의 월을 화면 상단에 표시
            if (i == 0) {
                monthView.setText(month + "月");
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        attendance_action.setText("我的会议");

        attendance_right.setVisibility(View.GONE);

        monthView.setText(month + "月");

        // RecyclerView는 이미 멤버 변수로 잡혀 있음
        monthLayoutManager = new LinearLayoutManager(this);
        // The day strip scrolls horizontally.
        monthLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        month_recycler.setLayoutManager(monthLayoutManager);
        monthAdapter = new MonthAdapter(this, months);
        monthAdapter.setSelectedIndex(0); // 첫 번째 아이템이 선택된 상태로 시작
        monthAdapter.setOnMonthSelectListener(this);

        month_recycler.setAdapter(monthAdapter);

        month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition(); // 마지막 보이는 아이템 포지션
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition(); // 첫 번째 보이는 아이템 포지션
                int visibleItemCount = recyclerView.getChildCount(); // 현재 보이는 아이템 수

                // 스크롤이 멈췄을 때만 로딩 체크
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 마지막 항목 도달 (이후 날짜 추가) | scrollDirection - 1: earlier dates, 2: later dates
                    if (lastVisibleItem == totalItemCount - 1 && visibleItemCount > 0 && scrollDirection == 2 && !isLoadingMonths) {
                        // Set before loading so a second idle event cannot append another batch.
                        // showMeetingDayHave clears it when the range response arrives.
                        isLoadingMonths = true;
                        monthScrollPosition = months.size() - 1;
                        lastDirection = scrollDirection;
                        loadMonthsFrom(ConferenceMineActivity.this, scrollDirection);
                        monthAdapter.notifyItemRangeInserted(months.size() - visibleDays, visibleDays);
                        requestMonthRange(scrollDirection);
                    }
                    // 첫 번째 항목 도달 (이전 날짜 추가) | scrollDirection - 1: earlier dates, 2: later dates
                    if (firstVisibleItem == 0 && visibleItemCount > 0 && scrollDirection == 1 && !isLoadingMonths) {
                        isLoadingMonths = true;
                        monthScrollPosition = 0;
                        lastDirection = scrollDirection;
                        loadMonthsFrom(ConferenceMineActivity.this, scrollDirection);
                        monthAdapter.notifyItemRangeInserted(0, visibleDays);
                        requestMonthRange(scrollDirection);
                    }
                }
            }
        });

        // 터치 이벤트 리스너 추가 (스크롤 방향 감지)
        month_recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float currentX = event.getX();
                        // A finger moving right (positive x delta) drags the strip towards earlier
                        // dates, so that sets 1. The idle check in the scroll listener reads this
                        // value.
                        scrollDirection = (currentX - lastTouchX) > 0 ? 1 : 2; // 1: earlier dates, 2: later dates
                        lastTouchX = currentX;
                        break;
                }
                // Returning false leaves the event to RecyclerView, so scrolling still works while
                // the direction is tracked.
                return false; // 다른 터치 이벤트도 처리하도록 false 반환
            }
        });

        //------------------ 미팅 RecyclerView에 어댑터와 레이아웃 매니저 설정
        LinearLayoutManager manager = new LinearLayoutManager(this);
        meeting_recycler.setLayoutManager(manager);
        meetingAdapter = new MeetingAdapter(this, meetings);
        meetingAdapter.setOnMeetingActionListener(this);
        meeting_recycler.setAdapter(meetingAdapter);

        // 미팅 스크롤 리스너 추가
        meeting_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();

                // 하단 끝에 도달했을 때 (다음 페이지 유무 확인)
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem == totalItemCount - 1 &&
                        visibleItemCount > 0 &&
                        !isLoadingMeetings && !isLastPage) {

                    // 로딩 중 상태로 변경
                    meetingAdapter.setLoadState(meetingAdapter.stateLoading);
                    meetingAdapter.notifyDataSetChanged();

                    // 다음 페이지 로딩
                    requestMeetings(false);
                }
            }
        });

        //------------------ 검색 미팅 RecyclerView에 어댑터와 레이아웃 매니저 설정
        LinearLayoutManager searchManager = new LinearLayoutManager(this);
        meeting_search_recyclerview.setLayoutManager(searchManager);
        searchAdapter = new MeetingAdapter(this, searchResults);
        searchAdapter.setOnMeetingActionListener(this);
        meeting_search_recyclerview.setAdapter(searchAdapter);

        //------------------ 키워드 검색 이벤트
        meeting_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKeyword = s.toString(); // 키워드 갱신
                searchPage = 1; // 검색 시마다 1페이지부터 시작

                // 검색어가 비어있으면 검색 결과 초기화
                if (TextUtils.isEmpty(searchKeyword)) {
                    searchResults.clear();
                    if (null != searchAdapter) {
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 검색 실행
                    searchMeetings();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        meeting_search_edit.clearFocus();
    }


    public final void loadInitial() {
        requestMonthRange(0);
        requestMeetings(true);
    }

    // 표시 중인 날짜 범위에 대한 회의 유무 요청 (0: 초기 범위, 1: 앞쪽 범위, 2: 뒤쪽 범위)
    public void requestMonthRange(int direction) {
        // Any direction other than 0, 1 or 2 returns without a request.
        DialogManager.showLoading(this, false);
        String rangeStart;
        String rangeEnd;
        if (direction == 0) {
            rangeStart = startDate;
            rangeEnd = endDate;
        } else if (direction == 1) {
            // For direction 1 the new batch sits at indexes 0 to visibleDays-1, because
            // buildMonths inserted it at the front.
            rangeStart = months.get(0).getDate();
            rangeEnd = months.get(visibleDays - 1).getDate();
        } else if (direction == 2) {
            // For direction 2 the new batch is the last visibleDays entries, so this range covers
            // exactly what buildMonths just appended. It must run after loadMonthsFrom.
            rangeStart = months.get(months.size() - visibleDays).getDate();
            rangeEnd = months.get(months.size() - 1).getDate();
        } else {
            return;
        }
        getPresenter().loadMeetingDays(rangeStart, rangeEnd, false);
    }

    // 슬라이드 종료 시 (도달) 월 데이터 불러오기 -> Slide를 했을 때 날짜를 세팅하는 부분
    public static void loadMonthsFrom(ConferenceMineActivity activity, int direction) {
        activity.buildMonths(direction);  // 새 데이터 추가
    }

    // 슬라이드 종료 시 (도달) 월 데이터 불러오기 -> Slide를 했을 때 날짜를 세팅하는 부분
    public final void buildMonths(int direction) {
        StringBuilder builder = new StringBuilder();

        // 현재 리스트의 첫 번째 또는 마지막 항목을 기준으로 날짜 계산
        MonthVo referenceMonth = direction == 1 ? months.get(0) : months.get(months.size() - 1);

        int currentYear = referenceMonth.getYear();
        int currentMonth = referenceMonth.getMonth();
        int currentDay = referenceMonth.getDayIndex();

        // 현재 달의 일수 계산  direction // 1: 이전 날짜, 2: 이후 날짜
        int daysInMonth = CalendarUtil.getDaysInMonth(currentYear, currentMonth);

        for (int i = 0; i < visibleDays; i++) {
            if (direction == 1) {
                // 이전 날짜
                currentDay--;

                // 현재 달의 첫 번째 날을 지나면 이전 달로
                if (currentDay <= 0) {
                    currentMonth--;
                    if (currentMonth <= 0) {
                        currentMonth = 12;
                        currentYear--;
                    }
                    daysInMonth = CalendarUtil.getDaysInMonth(currentYear, currentMonth);
                    currentDay = daysInMonth;
                }
            } else if (direction == 2) {
                // 이후 날짜
                currentDay++;

                // 현재 달의 마지막 날을 넘으면 다음 달로
                if (currentDay > daysInMonth) {
                    currentMonth++;
                    if (currentMonth > 12) {
                        currentMonth = 1;
                        currentYear++;
                    }
                    daysInMonth = CalendarUtil.getDaysInMonth(currentYear, currentMonth);
                    currentDay = 1;
                }
            }

            MonthVo monthVo = new MonthVo();
            monthVo.setYear(currentYear); // 현재 처리 중인 년도
            monthVo.setMonth(currentMonth); // 현재 처리 중인 월
            monthVo.setDayIndex(currentDay); // 현재 날짜
            monthVo.setDay("" + currentDay); // 일 (1~31)

            builder.delete(0, builder.toString().length());
            builder.append(currentYear);
            builder.append("-");
            if (currentMonth < 10) {
                builder.append("0");
            }
            builder.append(currentMonth);
            builder.append("-");
            if (currentDay < 10) {
                builder.append("0");
            }
            builder.append(currentDay);
            monthVo.setDate(builder.toString()); // 년-월-일 형태 날짜 문자열

            monthVo.setWeek(DateFormatUtils.isToday(builder.toString()) ? "今" : DateFormatUtils.weekdayChar(builder.toString())); // 요일(화,수,목...)

            // 첫 번째 항목의 월을 화면 상단에 표시
            if (i == 0) {
                // The header shows the month of the day next to the reference, not of the whole
                // batch.
                monthView.setText(currentMonth + "月");
            }

            // direction에 따라 리스트의 앞 또는 뒤에 추가
            if (direction == 1) {
                // Inserting at index 0 while stepping backwards leaves the list in calendar order.
                // For example, from reference day 2, three passes add day 1, then the last day of
                // the previous month, then the day before it; they end up in ascending order at
                // the front.
                months.add(0, monthVo); // 리스트 맨 앞에 추가
            } else {
                months.add(monthVo); // 리스트 맨 뒤에 추가
            }
        }
    }

    // 날짜 선택 인터페이스 구현
    @Override
    public void onDateSelected(long selectedDate) {
        this.selectedDate = DateFormatUtils.formatTimestamp(String.valueOf(selectedDate), "yyyy-MM-dd");

        String[] selectedDateSplit = this.selectedDate.split("-");
        // If the formatted date does not split into three parts, year, month and day keep their
        // previous values, while selectedDate still changes.
        if (null != selectedDateSplit && selectedDateSplit.length == 3) {
            this.year = Integer.valueOf(selectedDateSplit[0]);
            this.month = Integer.valueOf(selectedDateSplit[1]);
            this.day = Integer.valueOf(selectedDateSplit[2]);
        }

        refreshData();
    }

    // 선택된 연, 월, 일 기준으로 날짜 리스트를 다시 만들고 데이터 요청
    public void refreshData() {
        // 선택된 연, 월에 해당하는 리스트 다시 계산
        monthView.setText(month + "月");

        // months 리스트 초기화
        months.clear();

        // DatePickerDialog에서 선택된 날짜로 months 리스트 구성
        buildMonthList();

        // monthAdapter 새로고침
        if (monthAdapter != null) {
            // After the rebuild the chosen day is index 0.
            monthAdapter.setSelectedIndex(0); // 첫 번째 아이템(선택된 날짜) 선택
            monthAdapter.notifyDataSetChanged(); // 리스트 전체 새로고침

            // 월 RecyclerView를 첫 번째 아이템(선택된 날짜)으로 스크롤
            monthLayoutManager.smoothScrollToPosition(month_recycler, new RecyclerView.State(), 0);
        }

        // 새로운 날짜 범위 계산
        startDate = months.get(0).getDate();
        endDate = months.get(visibleDays - 1).getDate();

        // 서버에 새로운 날짜 범위로 데이터 요청
        getPresenter().loadMeetingDays(startDate, endDate, true);
        requestMeetings(true);
    }

    @Override
    public void showMeetingMine(MeetingMineVo meetingMineVo, Boolean isInitial) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();

                isLoadingMeetings = false;

                if (null != meetingMineVo) {
                    if (isInitial == true) {
                        meetingPage = 1;
                    }
                    if (null != meetingMineVo.getPageInfo()) {
                        String endNum = meetingMineVo.getPageInfo().getTotalPage();
                        // A non-numeric total page count throws NumberFormatException.
                        int endPage = Integer.valueOf(endNum);
                        if (meetingPage >= endPage) {
                            // The list scroll listener asks for another page only while it is
                            // false.
                            isLastPage = true; // 마지막 페이지 도달
                        } else {
                            isLastPage = false; // 더 로딩할 수 있음
                        }
                    }

                    if (isInitial == true) {
                        meetings.clear(); // 새로 검색된 경우 전체 초기화
                    } else {
                        if (meetings.size() > 0) {
                            // Removes the footer item added after the previous page before the
                            // next page is appended.
                            meetings.remove(meetings.size() - 1); // empty 타입 제거
                        }
                    }

                    if (null != meetingMineVo.getList() && !meetingMineVo.getList().isEmpty()) {
                        meetings.addAll(meetingMineVo.getList());

                        // 하단 상태 표시용 아이템 추가
                        meetings.add(new MeetingMineItemVo());
                    }

                    // Advances once per response; an initial response starts again from 1.
                    meetingPage++;
                }

                // 어댑터 업데이트
                if (null != meetingAdapter) {
                    // 페이징 상태 업데이트
                    if (isLastPage) {
                        meetingAdapter.setLoadState(meetingAdapter.stateNoMore);
                    } else {
                        meetingAdapter.setLoadState(meetingAdapter.stateLoadMore);
                    }

                    meetingAdapter.notifyDataSetChanged();
                }

                // More than one entry is required, because a single entry can only be the footer.
                if (null != meetings && meetings.size() > 1) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showMeetingMineText(MeetingMineVo meetingMineVo, String organizerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != meetingMineVo) {
                    // 서버가 제공한 전체 페이지 수를 확인
                    if (null != meetingMineVo.getPageInfo()) {
                        String endNum = meetingMineVo.getPageInfo().getTotalPage();
                        int endPage = Integer.valueOf(endNum);
                        isLastSearchPage = (searchPage >= endPage) ? true : false;
                    }

                    // 검색 결과 처리: 첫 번째 페이지면 전체 초기화, 그 외의 경우 기존 아이템 유지
                    if (searchPage == 1) {
                        searchResults.clear(); // 새로 검색된 경우 전체 초기화
                    } else {
                        // 추가 페이지: 로딩 아이템 제거
                        if (searchResults.size() > 0) {
                            searchResults.remove(searchResults.size() - 1);
                        }
                    }

                    if (null != meetingMineVo.getList() && !meetingMineVo.getList().isEmpty()) {
                        searchResults.addAll(meetingMineVo.getList());
                        // 하단 상태 표시용 아이템 추가
                        searchResults.add(new MeetingMineItemVo());
                    }
                    searchPage++; // 다음 페이지 번호 증가
                }

                // 어댑터 업데이트
                if (null != searchAdapter) {
                    if (isLastSearchPage) {
                        // The search list uses meetingAdapter's state constants for its own load
                        // state.
                        searchAdapter.setLoadState(meetingAdapter.stateNoMore);
                    } else {
                        searchAdapter.setLoadState(meetingAdapter.stateLoadMore);
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showError(String organizationId) {
    }

    @Override
    public void onMeetingMineLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestMeetings(true);

                // 현재 표시되는 날짜 범위의 데이터 요청
                String startDate = months.get(0).getDate();
                String endDate = months.get(months.size() - 1).getDate();
                getPresenter().loadMeetingDays(startDate, endDate, true);
            }
        });
    }

    @Override
    public void onMeetingMineEmpty() {
        isLoadingMeetings = false;
    }

    @Override
    public void showMessage(String errMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast(errMsg);
            }
        });
    }

    @Override
    public void showMeetingDayHave(ArrayList<MeetingDayHaveVo> total, Boolean isInitial) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                // Clearing this lets the scroll listener load the next batch of days.
                isLoadingMonths = false;

                if (null != total && !total.isEmpty()) {
                    for (MonthVo vo : months) {
                        for (MeetingDayHaveVo dvo : total) {
                            // Matches by exact date string; the first match sets the flag and ends
                            // the inner loop.
                            if (!TextUtils.isEmpty(vo.getDate())
                                    && vo.getDate().equals(dvo.getDate())) {
                                vo.setHaveMeeting(dvo.getHaveMeeting());
                                break;
                            }
                        }
                    }
                }

                if (null != monthAdapter) {
                    monthAdapter.notifyDataSetChanged(); // 새로고침 데이터 연결
                    if (lastDirection == 1 // 앞쪽에 이전 날짜가 추가된 경우 선택 위치와 스크롤 위치 보정
                            && !isInitial) {
                        // While the strip is still settling, the shift is only added to
                        // scrollOffset and no scroll happens now.
                        if (dayScrollState == RecyclerView.SCROLL_STATE_SETTLING) { // 스크롤 도중
                            scrollOffset += visibleDays;
                        } else { // 스크롤 검색 이후
                            monthAdapter.setSelectedIndex(monthAdapter.getSelectedIndex() + visibleDays);
                            // Prepending visibleDays items moved every old index up by
                            // visibleDays. The selection and scroll position move by the same
                            // amount, so the same day stays in view; e.g. with 18 days per batch,
                            // selected index 3 becomes 21.
                            monthLayoutManager.scrollToPositionWithOffset(monthScrollPosition + visibleDays, 0);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onMonthSelect(int position) {
        this.selectedDate = months.get(position).getDate();
        this.year = months.get(position).getYear();
        this.month = months.get(position).getMonth();
        this.day = months.get(position).getDayIndex();
        requestMeetings(true);
    }

    @Override
    public MeetingPresenter2 createPresenter() {
        return new MeetingPresenter2();
    }

    @Override
    public void onDetail(int position) {
        ArrayList<MeetingMineItemVo> list = meeting_search_linear.getVisibility() == View.VISIBLE ? searchResults : meetings;
        String meetingId = list.get(position).getId();
        Intent intent = new Intent(this, ConferenceDetailActivity.class);
        intent.putExtra("id", meetingId);
        intent.putExtra("info", list.get(position)); // 카드에서 가져온 데이터
        startActivity(intent);
    }

    @Override
    public void onCancel(int position) {
        String meetingId = (meeting_search_linear.getVisibility() == View.VISIBLE ? searchResults : meetings).get(position).getId();

        new CommonAlertDialog(this, "取消预定", "是否取消已预订的会议室", new CommonAlertDialog.ButtonListener() {
            @Override
            public void onSubmit() {
                // The loading dialog is shown only after the user confirms the cancellation.
                DialogManager.showLoading(ConferenceMineActivity.this);
                getPresenter().queryMeetingInfo(meetingId);
            }

            @Override
            public void onCancel() {
            }
        }, "取消预定", "取消").show();

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attendance_back:
                finish();
                break;

            case R.id.search_view:
                meeting_search_linear.setVisibility(View.VISIBLE);
                meeting_search_edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(meeting_search_edit, 0);
                break;

            case R.id.meeting_search_cancel:
                meeting_search_linear.setVisibility(View.GONE);

                // EditText의 포커스를 제거하고 키보드를 숨김
                meeting_search_edit.clearFocus();
                // Setting empty text also fires the TextWatcher, which clears searchResults.
                meeting_search_edit.setText("");
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(meeting_search_edit.getWindowToken(), 0);

                // 검색 결과 초기화
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                searchPage = 1; // 페이지 초기화
                isLastSearchPage = false; // 더 검색할 결과가 있는 상태로 초기화
                break;

            case R.id.month: // 월 클릭 리스너 추가
                calendarDialog = null;
                // The picker opens at the current year, month and day; the chosen date comes back
                // through onDateSelected.
                calendarDialog = new DatePickerHelper(this, this, true, false, false, false, this.year, this.month, this.day);
                calendarDialog.show();
                break;
        }
    }

    //---------------------------------------------------회의실 list 불러오기 시작
    // 선택된 날짜의 회의 리스트 조회
    public void requestMeetings(Boolean isInitial) {
        if (isInitial) {
            meetingPage = 1;
            isLastPage = false;
        }
        // The request covers selectedDate from 00:00 to 23:59.
        String startSeconds = DateFormatUtils.parseMinuteToSeconds(selectedDate + " 00:00"); // 시작 시간 분 단위일때
        String endSeconds = DateFormatUtils.parseMinuteToSeconds(selectedDate + " 23:59"); // 끝 시간 분 단위일때

        // 로딩 중 상태 표시
        isLoadingMeetings = true;
        getPresenter().updateMeeting(organizerId, roomId, "", "",
                startSeconds, endSeconds, searchKeyword, meetingPage, pageSize, isInitial);
    }

    //---------------------------------------------------회의실 list 불러오기 끝

    // 검색 기능 구현 시
    public void searchMeetings() {
        // Uses searchPage, which the TextWatcher resets and showMeetingMineText advances.
        String startSeconds = DateFormatUtils.parseMinuteToSeconds(selectedDate + " 00:00"); // 시작 시간 분 단위일때
        String endSeconds = DateFormatUtils.parseMinuteToSeconds(selectedDate + " 23:59"); // 끝 시간 분 단위일때

        getPresenter().createMeeting(organizerId, roomId, "", "",
                startSeconds, endSeconds, searchKeyword, searchPage, pageSize);
    }
}
