/*
 * Groups two lists of Game, one for today and one for tomorrow, and is Serializable so the pair
 * can be passed as one object.
 */
package com.garletor.bean;

import java.io.Serializable;
import java.util.List;

public class OpenServerData implements Serializable {
	/**
	 * A fixed id keeps serialized forms readable after recompiles that keep the fields compatible.
	 */
	private static final long serialVersionUID = 1L;
	private List<Game> today;
	private List<Game> tomorrow;

	public List<Game> getToday() {
		return today;
	}

	public void setToday(List<Game> today) {
		this.today = today;
	}

	public List<Game> getTomorrow() {
		return tomorrow;
	}

	public void setTomorrow(List<Game> tomorrow) {
		this.tomorrow = tomorrow;
	}

	@Override
	public String toString() {
		return "OpenServerData [today=" + today + ", tomorrow=" + tomorrow
				+ "]";
	}

}
