/*
 * Holds one room's booking state: room id and name, its RectF and its position in a row, and two
 * lists of spans, booked MeetingRoomUsedVo and disabled DisabledRoomVo. Both lists start empty and
 * grow only through addUsedRoom and addDisabledRoom or through the list references the getters
 * return. Nothing removes or de-duplicates entries.
 */
package com.lorrato.android.entity;

import android.graphics.RectF;

import java.util.ArrayList;

public class MeetingRoomBookVo {

    /**
     * Initialized here so the add methods never meet a null list, unless a caller assigns null to
     * the public field.
     */
    public ArrayList<MeetingRoomUsedVo> usedRoom = new ArrayList<>(); // 已预约
    public ArrayList<DisabledRoomVo> disabledRoom = new ArrayList<>(); // 禁用时间
    public String roomId;
    public String roomName;
    public RectF rectF; // 在图片上的矩形
    public int pos; // 当前行的第几个

    public ArrayList<DisabledRoomVo> getDisabledRoom() {
        return disabledRoom;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void addDisabledRoom(DisabledRoomVo disabledRoomVo) {
        disabledRoom.add(disabledRoomVo);
    }

    public void addUsedRoom(MeetingRoomUsedVo meetingRoomUsedVo) {
        usedRoom.add(meetingRoomUsedVo);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getPos() {
        return pos;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public RectF getRectF() {
        return rectF;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public ArrayList<MeetingRoomUsedVo> getUsedRoom() {
        return usedRoom;
    }

}
