/*
 * Has no fields or methods of its own, so an instance carries no data.
 */
package com.lorrato.android.entity;

public class HomePageMeetingVo {
}
