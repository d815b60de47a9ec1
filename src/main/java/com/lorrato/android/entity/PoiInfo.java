/*
 * Holds a place's address, building, coordinates and a Boolean selection flag that stays null
 * until set.
 */
package com.lorrato.android.entity;

public class PoiInfo {
    public String address;
    public String building;
    public double latitude;
    public double longitude;
    public Boolean isSelected;
}
