/*
 * Plain pair of an int nid and a String vcname with getters and setters; unset, they read as 0 and
 * null.
 */
package com.tellelix.newsapp.common.form;

/**
 * 新闻频道类别
 */
public class ClassVol {

    private int nid;
    private String vcname;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getVcname() {
        return vcname;
    }

    public void setVcname(String vcname) {
        this.vcname = vcname;
    }
}
