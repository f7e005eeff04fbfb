/*
 * Holds membership data: a president flag, a friend count and amount, several condition values as
 * numbers and text, and a list of ConditionLeavel entries.
 */
package com.garletor.bean;

import java.util.ArrayList;
import java.util.List;

public class PresidentData {

	/**
	 * Both condition numbers are plain ints that read 0 until a setter runs.
	 */
	private int conditionFriend;

	private int conditionMoney;

	private String conditionRemark;

	private double friendAmount;

	private int friendNum;

	private boolean president;

	private String conditionGuize;

	private String conditionNeirong;

	private String conditionTime;

	/**
	 * Starts as an empty ArrayList, so getList returns a usable list on a new object even if
	 * setList is never called.
	 */
	private List<ConditionLeavel> list = new ArrayList<ConditionLeavel>();

	public int getConditionFriend() {
		return conditionFriend;
	}

	public void setConditionFriend(int conditionFriend) {
		this.conditionFriend = conditionFriend;
	}

	public int getConditionMoney() {
		return conditionMoney;
	}

	public void setConditionMoney(int conditionMoney) {
		this.conditionMoney = conditionMoney;
	}

	public String getConditionRemark() {
		return conditionRemark;
	}

	public void setConditionRemark(String conditionRemark) {
		this.conditionRemark = conditionRemark;
	}

	public double getFriendAmount() {
		return friendAmount;
	}

	public void setFriendAmount(double friendAmount) {
		this.friendAmount = friendAmount;
	}

	public int getFriendNum() {
		return friendNum;
	}

	public void setFriendNum(int friendNum) {
		this.friendNum = friendNum;
	}

	/**
	 * The boolean getter uses the is prefix, so bean tools see the property as president.
	 */
	public boolean isPresident() {
		return president;
	}

	public void setPresident(boolean president) {
		this.president = president;
	}

	public String getConditionGuize() {
		return conditionGuize;
	}

	public void setConditionGuize(String conditionGuize) {
		this.conditionGuize = conditionGuize;
	}

	public String getConditionNeirong() {
		return conditionNeirong;
	}

	public void setConditionNeirong(String conditionNeirong) {
		this.conditionNeirong = conditionNeirong;
	}

	public String getConditionTime() {
		return conditionTime;
	}

	public void setConditionTime(String conditionTime) {
		this.conditionTime = conditionTime;
	}

	public List<ConditionLeavel> getList() {
		return list;
	}

	/**
	 * Replaces the default list with the caller's reference rather than a copy; after passing
	 * null, getList returns null.
	 */
	public void setList(List<ConditionLeavel> list) {
		this.list = list;
	}

	/**
	 * Lists every field, and the list prints through each ConditionLeavel's own toString.
	 */
	@Override
	public String toString() {
		return "PresidentData [conditionFriend=" + conditionFriend
				+ ", conditionMoney=" + conditionMoney + ", conditionRemark="
				+ conditionRemark + ", friendAmount=" + friendAmount
				+ ", friendNum=" + friendNum + ", president=" + president
				+ ", conditionGuize=" + conditionGuize + ", conditionNeirong="
				+ conditionNeirong + ", conditionTime=" + conditionTime
				+ ", list=" + list + "]";
	}

}
