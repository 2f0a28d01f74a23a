/*
 * Collects the values sent with a request as plain Strings. Numeric inputs such as count, pageSize
 * and typeid are kept unparsed, so whoever uses them must convert them. A caller either uses the
 * no-argument constructor with setters, or the thirteen-argument constructor for the main fields
 * and then sets the paging, phone and filter fields separately.
 */
package com.tellelix.newsapp.common.form;

/**
 * 
 *用于请求的参数 
 *
 */
public class Param {

	/**
	 * id 栏目ID
	 * typeid 资源规格ID
	 * count  查询的条数   -1是查询所有   数字即查询指定条数
	 * ntype  值为3是请求排行  值为2是请求专辑信息
	 * 
	 */
	private String id ,typeid ,count ,ntype ,userid ,resid   ,resids ,collectway ,vcporcid ,advinfoid ,vccol02 ,keyword,songerName; 
	
	/**
	 * pageSize and phoneNum are not parameters of the long constructor, so they stay null unless
	 * set.
	 */
	private String pageSize,phoneNum;
	/**
	 * 服务端分页接口所需参数
	 */
	private String filterFlag,filterYearFlag,filterAreaFlag;
	
	
	/**
	 * Leaves every field null.
	 */
	public Param() {
		super();
	}
	/**
	 * Assigns its thirteen arguments to the same-named fields in order, without checks; pageSize,
	 * phoneNum, filterFlag, filterYearFlag and filterAreaFlag are not covered and stay null.
	 * Because every parameter is a String, swapping two arguments still compiles, so the order of
	 * the signature must be followed exactly.
	 */
	public Param( String id, String typeid, String count, String ntype,
			String userid, String resid, String resids, String collectway,
			String vcporcid, String advinfoid, String vccol02, String keyword,String songerName) {
		super();
		this.id = id;
		this.typeid = typeid;
		this.count = count;
		this.ntype = ntype;
		this.userid = userid;
		this.resid = resid;
		this.resids = resids;
		this.collectway = collectway;
		this.vcporcid = vcporcid;
		this.advinfoid = advinfoid;
		this.vccol02 = vccol02;
		this.keyword = keyword;
		this.songerName = songerName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	/**
	 * Returned as text; nothing here confirms it is a number, so a caller's parse can fail on
	 * non-numeric input.
	 */
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getNtype() {
		return ntype;
	}
	public void setNtype(String ntype) {
		this.ntype = ntype;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getResid() {
		return resid;
	}
	public void setResid(String resid) {
		this.resid = resid;
	}
	public String getResids() {
		return resids;
	}
	public void setResids(String resids) {
		this.resids = resids;
	}
	public String getCollectway() {
		return collectway;
	}
	public void setCollectway(String collectway) {
		this.collectway = collectway;
	}
	public String getVcporcid() {
		return vcporcid;
	}
	public void setVcporcid(String vcporcid) {
		this.vcporcid = vcporcid;
	}
	public String getAdvinfoid() {
		return advinfoid;
	}
	public void setAdvinfoid(String advinfoid) {
		this.advinfoid = advinfoid;
	}
	public String getVccol02() {
		return vccol02;
	}
	public void setVccol02(String vccol02) {
		this.vccol02 = vccol02;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getSongerName() {
		return songerName;
	}
	public void setSongerName(String songerName) {
		this.songerName = songerName;
	}
	/**
	 * The three filter values have no constructor argument and no default, so each is null until
	 * its setter runs.
	 */
	public String getFilterFlag() {
		return filterFlag;
	}
	public void setFilterFlag(String filterFlag) {
		this.filterFlag = filterFlag;
	}
	public String getFilterYearFlag() {
		return filterYearFlag;
	}
	public void setFilterYearFlag(String filterYearFlag) {
		this.filterYearFlag = filterYearFlag;
	}
	public String getFilterAreaFlag() {
		return filterAreaFlag;
	}
	public void setFilterAreaFlag(String filterAreaFlag) {
		this.filterAreaFlag = filterAreaFlag;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	
}
