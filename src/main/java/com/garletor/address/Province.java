/*
 * Holds a province name and a mutable city list. AddressXmlHandler fills it by adding to the list
 * that getCityList returns.
 */
package com.garletor.address;

import java.util.ArrayList;
import java.util.List;

/** A province of the address data, with its cities. */
public class Province {

	private final String name;
	private final List<City> cityList = new ArrayList<City>();

	public Province(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<City> getCityList() {
		return cityList;
	}
}
