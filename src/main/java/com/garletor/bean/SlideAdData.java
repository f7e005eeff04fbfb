/*
 * Wraps a list of SlideAd; the list stays null until setList is called.
 */
package com.garletor.bean;

import java.util.List;

public class SlideAdData {
	private List<SlideAd> list;

	public List<SlideAd> getList() {
		return list;
	}

	public void setList(List<SlideAd> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "SlideAdData [list=" + list + "]";
	}

}
