/*
 * Turns SAX start-element callbacks into a province, city and district tree. province and city
 * remember the most recently opened element, so each child attaches to its nearest enclosing
 * parent. End tags are ignored, so a city must follow a province and a district must follow a city
 * in document order.
 */
package com.garletor.address;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the address data (asset province_data.xml):
 * &lt;province name&gt;&lt;city name&gt;&lt;district name zipcode/&gt;&lt;/city&gt;&lt;/province&gt;.
 */
public class AddressXmlHandler extends DefaultHandler {

	private final List<Province> provinceList = new ArrayList<Province>();
	private Province province;
	private City city;

	public List<Province> getProvinceList() {
		// Returns the live list, which grows while parsing runs.
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("province".equals(qName)) {
			province = new Province(attributes.getValue("name"));
			provinceList.add(province);
		} else if ("city".equals(qName)) {
			city = new City(attributes.getValue("name"));
			province.getCityList().add(city);
		} else if ("district".equals(qName)) {
			city.getDistrictList().add(new District(attributes.getValue("name"), attributes.getValue("zipcode")));
		}
	}
}
