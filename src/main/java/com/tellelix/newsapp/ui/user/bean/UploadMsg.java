/*
 * Holds the reply to a photo upload as three strings that mirror the response fields in the sample
 * below, where vcret carries the status code and vcmsg a message.
 */
package com.tellelix.newsapp.ui.user.bean;

/*
*上传图片成功信息
* <pre>
*  "para": {},
    "vcmsg": "修改成功",
    "vcret": "1"
  *
* </pre>
*
*
*/
public class UploadMsg {
    /**
     * Status value the sample reply carries in vcret on success; writing
     * SUC_CODE.equals(getVcret()) keeps a missing vcret from throwing and counts it as failure.
     */
    public static final String SUC_CODE = "1";
    private String para;
    private String vcmsg;
    private String vcret;

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public String getVcmsg() {
        return vcmsg;
    }

    public void setVcmsg(String vcmsg) {
        this.vcmsg = vcmsg;
    }

    public String getVcret() {
        return vcret;
    }

    public void setVcret(String vcret) {
        this.vcret = vcret;
    }
}
