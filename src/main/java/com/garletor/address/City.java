/*
 * Holds a city name and a mutable district list. Callers such as AddressXmlHandler fill it by
 * adding to the list that getDistrictList returns.
 */
package com.garletor.address;

import java.util.ArrayList;
import java.util.List;

/** A city of the address data, with its districts. */
public class City {

	private final String name;
	private final List<District> districtList = new ArrayList<District>();

	public City(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<District> getDistrictList() {
		return districtList;
	}
}
