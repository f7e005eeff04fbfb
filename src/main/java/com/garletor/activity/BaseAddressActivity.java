/*
 * Base class for activities that pick a province, city and district. loadAddressData parses the
 * bundled province_data.xml asset with SAX and flattens the tree into four lookups: province
 * names, province to city names, city to district names, and district name to code. It also
 * preselects the first province, city and district as the current choice. Subclasses must call
 * loadAddressData themselves, since nothing here invokes it. The status bar, analytics and
 * keyboard handling match BaseActivity, but this class extends FragmentActivity.
 */
package com.garletor.activity;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garletor.address.AddressXmlHandler;
import com.garletor.address.City;
import com.garletor.address.District;
import com.garletor.address.Province;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BaseAddressActivity extends FragmentActivity {
	// 省级名称列表
	protected String[] provinces;
	// 各省级市级列表
	protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
	// 市级地区列表
	protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
	// 地区名称-编码列表
	protected Map<String, String> districtCodeMap = new HashMap<String, String>();

	protected String currentProvince;// 默认省（第一个）
	protected String currentCity;// 默认市（第一个）
	protected String currentDistrictName = "";// 默认地区（区县）
	protected String currentDistrictCode = "";// 默认地区编码（区县）
	
	private InputMethodManager imm;

	/**
	 * 初始化地址库
	 */
	protected void loadAddressData() {
		AssetManager mAssetManager = getAssets();
		try {
			InputStream is = mAssetManager.open("province_data.xml");
			// 获得SAX解析工厂
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 获取SAX解析器
			SAXParser sp = spf.newSAXParser();
			AddressXmlHandler DataXmlHandler = new AddressXmlHandler();
			// 解析省市区数据
			sp.parse(is, DataXmlHandler);
			is.close();
			
			List<Province> proviceList = DataXmlHandler.getProvinceList();
			// 取得第一个省,市,地区
			if (proviceList != null && !proviceList.isEmpty()) {

				currentProvince = proviceList.get(0).getName();
				List<City> cityList = proviceList.get(0).getCityList();

				if (cityList != null && !cityList.isEmpty()) {
					currentCity = cityList.get(0).getName();
					List<District> districtList = cityList.get(0).getDistrictList();
					// Unlike the province and city lists, the district list is not checked. An
					// empty first city makes get(0) throw, and the catch at the end stops the rest
					// of loading.
					currentDistrictName = districtList.get(0).getName();
					currentDistrictCode = districtList.get(0).getCode();
					
				}
			}
			// 得到数据
			provinces = new String[proviceList.size()];
			for (int i = 0; i < proviceList.size(); i++) {
				// 按省分级
				provinces[i] = proviceList.get(i).getName();// 省
				// 该省下辖的市
				List<City> cityList = proviceList.get(i).getCityList();
				String[] citys = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					citys[j] = cityList.get(j).getName();
					// 该市下辖的地区
					List<District> districtList = cityList.get(j).getDistrictList();
					String[] distrinct = new String[districtList.size()];
					District[] districtArray = new District[districtList.size()];
					for (int k = 0; k < districtList.size(); k++) {
						// Only the district's name goes into the array kept in districtMap; its
						// code goes only into districtCodeMap.
						District districtModel = new District(districtList.get(k)
								.getName(), districtList.get(k).getCode());
						districtCodeMap.put(districtList.get(k).getName(), districtList.get(k).getCode());
						districtArray[k] = districtModel;
						distrinct[k] = districtArray[k].getName();
					}
					
					districtMap.put(citys[j], distrinct);
									
				}
				// 省-市映射
				cityMap.put(proviceList.get(i).getName(), citys);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} 
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    
	        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);    
	        }
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
	    MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd(this.getClass().getName()); 
	     MobclickAgent.onPause(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			// Uses the input manager fetched in onCreate; same rule as BaseActivity, so only
			// touches no child view consumed hide the keyboard.
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
