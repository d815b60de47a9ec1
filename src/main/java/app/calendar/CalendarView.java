/*
 * Draws one month as a custom View: a weekday header, then six rows of seven cells. The cells hold
 * the previous month's trailing days, the shown month's days and the next month's leading days.
 * buildCells fills weekRows from the static showDate and selectedDate, and onDraw paints the grid.
 * onTouchEvent turns a tap into a column and row for selectCell. previousMonth and nextMonth
 * change showDate in place and rebuild through updateMonth. The OnCalendarListener supplies a dot
 * mark for each day and is told about selections and month changes.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorrato.android.R;

public class CalendarView extends View {

    public int width;              // 自定义控件宽度
    public int height;             // 自定义控件高度

    /**
     * Largest finger movement, in pixels, between down and up that still counts as a tap.
     */
    public int touchSlop;
    /**
     * Position of the last ACTION_DOWN. It is used both for the tap-distance test and to pick the
     * cell.
     */
    public float downX;
    public float downY;

    public float cellWidth;        // 小方块宽度
    public float cellPadding;      // 小方块间隔
    public float cellHeight;       // 小方块高度

    /**
     * Rows of the grid, index 0 at the top under the header. buildCells replaces every WeekRow and
     * DayCell on each rebuild.
     */
    public WeekRow[] weekRows = new WeekRow[6];

    public Paint textPaint;        // 绘制日期数字画笔
    public Paint smallTextPaint;   // 绘制周数数字画笔
    public Paint todayPaint;       // 绘制『今天』背景色画笔
    public Paint clickPaint;       // 绘制被点击背景色的画笔
    public Paint remindPaint;      // 绘制被有提醒背景色的画笔
    public Paint dividerPaint;     // 绘制分隔线画笔
    public Paint dotPaint;         // 绘制点的画笔

    public OnCalendarListener listener;    // 回调

    /**
     * Static, so every instance shares it. Only its year and month shape the grid.
     */
    public static CalendarDay showDate;         // 当前展示日期
    /**
     * Static, and set only in selectCell. buildCells marks any cell with the same year, month and
     * day as CLICK_DAY, so the mark comes back when that month is shown again.
     */
    public static CalendarDay selectedDate;     // 选中（点击）日期
    public DayCell selectedCell = null;         // 选中（点击）日期信息

    /**
     * Ensures listener.setCellSize is called only on the first size change.
     */
    public boolean initialized = false;    // 是否初始化状态

    public String[] weekNames      // 星期栏信息
            = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Chooses the number colour drawCell uses and which circle or background, if any, is painted
     * behind the number.
     */
    public enum DayType {

        CURRENT_MONTH_DAY,  // 当前月份的天数
        PAST_MONTH_DAY,     // 过去月份的天数
        NEXT_MONTH_DAY,     // 未来月份的天数
        TODAY,              // 刷新当前选择后的「今日」
        CLICK_DAY,          // 点击的天数
        REMIND_DAY          // 有提醒的天数

    }

    /**
     * Static accessors that take the view explicitly. DayCell calls them with CalendarView.this.
     */
    public static Paint getTextPaint(CalendarView view) {

        return view.textPaint;

    }

    public static float getCellWidth(CalendarView view) {

        return view.cellWidth;

    }

    public static float getCellHeight(CalendarView view) {

        return view.cellHeight;

    }

    public static float getCellPadding(CalendarView view) {

        return view.cellPadding;

    }

    public static Paint getTodayPaint(CalendarView view) {

        return view.todayPaint;

    }

    public static Paint getClickPaint(CalendarView view) {

        return view.clickPaint;

    }

    public static CalendarDay getmShowDate() {

        return showDate;

    }

    public static Paint getDotPaint(CalendarView view) {

        return view.dotPaint;

    }

    public static Paint getRemindPaint(CalendarView view) {

        return view.remindPaint;

    }

    /**
     * One grid cell. column is 0..6 and row is 0..5, and drawing shifts each row down by one cell
     * height to leave room for the header.
     */
    public class DayCell {

        public int column;  // 当前 column
        public int row;     // 当前 row
        public int dotType;   // 天数下面的点

        public CalendarDay day; // 这个 cell 的 CalendarDay
        public DayType type;    // 这个 cell 的 type

        public DayCell(CalendarDay day, DayType type, int column, int row, int dotType) {

            this.day = day;
            this.type = type;
            this.column = column;
            this.row = row;
            this.dotType = dotType;

        }

        /**
         * Each DayType sets the shared textPaint colour here. The number below is drawn with
         * whatever colour was set last, so this step must come before it.
         */
        public void drawCell(Canvas canvas) {

            switch (type) {

                case PAST_MONTH_DAY:
                case NEXT_MONTH_DAY:
                   textPaint.setColor(Color.parseColor("#bbbbbb"));
                    break;
                case CURRENT_MONTH_DAY:
                    textPaint.setColor(Color.parseColor("#222222"));
                    break;
                case CLICK_DAY:
                    textPaint.setColor(Color.parseColor("#fffffe"));
                    // The centre x is the middle of the column and the centre y is the middle of
                    // row+1, lowered by half the width of a "0". For example, with cellWidth 100,
                    // cellHeight 90, cellPadding 25, column 2 and row 0: cx = 300 - 50 = 250, cy =
                    // 135 plus half a digit, and radius = 33.3 - 6.25 ≈ 27.1.
                    canvas.drawCircle(getCellWidth(CalendarView.this) * (column + 1) - getCellWidth(CalendarView.this) / 2f,    // cx
                            (row + 1) * getCellHeight(CalendarView.this) + getCellHeight(CalendarView.this) / 2f + textPaint.measureText("0", 0, 1) / 2,
                            getCellWidth(CalendarView.this) / 3 - (getCellPadding(CalendarView.this) / 4),    // radius
                            clickPaint);
                    break;
                case TODAY:
                    textPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(getCellWidth(CalendarView.this) * (column + 1) - getCellWidth(CalendarView.this) / 2f,    // cx
                            (row +1) * getCellHeight(CalendarView.this) + getCellHeight(CalendarView.this) / 2f + textPaint.measureText("0", 0, 1) / 2f,  // cy
                            getCellWidth(CalendarView.this) / 3 - (getCellPadding(CalendarView.this) / 4),    // radius
                            todayPaint);
                    break;
                case REMIND_DAY:
                    textPaint.setColor(Color.parseColor("#80000000"));
                    // Fills the whole cell, from column to column+1 and from row+1 to row+2 in
                    // cell units. Both edges move down by half a padding, the same shift the
                    // number gets.
                    canvas.drawRect(DayCell.this.column * getCellWidth(CalendarView.this),
                            (DayCell.this.row + 1) * getCellHeight(CalendarView.this) + getCellPadding(CalendarView.this) / 2f,
                            (DayCell.this.column + 1) * getCellWidth(CalendarView.this),
                            (DayCell.this.row + 2) * getCellHeight(CalendarView.this) + getCellPadding(CalendarView.this) / 2f,
                            remindPaint);
                    break;

            }

            // 绘制日期
            canvas.drawText("" + day.day,
                    (float) ((this.column + .5) * getCellWidth(CalendarView.this) - (getTextPaint(CalendarView.this).measureText("" + this.day.day)) / 2f),
                    (float) ((this.row + 1.5) * getCellHeight(CalendarView.this) + (getTextPaint(CalendarView.this).measureText("" + this.day.day, 0, 1) / 2f)
                            + (getCellPadding(CalendarView.this) / 2f)),
                    getTextPaint(CalendarView.this));
            // dotType comes from listener.getDayMark. 0 draws nothing, 1 and 2 pick fixed colour
            // resources, and any other value uses the third. Each dot sits centred in the column
            // at (row+2)*cellHeight + 0.375*cellPadding, with radius cellPadding/5.
            switch (DayCell.this.dotType) {

                case 0:
                    break;
                case 1:
                    getDotPaint(CalendarView.this).setColor(CalendarView.this.getContext().getResources().getColor(R.color.clock_main));
                    canvas.drawCircle(getCellWidth(CalendarView.this) * (this.column + 1) - getCellWidth(CalendarView.this) / 2f,    // cx
                            (float) ((float)(this.row + 1) * getCellHeight(CalendarView.this) + getCellHeight(CalendarView.this) + 4.5*getCellPadding(CalendarView.this)/12f),  // cy
                            getCellPadding(CalendarView.this) / 5f,   // radius
                            getDotPaint(CalendarView.this));
                    break;
                case 2:
                    getDotPaint(CalendarView.this).setColor(CalendarView.this.getContext().getResources().getColor(R.color.colorRed));
                    canvas.drawCircle(getCellWidth(CalendarView.this) * (this.column + 1) - getCellWidth(CalendarView.this) / 2f,    // cx
                            (float) ((float)(this.row + 1) * getCellHeight(CalendarView.this) + getCellHeight(CalendarView.this) + 4.5*getCellPadding(CalendarView.this)/12f),  // cy
                            getCellPadding(CalendarView.this) / 5f,   // radius
                            getDotPaint(CalendarView.this));
                    break;
                default:
                    getDotPaint(CalendarView.this).setColor(CalendarView.this.getContext().getResources().getColor(R.color.colorYellow));
                    canvas.drawCircle(getCellWidth(CalendarView.this) * (this.column + 1) - getCellWidth(CalendarView.this) / 2f,    // cx
                            (float) ((float)(this.row + 1) * getCellHeight(CalendarView.this) + getCellHeight(CalendarView.this) + 4.5*getCellPadding(CalendarView.this)/12f),  // cy
                            getCellPadding(CalendarView.this) / 5f,   // radius
                            getDotPaint(CalendarView.this));
                    break;

            }


        }

    }

    /**
     * Holds the seven cells of one grid row. drawCells skips null entries.
     */
    public class WeekRow {

        public DayCell[] cells;

        public WeekRow(int week) {

            cells = new DayCell[7];

        }

        public void drawCells(Canvas canvas) {

            for (int i = 0; i < cells.length; i++) {

                if (cells[i] != null) {

                    cells[i].drawCell(canvas);

                }

            }

        }

    }

    /**
     * listener must be set before initPaints, which ends in resetToToday. That call runs
     * buildCells, which calls listener.getDayMark during construction.
     */
    public CalendarView(Context context, OnCalendarListener listener) {

        super(context);

        this.listener = listener;
        initPaints(context);

    }

    // 选择指定日期
    public final void selectCell(int column, int row) {

        // The previous selection is put back first. Its snapshot replaces the grid cell with the
        // type it had (CURRENT_MONTH_DAY for a snapshot taken as CLICK_DAY), or TODAY if it is
        // today in the current month, and its dot is kept.
        if (column < 7 && row < 6) {

            // selectedCell is null before any selection and after updateMonth or clearSelection;
            // then there is nothing to restore. Otherwise the snapshot object itself goes back
            // into the grid, replacing the cell that had been switched to CLICK_DAY.
            if (selectedCell != null) {

                weekRows[selectedCell.row].cells[selectedCell.column] = selectedCell;
                weekRows[selectedCell.row].cells[selectedCell.column].type =
                        selectedCell.type == DayType.CLICK_DAY ? DayType.CURRENT_MONTH_DAY : selectedCell.type;

                if (CalendarUtil.isCurrentMonth(new YearMonth(weekRows[selectedCell.row].cells[selectedCell.column].day.getYear(),
                        weekRows[selectedCell.row].cells[selectedCell.column].day.getMonth(),
                        weekRows[selectedCell.row].cells[selectedCell.column].day.day))
                        && weekRows[selectedCell.row].cells[selectedCell.column].day.getDay() == CalendarUtil.getToday()) {

                    weekRows[selectedCell.row].cells[selectedCell.column].type = DayType.TODAY;

                }
                weekRows[selectedCell.row].cells[selectedCell.column].dotType = selectedCell.dotType;

            }

            // 指定条件下才传递
            if (weekRows[row] != null) {

                // The snapshot records the cell's type and dot before the cell becomes CLICK_DAY.
                // It shares the cell's CalendarDay object instead of copying it.
                selectedCell = new DayCell(weekRows[row].cells[column].day, weekRows[row].cells[column].type, weekRows[row].cells[column].column, weekRows[row].cells[column].row, weekRows[row].cells[column].dotType);
                weekRows[row].cells[column].type = DayType.CLICK_DAY;

                // selectedDate is the grid cell's own CalendarDay, so setting week changes that
                // cell's day too. week becomes the Sunday-first column 0..6.
                selectedDate = weekRows[row].cells[column].day;
                selectedDate.week = column;

                // The listener hears of the selection first; invalidate then only schedules a
                // redraw.
                listener.onDaySelected(weekRows[row].cells[column].day);
                invalidate();
            }

        }

    }

    /**
     * Creates every paint, reads the touch slop and ends by pointing showDate at today and
     * building the grid. Text sizes are left to onSizeChanged because they depend on cellWidth.
     */
    public final void initPaints(Context context) {

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setTextSize(0.5f);
        dividerPaint.setColor(0x20000000);

        clickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickPaint.setStyle(Paint.Style.FILL);
        clickPaint.setColor(Color.parseColor("#3693fd"));

        todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(Color.parseColor("#999999"));

        remindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remindPaint.setStyle(Paint.Style.FILL);
        remindPaint.setColor(Color.parseColor("#e9e9e9"));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#fa4548"));

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        resetToToday();
    }

    // 刷新日期
    public final void refreshDays() {

        // Only rebuilds weekRows. Callers that need the change on screen call invalidate
        // themselves, as updateMonth and clearSelection do.
        buildCells();

    }

    // 绘制星期栏
    public final void drawWeekHeader(Canvas canvas) {

        // Each name is centred in its column. The baseline sits at half the header height plus
        // half the name's measured width.
        for (int i = 0; i < 7; i++) {

            // textPaint is reset on each pass because drawCell leaves it in the colour of the last
            // cell drawn.
            textPaint.setColor(Color.parseColor("#222222"));
            canvas.drawText(weekNames[i],
                    (float) ((i + 0.5) * cellWidth - (textPaint.measureText(weekNames[i]) / 2f)),
                    (float) (cellHeight * .5 + (textPaint.measureText(weekNames[i]) / 2f)),
                    textPaint);


        }
        // Divider at y = cellHeight, across the full width, between the header and the first week.
        canvas.drawLine(0, cellHeight, width, cellHeight, dividerPaint);

    }

    // 生成日期格子
    public final void buildCells() {

        // Cells are filled in order by index w*7+d. Indexes below fdw take the previous month's
        // last days, the next daysThisMonth indexes take 1 upward, and the rest take the next
        // month's days from 1. For example, a 30-day month starting on a Tuesday has fdw 2:
        // indexes 0 and 1 show last month's final two days, 2..31 show 1..30, and 32..41 show
        // 1..10.
        int drawDayNumber = 1;
        int today = CalendarUtil.getToday();
        // showDate.month - 1 is 0 in January, and getDaysInMonth wraps that to December of the
        // previous year.
        int daysLastMonth = CalendarUtil.getDaysInMonth(showDate.year, showDate.month - 1);
        int daysThisMonth = CalendarUtil.getDaysInMonth(showDate.year, showDate.month);
        int fdw = CalendarUtil.getFirstWeekday(showDate.year, showDate.month);

        // True only when showDate's year and month are the current ones. Only then is a today cell
        // picked out.
        boolean isCurrentMonth = CalendarUtil.isCurrentMonth(new YearMonth(showDate.getYear(), showDate.getMonth(), showDate.day));

        for (int w = 0; w < 6; w++) {

            weekRows[w] = new WeekRow(w);
            for (int d = 0; d < 7; d++) {

                int currentIndex = w * 7 + d;

                if (currentIndex >= fdw && currentIndex < fdw + daysThisMonth) {

                    // drawDayNumber is compared first and increments only after being passed to
                    // CalendarDay.of, so it equals the day placed here. When this test fails, the
                    // else-if below always holds.
                    if (!isCurrentMonth || drawDayNumber != today) {

                        weekRows[w].cells[d] =
                                new DayCell(CalendarDay.of(new YearMonth(showDate.getYear(), showDate.getMonth(), showDate.day), drawDayNumber++),
                                        DayType.CURRENT_MONTH_DAY, d, w, 0);
                        weekRows[w].cells[d].dotType = listener.getDayMark(
                                weekRows[w].cells[d].day.year,
                                weekRows[w].cells[d].day.month,
                                weekRows[w].cells[d].day.day);

                    } else if (drawDayNumber == today) {

                        CalendarDay cd =CalendarDay.of(new YearMonth(showDate.getYear(), showDate.getMonth(), showDate.day), drawDayNumber++);
                        cd.week = d;
                        // With nothing selected yet, today starts out selected: its cell is
                        // CLICK_DAY and selectedCell holds a snapshot of it. selectedDate stays
                        // null and the listener is not called. When selectCell later restores this
                        // snapshot, its today check turns the cell back into TODAY.
                        if (selectedDate == null) {

                            weekRows[w].cells[d] = new DayCell(cd , DayType.CLICK_DAY, d, w, 0);
                            weekRows[w].cells[d].dotType = listener.getDayMark(
                                    weekRows[w].cells[d].day.year,
                                    weekRows[w].cells[d].day.month,
                                    weekRows[w].cells[d].day.day);
                            selectedCell = new DayCell(cd, DayType.CLICK_DAY, d, w, weekRows[w].cells[d].dotType);
                        } else {

                            weekRows[w].cells[d] = new DayCell(cd, DayType.TODAY, d, w, 0);
                            weekRows[w].cells[d].dotType = listener.getDayMark(
                                    weekRows[w].cells[d].day.year,
                                    weekRows[w].cells[d].day.month,
                                    weekRows[w].cells[d].day.day);
                        }
                        // 「今日」不参与下面的选中判断
                        continue;

                    }

                } else if (currentIndex < fdw) {

                    // Leading cells get no getDayMark call, so they never show a dot. A month of 0
                    // is wrapped by the CalendarDay constructor, and the day counts back from
                    // daysLastMonth.
                    weekRows[w].cells[d] = new DayCell(new CalendarDay(showDate.year, showDate.getMonth() - 1, daysLastMonth - (fdw - currentIndex - 1)),
                            DayType.PAST_MONTH_DAY, d, w, 0);

                } else if (currentIndex >= (fdw + daysThisMonth)) {

                    // Trailing cells also get no dot. A month of 13 wraps to January of the next
                    // year.
                    weekRows[w].cells[d] = new DayCell(new CalendarDay(showDate.year, showDate.getMonth() + 1, currentIndex - (fdw + daysThisMonth) + 1),
                            DayType.NEXT_MONTH_DAY, d, w, 0);

                }

                // 标记并记录「选中时」的日期数据
                CalendarDay c = weekRows[w].cells[d].day;
                // Matches on the full date, so a leading or trailing day of a neighbouring month
                // can carry the selection mark too.
                if (selectedDate != null && selectedDate.year == c.year && selectedDate.month == c.month && selectedDate.day == c.day) {

                    weekRows[w].cells[d].type = DayType.CLICK_DAY;
                    // The snapshot keeps this cell's dotType, so restoring it in selectCell keeps
                    // the dot.
                    selectedCell = new DayCell(c, weekRows[w].cells[d].type, d, w, weekRows[w].cells[d].dotType);

                }

            }

        }

    }

    public final void resetToToday() {

        // A new CalendarDay replaces the shared showDate, so its day is also today's. selectedDate
        // is left as it is.
        showDate = new CalendarDay();
        refreshDays();

    }

    // 切换到上一个月
    public void previousMonth() {

        // Changes the shared showDate in place, wrapping January to December of the previous year.
        // The day field is not touched.
        if (showDate.month == 1) {

            showDate.month = 12;
            showDate.year--;

        } else {

            showDate.month--;

        }
        updateMonth();

    }

    // 切换到下一个月
    public void nextMonth() {

        // The reverse of previousMonth: December rolls over to January of the next year.
        if (showDate.month == 12) {

            showDate.month = 1;
            showDate.year++;

        } else {

            showDate.month++;

        }
        updateMonth();

    }

    // 更新月份
    public void updateMonth() {

        // 清空已选日期
        selectedCell = null;
        // selectedCell is cleared first because its row and column belong to the old grid.
        // Otherwise selectCell would write it into the new grid. The listener sees the new month
        // before the rebuild. selectedDate is kept.
        listener.onMonthChange(showDate);
        refreshDays();
        invalidate();

    }

    // 清空已选日期
    public void clearSelection() {

        // Only selectedCell is dropped. buildCells still marks the cell that matches selectedDate,
        // and when selectedDate is null it selects today again in the current month.
        selectedCell = null;
        refreshDays();
        invalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        drawWeekHeader(canvas);

        // Rows are painted top to bottom after the header, skipping any row not yet built.
        for (int i = 0; i < 6; i++) {

            if (weekRows[i] != null) {

                weekRows[i].drawCells(canvas);

            }

        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        this.width = w;
        this.height = h;
        // this.width / 7 is integer division done before the cast, so cellWidth is whole pixels.
        // For example, width 1080 gives 154, using 1078 pixels.
        this.cellWidth = (float) (this.width / 7);
        this.cellPadding = (float) (this.cellWidth / 4);
        // The height, less one padding, is split across seven rows: the header plus six weeks. For
        // example, height 1200 with cellWidth 154 gives padding 38.5 and cellHeight (1200 - 38.5)
        // / 7 ≈ 165.9.
        this.cellHeight = (height - cellPadding) / 7f;

        if (!initialized) {

            // Only the first measured sizes reach the listener; later resizes update the fields
            // alone.
            listener.setCellSize(cellWidth, cellHeight);
            initialized = true;

        }

        // Day numbers are a third of the cell width and the small paint is a sixth.
        this.textPaint.setTextSize(this.cellWidth / 3);
        this.smallTextPaint.setTextSize(this.cellWidth / 6);
        this.smallTextPaint.setColor(Color.parseColor("#fffffe"));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // save the x and y
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:

                // 判断是否为点击事件
                float upX = event.getX() - downX;
                float upY = event.getY() - downY;

                // 手指click小方块
                if (Math.abs(upX) < touchSlop && Math.abs(upY) < touchSlop) {

                    // Taps on the header are ignored. The cell comes from the down position, with
                    // row 0 just below the header. For example, with cellWidth 154 and cellHeight
                    // 165.9, a down at (400, 500) gives column 2 and row (500 - 165.9) / 165.9 ≈
                    // 2.01, so row 2. A tap in the bottom padding can give row 6, which
                    // selectCell's bounds check ignores.
                    if (event.getY() > cellHeight) {

                        int column = (int) (downX / cellWidth);
                        int row = (int) ((downY - cellHeight) / (cellHeight));


                        selectCell(column, row);

                    }

                }

                break;

        }

        // Returning true for every action keeps the rest of the gesture, including ACTION_UP,
        // coming to this view.
        return true;

    }

    public interface OnCalendarListener {

        // 选择日历的当天
        void onDaySelected(CalendarDay clicked);

        // 切换月份
        void onMonthChange(CalendarDay current);

        // 获取每个Cell的高和宽
        void setCellSize(float width, float height);

        /**
         * Called for each day of the shown month on every rebuild. The result becomes the cell's
         * dotType, where 0 means no dot.
         */
        int getDayMark(int current_year, int month, int day);
    }

}
