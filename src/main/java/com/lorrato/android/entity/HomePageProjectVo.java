/*
 * Holds the home page project summary: three counts as strings and a list of HomePageProjectItemVo
 * rows. getIngCount returns conductProject, getAllCount returns allProject and getFinishCount
 * returns finishProject, while list stays null unless it is filled.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

public class HomePageProjectVo {

    public String conductProject; // 48, 进行中项目
    public String finishProject; // 6,    完成项目
    public String allProject; // 54 全部项目

    public ArrayList<HomePageProjectItemVo> list;

    public String name;

    public String getName() {
        return name;
    }

    public String getAllCount() {
        return allProject;
    }

    public String getIngCount() {
        return conductProject;
    }

    public String getFinishCount() {
        return finishProject;
    }

    public ArrayList<HomePageProjectItemVo> getProjectList() {
        return list;
    }
}
