/*
 * A serializable person who can join a conference, read through getPeopleId and getPeopleName.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

/**会议可参与人员
 */
public class ConferencePeopleVo implements Serializable{
    public String id;
    public String name;

    public String getPeopleId() {
        return id;
    }

    public String getPeopleName() {
        return name;
    }

}
