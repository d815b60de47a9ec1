/*
 * Holds one user row in a selection list: identity and display strings, plus cheakbox_flag, the
 * only field with a setter, read back through isCheakboxFlag.
 */
package com.lorrato.android.entity;

/**
 * 选用户界面对象实体
 */

public class GroupChooseUserObj {
    public String sortLetters;  //显示拼音的首字母
    public String name; //": "云端测试",
    public String id; //": 82,
    public String created_at; //": 1546246568,
    public String status; //": 0,
    public String uid_type; //": 1,
    public String uid; //": "16832",
    public String wuid; //": 226,
    public String group_id; //": 4508,

    public String remark; //": "",
    public String avatar; //": "",

    /**
     * A primitive boolean, so it starts false rather than null, unlike the Boolean isGroupLast in
     * the friend records.
     */
    public boolean cheakbox_flag;


    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public void setCheakboxFlag(boolean cheakboxFlag) {
        this.cheakbox_flag = cheakboxFlag;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getUid() {
        return uid;
    }

    public String getUidType() {
        return uid_type;
    }

    public String getWuid() {
        return wuid;
    }

    public boolean isCheakboxFlag() {
        return cheakbox_flag;
    }

}
