/*
 * Holds one id and name pair, the element type of note_taker_people in MeetingConferenceVo.
 */
package com.lorrato.android.entity;

public class MeetingNotePeopleVo {

    public String id;
    public String name;
}
