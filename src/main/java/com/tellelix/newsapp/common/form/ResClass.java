/*
 * Holds a resource type's numeric ID and name as a plain bean; Json extends it to carry both
 * alongside its own fields.
 */
package com.tellelix.newsapp.common.form;

/**
 * 
 * 资源规格实体
 * 
 */
public class ResClass {

	private int ntypeid;// 规格ID
	private String vctypename;// 规格名称

	public int getNtypeid() {
		return ntypeid;
	}

	public void setNtypeid(int ntypeid) {
		this.ntypeid = ntypeid;
	}

	public String getVctypename() {
		return vctypename;
	}

	public void setVctypename(String vctypename) {
		this.vctypename = vctypename;
	}

}
