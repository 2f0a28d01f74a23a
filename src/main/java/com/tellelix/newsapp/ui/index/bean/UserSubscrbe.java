/*
 * Wraps a server reply as a string result code plus the user's subscription list, which is carried
 * in resultDesc. The list stays null if it is never set.
 */
package com.tellelix.newsapp.ui.index.bean;

import java.util.List;

/**
 * DESC : 用户登录后，服务器返回的信息
 */
public class UserSubscrbe {

    private String resultCode;
    private List<Subscribe> resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<Subscribe> getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(List<Subscribe> resultDesc) {
        this.resultDesc = resultDesc;
    }
}
