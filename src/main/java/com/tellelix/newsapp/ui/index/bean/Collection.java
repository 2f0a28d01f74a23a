/*
 * Plain holder for a saved favorite, with a numeric id, four generic text columns and a collection
 * time. The static CovertFav turns it into a Fav for the rest of the app.
 */
package com.tellelix.newsapp.ui.index.bean;

/**
 * DESC : 收藏
 */
public class Collection {
    private int nid;
    private String vccol01;
    private String vccol02;
    private String vccol03;
    private String vccol04;
    private String vccollecttime;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getVccol01() {
        return vccol01;
    }

    public void setVccol01(String vccol01) {
        this.vccol01 = vccol01;
    }

    public String getVccol02() {
        return vccol02;
    }

    public void setVccol02(String vccol02) {
        this.vccol02 = vccol02;
    }

    public String getVccol03() {
        return vccol03;
    }

    public void setVccol03(String vccol03) {
        this.vccol03 = vccol03;
    }

    public String getVccol04() {
        return vccol04;
    }

    public void setVccol04(String vccol04) {
        this.vccol04 = vccol04;
    }

    public String getVccollecttime() {
        return vccollecttime;
    }

    public void setVccollecttime(String vccollecttime) {
        this.vccollecttime = vccollecttime;
    }


    /**
     * Copies nid and the four columns in order and drops the collect time. A null argument throws
     * NullPointerException.
     */
    public static Fav CovertFav(Collection collection) {
        return new Fav(collection.getNid(), collection.getVccol01(), collection.getVccol02(),
                collection.getVccol03(), collection.getVccol04());
    }
}
