package com.lorrato.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorrato.android.entity.MeetingApplyVo;
import com.lorrato.android.entity.MeetingMineItemVo;
import com.lorrato.android.entity.MeetingRoomBookVo;
import com.lorrato.android.entity.MeetingRoomUsedVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Booking grid of one day: a 98dp column per room, in the order of the rooms handed to
 * setMeetings (the room header uses the same order and width), and a row per half hour from 00:00
 * to 24:00. A half hour is booked when one of the room's conferences overlaps it. Tapping a free
 * half hour selects it; tapping another free half hour of the same room stretches the selection
 * over it when every half hour in between is free, otherwise the tapped one alone is selected.
 * Tapping a booked half hour opens one's own meeting, or offers to call whoever booked it. The
 * content scrolls by dragging.
 */
public class MeetingRoomApplyView extends View {

    public static final int SLOT_MINUTES = 30;
    public static final int SLOTS = 24 * 60 / SLOT_MINUTES;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float colWidth;
    public final float rowHeight;
    public final int touchSlop;
    /** One per room, in column order; slot positions are half-hour indexes, end exclusive. */
    public ArrayList<MeetingRoomBookVo> books = new ArrayList<>();
    /** The selection is slots selStart (inclusive) to selEnd (exclusive) of column selRoom; -1 for none. */
    public int selRoom = -1, selStart, selEnd;
    public BookChangeListener listener;
    public float downX, downY, lastX, lastY;
    public boolean dragging;

