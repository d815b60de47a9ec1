/*
 * Holds one project hit in a search result; style is its only settable field, and proTitle has no
 * getter.
 */
package com.lorrato.android.entity;

// 지능검색 - 프로젝트 부분
public class HomePageSearchProjectVo {

    public String id;
    public String name;
    public String proTitle; // 项目信息标题
    public int style; // int

    public String getId() {
        return id;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }
}
