package com.lorrato.android.entity;

// 지능검색 - 결재 부분
public class HomePageSearchExamineVo {

    public String exaTitle; // String, 审批信息标题
    /**
     * style defaults to 0 until set. setStyle overwrites any parsed value.
     */
    public int style; // int, 样式 1

    public String getExaTitle() {
        return exaTitle;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
