/*
 * Declares no fields, so each item in the data list of MatterRemindVo carries no values.
 */
package com.lorrato.android.entity;

public class MatterRemindItemVo {
}
