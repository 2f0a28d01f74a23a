/*
 * Carries app update information: a record id, an integer version number, the APK download path
 * and a description text. All four are exposed through plain getters and setters with no checks.
 */
package com.tellelix.newsapp.ui.index.bean;

public class UpdateInfo {
    private int nid;
    private int nversion;
    private String vcapkdownpath;
    private String vcdescription;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNversion() {
        return nversion;
    }

    public void setNversion(int nversion) {
        this.nversion = nversion;
    }

    public String getVcapkdownpath() {
        return vcapkdownpath;
    }

    public void setVcapkdownpath(String vcapkdownpath) {
        this.vcapkdownpath = vcapkdownpath;
    }

    public String getVcdescription() {
        return vcdescription;
    }

    public void setVcdescription(String vcdescription) {
        this.vcdescription = vcdescription;
    }
}
