/*
 * Two flags, isGroupStart and isGroupEnd, both false until set.
 */
package com.lorrato.android.entity;

public class SectionBean {
    public boolean isGroupEnd;
    public boolean isGroupStart;

}
