/*
 * Holds a number, title and type, all as Strings, so number must be parsed before any arithmetic.
 */
package com.lorrato.android.entity;

public class ProListTrackVo {

    public String number;
    public String title;
    public String type;

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
