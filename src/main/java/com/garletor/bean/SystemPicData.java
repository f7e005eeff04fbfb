/*
 * Carries a group of system settings: a SystemPic icon, a QQ group name and number, three more qq
 * strings, a hideVersion string and a publickey string.
 */
package com.garletor.bean;

public class SystemPicData {
	private SystemPic icon;

	private String qqGroup;

	private String qqGroupNum;

	private String qqone;

	private String qqtwo;

	private String qqthree;

	/**
	 * Kept as raw text; nothing in this class parses or compares it.
	 */
	private String hideVersion;
	
	/**
	 * Stored as a plain String with no format check here.
	 */
	private String publickey;

	public SystemPic getIcon() {
		return icon;
	}

	public void setIcon(SystemPic icon) {
		this.icon = icon;
	}

	public String getQqGroup() {
		return qqGroup;
	}

	public void setQqGroup(String qqGroup) {
		this.qqGroup = qqGroup;
	}

	public String getQqGroupNum() {
		return qqGroupNum;
	}

	public void setQqGroupNum(String qqGroupNum) {
		this.qqGroupNum = qqGroupNum;
	}

	public String getQqone() {
		return qqone;
	}

	public void setQqone(String qqone) {
		this.qqone = qqone;
	}

	public String getQqtwo() {
		return qqtwo;
	}

	public void setQqtwo(String qqtwo) {
		this.qqtwo = qqtwo;
	}

	public String getQqthree() {
		return qqthree;
	}

	public void setQqthree(String qqthree) {
		this.qqthree = qqthree;
	}

	public String getHideVersion() {
		return hideVersion;
	}

	public void setHideVersion(String hideVersion) {
		this.hideVersion = hideVersion;
	}

	public String getPublickey() {
		return publickey;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	/**
	 * Covers every field except publickey, which the printed text leaves out.
	 */
	@Override
	public String toString() {
		return "SystemPicData [icon=" + icon + ", qqGroup=" + qqGroup
				+ ", qqGroupNum=" + qqGroupNum + ", qqone=" + qqone
				+ ", qqtwo=" + qqtwo + ", qqthree=" + qqthree
				+ ", hideVersion=" + hideVersion + "]";
	}

}
