/*
 * Holds one blocked time span for a meeting room: int start and end values, their text forms in
 * startTime and endTime, and the RectF area the span covers. MeetingRoomBookVo keeps a list of
 * these next to its booked spans.
 */
package com.lorrato.android.entity;

import android.graphics.RectF;

public class DisabledRoomVo {

    public int start;
    public int end;
    public String startTime;
    public String endTime;
    /**
     * Null by default, and nothing in this class computes it from start and end.
     */
    public RectF disabledAreas;

    public RectF getDisabledAreas() {
        return disabledAreas;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setDisabledAreas(RectF disabledAreas) {
        this.disabledAreas = disabledAreas;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getEnd() {
        return end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStart() {
        return start;
    }
}