    public MeetingRoomApplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colWidth = 98 * getResources().getDisplayMetrics().density;
        rowHeight = rowHeight(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** Height of one half-hour row; TimeLeft uses the same. */
    public static float rowHeight(Context context) {
        return 40 * context.getResources().getDisplayMetrics().density;
    }

    /** "HH:mm" of a time of day given in minutes: 570 gives "09:30", 1440 gives "24:00". */
    public static String timeText(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Start and end of a conference in minutes of its day, from its unix-second times; null if they are not numbers. */
    public static int[] minutesOf(MeetingMineItemVo item) {
        try {
            long start = Long.parseLong(item.getStartTime());
            long finish = Long.parseLong(item.getFinishTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start * 1000L);
            int from = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            return new int[]{from, (int) Math.min(24 * 60, from + (finish - start) / 60)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Content area of slots start to end (exclusive) in column pos. */
    public RectF area(int pos, int start, int end) {
        return new RectF(pos * colWidth, start * rowHeight, (pos + 1) * colWidth, end * rowHeight);
    }

    public void setBookChangeListener(BookChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the rooms of a day and drops the selection. A conference holds every half hour it
     * overlaps (10:15-11:00 holds slots 20 and 21).
     */
    public void setMeetings(ArrayList<MeetingApplyVo> list) {
        books = new ArrayList<>();
        for (int r = 0; r < list.size(); r++) {
            MeetingApplyVo room = list.get(r);
            MeetingRoomBookVo book = new MeetingRoomBookVo();
            book.setPos(r);
            book.setRoomId(room.getId());
            book.setRoomName(room.getName());
            book.setRectF(area(r, 0, SLOTS));
            if (room.getConference() != null) {
                for (MeetingMineItemVo item : room.getConference()) {
                    int[] range = minutesOf(item);
                    if (range == null) continue;
                    MeetingRoomUsedVo used = new MeetingRoomUsedVo();
                    used.setId(item.getId());
                    used.setIsSendPeople(item.getIsSendPeople());
                    used.setPhone(item.getPhone());
                    used.setSendName(item.getSendName());
                    used.setSendOrganizationName(item.getSendOrganizationName());
                    used.setTheme(item.getTheme());
                    used.setStartTxt(timeText(range[0]));
                    used.setFinishTxt(timeText(range[1]));
                    used.setStart(range[0] / SLOT_MINUTES);
                    used.setEnd((range[1] + SLOT_MINUTES - 1) / SLOT_MINUTES);
                    used.setUsedAreas(area(r, used.getStart(), used.getEnd()));
                    book.addUsedRoom(used);
                }
            }
            books.add(book);
        }
        selRoom = -1;
        scrollTo(getScrollX(), getScrollY());
        invalidate();
        if (listener != null) listener.onRequestEnd();
    }

    /** Content y of a time of day: 9:00 is the top of row 18. */
    public int getPositionForTime(int hour, int minute) {
        return Math.round((hour * 60 + minute) * rowHeight / SLOT_MINUTES);
    }

    public void setCurrentPos(int y) {
        scrollTo(getScrollX(), y);
    }

    public void redraw() {
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxX = Math.max(0, Math.round(books.size() * colWidth) - getWidth());
        int maxY = Math.max(0, Math.round(SLOTS * rowHeight) - getHeight());
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#E5E5E5"));
        paint.setColor(Color.WHITE);
        for (MeetingRoomBookVo book : books) {
            float left = book.getPos() * colWidth;
            for (int s = 0; s < SLOTS; s++) {
                canvas.drawRect(left + 1, s * rowHeight + 1, left + colWidth - 1, (s + 1) * rowHeight - 1, paint);
            }
        }
        for (MeetingRoomBookVo book : books) {
            for (MeetingRoomUsedVo used : book.getUsedRoom()) {
                paint.setColor(Color.parseColor("#DCE6F5"));
                fill(canvas, used.getUsedAreas());
                paint.setColor(Color.parseColor("#666666"));
                label(canvas, used.getTheme() != null ? used.getTheme() : "已预约", used.getUsedAreas());
            }
        }
        if (selRoom >= 0) {
            RectF selected = area(selRoom, selStart, selEnd);
            paint.setColor(Color.parseColor("#0062FF"));
            fill(canvas, selected);
            paint.setColor(Color.WHITE);
            label(canvas, timeText(selStart * SLOT_MINUTES) + "-" + timeText(selEnd * SLOT_MINUTES), selected);
        }
    }

    public void fill(Canvas canvas, RectF rect) {
        canvas.drawRect(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1, paint);
    }

    /** Writes text in the first row of rect, cut to the column width. */
    public void label(Canvas canvas, String text, RectF rect) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int fits = paint.breakText(text, true, rect.width() - 12, null);
        canvas.drawText(text, 0, fits, rect.left + 6, rect.top + rowHeight / 2 - (metrics.ascent + metrics.descent) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollTo(Math.round(getScrollX() + lastX - event.getX()), Math.round(getScrollY() + lastY - event.getY()));
                    lastX = event.getX();
                    lastY = event.getY();
                    if (listener != null) listener.onRoomScroll(getScrollX(), getScrollY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    tap(event.getX() + getScrollX(), event.getY() + getScrollY());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (dragging) listener.onPageSelected((int) (getScrollX() / colWidth));
                    listener.onScrollReleased();
                }
                return true;
        }
        return true;
    }

    /**
     * Handles a tap at content coordinates x, y. A booked half hour opens one's own meeting or
     * offers to call its booker; a free one is selected as described above and reported.
     */
    public void tap(float x, float y) {
        int room = (int) (x / colWidth), slot = (int) (y / rowHeight);
        if (room >= books.size() || slot >= SLOTS) return;
        if (listener != null) listener.onRoomTap();
        MeetingRoomBookVo book = books.get(room);
        for (MeetingRoomUsedVo used : book.getUsedRoom()) {
            if (used.getStart() <= slot && slot < used.getEnd()) {
                if (listener == null) return;
                if ("1".equals(used.getIsSendPeople())) {
                    listener.showMeetingDetail(used.getId());
                } else {
                    listener.onCallRequested("该时段已被预约", "预约人：" + used.getSendName() + "\n时间："
                            + used.getStartTxt() + "-" + used.getFinishTxt() + "\n是否联系预约人？", used.getPhone());
                }
                return;
            }
        }
        int start = Math.min(selStart, slot), end = Math.max(selEnd, slot + 1);
        if (room == selRoom && (slot < selStart || slot >= selEnd) && isFree(book, start, end)) {
            selStart = start;
            selEnd = end;
        } else {
            selRoom = room;
            selStart = slot;
            selEnd = slot + 1;
        }
        invalidate();
        if (listener != null) {
            listener.onBookSelected(book.getRoomId(), book.getRoomName(), timeText(selStart * SLOT_MINUTES) + "-" + timeText(selEnd * SLOT_MINUTES));
            listener.onTimeRangeChanged(selStart * SLOT_MINUTES, selEnd * SLOT_MINUTES);
        }
    }

    /** True when no booking of the room overlaps slots start to end (exclusive). */
    public boolean isFree(MeetingRoomBookVo book, int start, int end) {
        for (MeetingRoomUsedVo used : book.getUsedRoom()) {
            if (used.getStart() < end && start < used.getEnd()) return false;
        }
        return true;
    }

    public interface BookChangeListener {
        /** Every tap on a room's half hour. */
        void onRoomTap();

        /** The grid was dragged to the given scroll position. */
        void onRoomScroll(float scrollX, float scrollY);

        /** The finger left the grid. */
        void onScrollReleased();

        /** The selection changed: the room and the time as "HH:mm-HH:mm". */
        void onBookSelected(String roomId, String roomName, String time);

        /** The selection changed: start and end in minutes of the day. */
        void onTimeRangeChanged(int startTimeMin, int endTimeMin);

        /** A half hour booked by someone else was tapped: title, text and the booker's phone. */
        void onCallRequested(String des, String msg, String phone);

        /** A half hour of one's own meeting was tapped: the conference id. */
        void showMeetingDetail(String msg);

        /** After a drag: the index of the room column at the left edge. */
        void onPageSelected(int position);

        /** setMeetings has applied a day's rooms and bookings. */
        void onRequestEnd();
    }
}
