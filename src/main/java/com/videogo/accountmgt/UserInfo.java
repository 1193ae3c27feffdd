/*
 * Serializable bean carrying the logged-in user's edit flag, masked phone and email, and area id,
 * each behind a plain getter and setter.
 */
package com.videogo.accountmgt;

import java.io.Serializable;

/**
 * 登录用户的信息. confusedPhone 和 confusedEmail 是打了掩码的手机号和邮箱.
 * flag 表示账号页面要修改的项目: 11 为手机, 17 为邮箱.
 */
public class UserInfo implements Serializable {

    /**
     * Defaults to 0 when never set, which matches neither 11 nor 17.
     */
    private int flag;
    /**
     * Holds the masked form as given; nothing here masks it.
     */
    private String confusedPhone;
    private String confusedEmail;
    /** 用户所在区域 */
    private int areaId;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getConfusedPhone() {
        return confusedPhone;
    }

    public void setConfusedPhone(String confusedPhone) {
        this.confusedPhone = confusedPhone;
    }

    public String getConfusedEmail() {
        return confusedEmail;
    }

    public void setConfusedEmail(String confusedEmail) {
        this.confusedEmail = confusedEmail;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
