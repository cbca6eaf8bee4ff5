package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of UserApi.updateUserInfo; unset fields stay null and are not sent.
 */
public class EditUserInfo implements Serializable {

    private String act = "token.user.editInfo";
    private String birthday;
    private Integer sex;
    private String user_nicename;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }
}
