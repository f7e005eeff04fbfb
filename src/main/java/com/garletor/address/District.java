/*
 * Holds an unchangeable name and postal code pair. The code comes from the district element's
 * zipcode attribute.
 */
package com.garletor.address;

/** A district (county) of the address data and its postal code. */
public class District {

	private final String name;
	private final String code;

	public District(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
