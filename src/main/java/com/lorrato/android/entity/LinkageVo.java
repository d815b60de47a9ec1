/*
 * Holds one id and name pair. The plain getters and setters read and write the two fields
 * unchanged, with no checks on either.
 */
package com.lorrato.android.entity;

// 两个列表，2个列表是有联动效果的，选择左边的元素，会联动改变右边列表的内容
// 服务器返回时，要么返回一个数组，要么得到一个空集合（是项目完全不隶属于某一个项目，就像国家跟城市的关系一样）
// 这个类就是服务器返回数组里的元素
public class LinkageVo {

    public String id; // 省针对市来说就是id
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
