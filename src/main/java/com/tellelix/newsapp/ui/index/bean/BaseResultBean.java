/*
 * Result code and description shared by server responses, read-only here.
 */
package com.tellelix.newsapp.ui.index.bean;

/**
 * DESC : 服务器返回的结果码和描述
 */
public class BaseResultBean {
    private String resultCode;
    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
