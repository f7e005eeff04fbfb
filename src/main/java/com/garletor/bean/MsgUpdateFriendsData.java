/*
 * Carries a list of UpdateFriends; the setter keeps the caller's list reference rather than a
 * copy, so later changes to that list show here.
 */
package com.garletor.bean;

import java.util.List;

public class MsgUpdateFriendsData {
	private List<UpdateFriends> list;

	public List<UpdateFriends> getList() {
		return list;
	}

	public void setList(List<UpdateFriends> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "MsgUpdateFriendsData [list=" + list + "]";
	}

}
