/*
 * Adds a new shipping address or edits an existing one, depending on the "TYPE" extra: "SETTING"
 * means add, and anything else loads a MyAddress from the "address" extra and shows a delete row.
 * The region is chosen in a popup of three linked wheels (province, city, district) backed by
 * inherited lookup tables. Each wheel change updates the lower wheels, the current district name
 * and code, and the region text. Saving validates four fields and calls ServerApi add or update
 * with this activity as the callback, and onResponse closes the screen on success.
 */
package com.garletor.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletor.address.adapter.ArrayWheelAdapter;
import com.garletor.address.widget.OnWheelChangedListener;
import com.garletor.address.widget.WheelView;
import com.garletor.bean.MsgBase;
import com.garletor.bean.MyAddress;
import com.garletor.dialog.MessageDialog;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class EditAddressActivity extends BaseAddressActivity implements
		View.OnClickListener, OnWheelChangedListener, HttpCallbacks.HttpCallback {
	private EditText nameInput;
	private EditText mobileInput;
	private TextView addressText;
	private EditText addressDetailInput;
	private ImageView defaultCheck;
	/**
	 * defaultAddress drives the toggle and the icon; isDefaultChecked is always set to the same
	 * value and is the one sent to the server.
	 */
	private boolean defaultAddress;
	private boolean isDefaultChecked;
	private WheelView provinceW;
	private WheelView cityW;
	private WheelView districtW;
	private PopupWindow popupWindow;
	private View deleteView;
	/**
	 * Null in add mode; in edit mode its id is passed to updateAddress.
	 */
	MyAddress address;
	private TextView saveButton;
	/**
	 * Value of the "TYPE" extra; "SETTING" selects add mode here and is checked again on save.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		initData();
		bindListeners();
	}

	private void initData() {
		type = getIntent().getStringExtra("TYPE");
		TextView titleName = (TextView) findViewById(R.id.title_name);
		saveButton = (TextView) findViewById(R.id.title_text);
		deleteView = findViewById(R.id.delete_address_view);
		if ("SETTING".equals(type)) {
			titleName.setText("添加地址");
			deleteView.setVisibility(View.GONE);
		} else {
			titleName.setText("修改地址");
			address = (MyAddress) getIntent().getSerializableExtra("address");
			deleteView.setVisibility(View.VISIBLE);
		}
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");

		nameInput = (EditText) findViewById(R.id.name);
		mobileInput = (EditText) findViewById(R.id.mobile);
		addressText = (TextView) findViewById(R.id.address);
		addressDetailInput = (EditText) findViewById(R.id.address_detail);
		defaultCheck = (ImageView) findViewById(R.id.default_address);

		// In add mode address is null, so the inputs start empty and both default flags stay
		// false.
		if (address != null) {
			if (!TextUtils.isEmpty(address.getName())) {
				nameInput.setText(address.getName());
			}
			if (!TextUtils.isEmpty(address.getMobile())) {
				mobileInput.setText(address.getMobile());
			}
			if (!TextUtils.isEmpty(address.getAddress())) {
				addressDetailInput.setText(address.getAddress());
			}
			// The stored city field fills the region text, which save later sends as the region
			// argument.
			if (!TextUtils.isEmpty(address.getCity())) {
				addressText.setText(address.getCity());
			}
			isDefaultChecked = address.isUsed();
			if (address.isUsed()) {
				defaultAddress = true;
				defaultCheck.setImageResource(R.drawable.checked);
			} else {
				defaultAddress = false;
				defaultCheck.setImageResource(R.drawable.unchecked);
			}
		}
	}

	private void bindListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		saveButton.setOnClickListener(this);
		addressText.setOnClickListener(this);
		defaultCheck.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	/**
	 * Order matters: the province adapter is set first because updateCities reads the province
	 * wheel's current item, and updateCities in turn rebuilds the districts.
	 */
	private void setupWheels() {
		loadAddressData();
		provinceW.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		provinceW.setVisibleItems(7);
		cityW.setVisibleItems(7);
		districtW.setVisibleItems(7);
		updateCities();
		updateDistricts();
	}

	private void updateCities() {
		int pCurrent = provinceW.getCurrentItem();
		// currentProvince, currentCity and the district fields are inherited state shared with
		// onChanged and the save path.
		currentProvince = provinces[pCurrent];
		String[] cities = cityMap.get(currentProvince);
		// A province with no entry gets a single blank city, so the wheel still has one row.
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityW.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resets the city wheel to its first row, because the old index may not exist in the new
		// province's list; the districts follow.
		cityW.setCurrentItem(0);
		updateDistricts();
	}

	private void updateDistricts() {
		int pCurrent = cityW.getCurrentItem();
		currentCity = cityMap.get(currentProvince)[pCurrent];
		String[] areas = districtMap.get(currentCity);

		if (areas == null) {
			// Same blank-row fallback for a city without districts.
			areas = new String[] { "" };
		}
		districtW.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		districtW.setCurrentItem(0);
		// Selects the first district, so currentDistrictName and currentDistrictCode match the
		// shown region.
		currentDistrictName = areas[0];
		currentDistrictCode = districtCodeMap.get(currentDistrictName);
		// Example: picking a province resets to its first city and that city's first district, and
		// the region text becomes the three names joined with no separator.
		addressText.setText(currentProvince + currentCity + areas[0]);
	}

	@Override
	public void onResponse(int type, Object response, boolean fromCache) {
		// The three handled request types are treated alike: the JSON is parsed into MsgBase with
		// the given date format, and the screen finishes on success or toasts the server message;
		// other types are ignored.
		if (type == 152) {
			JSONObject object = (JSONObject) response;
			MsgBase result = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(object.toString(), MsgBase.class);
			if (result.isSucceed()) {
				finish();
			} else {
				AppUtils.showToast(getApplicationContext(), result.getMessage(),
						false);
			}
		} else if (type == 154) {
			JSONObject object = (JSONObject) response;
			MsgBase result = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(object.toString(), MsgBase.class);
			if (result.isSucceed()) {
				finish();
			} else {
				AppUtils.showToast(getApplicationContext(), result.getMessage(),
						false);
			}
		} else if (type == 153) {
			JSONObject object = (JSONObject) response;
			MsgBase result = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(object.toString(), MsgBase.class);
			if (result.isSucceed()) {
				finish();
			} else {
				AppUtils.showToast(getApplicationContext(), result.getMessage(),
						false);
			}
		}
	}

	@Override
	public void onError(int type, int errorNo) {
		// Any request failure shows the same network-check toast and keeps the screen open.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.address:
			// Hides the soft keyboard first so it does not cover the popup; this is skipped when
			// nothing has focus.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// A new popup and freshly inflated wheels are built on each tap, so earlier wheel
			// positions are not kept.
			popupWindow = new PopupWindow(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.set_address_item, null);
			popupWindow.setContentView(view);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			provinceW = (WheelView) view.findViewById(R.id.id_province);
			cityW = (WheelView) view.findViewById(R.id.id_city);
			districtW = (WheelView) view.findViewById(R.id.id_district);
			setupWheels();

			// Sets the text again from the selection that setupWheels just made.
			addressText.setText(currentProvince + currentCity
					+ currentDistrictName);
			// Listeners attach after the initial fill; from here on, each scroll of a wheel goes
			// through onChanged.
			provinceW.addChangingListener(this);
			cityW.addChangingListener(this);
			districtW.addChangingListener(this);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.default_address:
			// Flips the flag, then sets both flags and the icon to match it.
			defaultAddress = !defaultAddress;
			if (defaultAddress) {
				defaultAddress = true;
				isDefaultChecked = true;
				defaultCheck.setImageResource(R.drawable.checked);
			} else {
				defaultAddress = false;
				isDefaultChecked = false;
				defaultCheck.setImageResource(R.drawable.unchecked);
			}
			break;
		case R.id.delete_address_view:
			showDeleteDialog();
			break;
		case R.id.title_text:
			String name = nameInput.getText().toString().trim();
			String mobile = mobileInput.getText().toString().trim();
			String detial = addressDetailInput.getText().toString().trim();
			String add = addressText.getText().toString().trim();
			// All four fields must be non-empty to save; otherwise the toast names the first empty
			// one, in the order name, mobile, detail, region.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile)
					&& !TextUtils.isEmpty(detial) && !TextUtils.isEmpty(add)) {
				if ("SETTING".equals(type)) {
					ServerApi.addAddress(EditAddressActivity.this,
							EditAddressActivity.this, detial, add,
							currentDistrictCode, mobile, name,
							isDefaultChecked);
				} else {
					// Edit mode sends the existing address id along with the same fields.
					ServerApi.updateAddress(EditAddressActivity.this,
							EditAddressActivity.this, address.getId(), detial,
							add, currentDistrictCode, mobile, name,
							isDefaultChecked);
				}
			} else if (TextUtils.isEmpty(name)) {
				AppUtils.showToast(getApplicationContext(), "请输入收货人", false);
			} else if (TextUtils.isEmpty(mobile)) {
				AppUtils.showToast(getApplicationContext(), "请输入手机号", false);
			} else if (TextUtils.isEmpty(detial)) {
				AppUtils.showToast(getApplicationContext(), "请输入详细地址", false);
			} else if (TextUtils.isEmpty(add)) {
				AppUtils.showToast(getApplicationContext(), "请输入省市区", false);
			}
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Identity comparison works because the three wheel fields hold the views from the current
		// popup.
		if (wheel == provinceW) {
			updateCities();
		} else if (wheel == cityW) {
			updateDistricts();
		} else if (wheel == districtW) {
			// Only the district wheel reads newValue directly; the other two read their wheel's
			// current item inside the update methods.
			currentDistrictName = districtMap.get(currentCity)[newValue];
			currentDistrictCode = districtCodeMap.get(currentDistrictName);
			addressText.setText(currentProvince + currentCity
					+ currentDistrictName);
		}
	}

	private void showDeleteDialog() {
		// Asks for confirmation; the positive button gets a listener built with this activity, and
		// nothing further happens until it is pressed.
		MessageDialog enterlockDialog = new MessageDialog(this);
		enterlockDialog.setTitle("删除地址");
		enterlockDialog.setMessage("确认删除该地址?");
		enterlockDialog.setPositiveText("删除");
		enterlockDialog
				.setPositiveListener(new EditAddressClickListener(this));
		enterlockDialog.showDialog();
	}
}
