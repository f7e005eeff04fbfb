/*
 * Lists the user's shipping addresses. Each onResume requests the list (callback code 151), and
 * Gson parses the reply into MsgAddress, whose list replaces the adapter's data. A non-empty list
 * gets a new adapter and shows the add link in the title bar; an empty list shows the large add
 * button instead. A TipController covers the main view from creation until the first successful
 * reply. Both add controls open EditAddressActivity with TYPE set to SETTING, and each row opens
 * editing through AddressListEditClickListener with its position.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.bean.MsgAddress;
import com.garletor.bean.MyAddress;
import com.garletor.loading.TipController;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收货地址列表
 */

public class AddressListActivity extends BaseActivity implements
		OnClickListener, HttpCallbacks.HttpCallback {

	/**
	 * Visible only when the last successful reply had no addresses.
	 */
	private TextView addButton;
	/**
	 * Title-bar add link, visible only when at least one address exists; it opens the same screen
	 * as addButton.
	 */
	private TextView rightTitleView;
	private ListView listView;
	private AddressAdapter adapter;
	/**
	 * Replaced as a whole by each successful reply; the adapter reads this field directly, so its
	 * count always follows the latest list.
	 */
	List<MyAddress> addresses = new ArrayList<MyAddress>();
	/**
	 * Shows a tip at creation; only a successful reply hides it, so failures leave it up.
	 */
	private TipController presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		initViews();
		setClickListeners();
	}

	private void setClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		addButton.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_name)).setText("地址列表");
		rightTitleView = (TextView) findViewById(R.id.title_text);
		addButton = (TextView) findViewById(R.id.add_address);
		listView = (ListView) findViewById(R.id.listView1);
		presenter = new TipController();
		// The tip layer is attached over main_view, with a refresh listener built from this
		// activity.
		presenter.attach(this, (ViewGroup) findViewById(R.id.main_view),
				new AddressRefreshListener(this));
		presenter.showTip();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching in onResume instead of onCreate reloads the list after returning from
		// EditAddressActivity.
		ServerApi.fetchUser151(this, this);
	}

	@Override
	public void onResponse(int callbackCode, Object object, boolean hasMore) {
		switch (callbackCode) {
		case 151:
			JSONObject result = (JSONObject) object;
			// The date pattern must match the timestamp strings in the reply, or Gson cannot parse
			// those fields.
			Gson g = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			MsgAddress msgAddress = g.fromJson(result.toString(),
					MsgAddress.class);
			if (msgAddress.isSucceed()) {
				addresses = msgAddress.getData().getList();
				if (addresses.size() > 0) {
					// A fresh adapter is set on each non-empty reply, so the list is rebuilt from
					// the new data.
					adapter = new AddressAdapter();
					listView.setAdapter(adapter);
					addButton.setVisibility(View.GONE);
					rightTitleView.setVisibility(View.VISIBLE);
					rightTitleView.setText("添加地址");
				} else {
					// With an empty list an existing adapter is only notified, and since getCount
					// reads addresses it drops to zero rows.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					addButton.setVisibility(View.VISIBLE);
					rightTitleView.setVisibility(View.GONE);
				}
				presenter.hideAll();
			} else {
				// On failure the server's message is shown and the tip stays up.
				AppUtils.showToast(getApplicationContext(),
						msgAddress.getMessage(), false);
			}
			break;
		}
	}

	@Override
	public void onError(int callbackCode, int errorCode) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.add_address:
		// The large button and the title-bar link fall through to the same action.
		case R.id.title_text:
			intent = new Intent(this, EditAddressActivity.class);
			intent.putExtra("TYPE", "SETTING");
			startActivity(intent);
			break;
		case R.id.icon_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds rows straight from the outer addresses list; getItem returns null and getItemId
	 * returns 0, so row code must work from the position.
	 */
	class AddressAdapter extends BaseAdapter {
		final AddressListActivity activity = AddressListActivity.this;

		@Override
		public int getCount() {
			return addresses.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A row view is inflated once and then reused through its tag holder.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressViewHolder holder;
			if (convertView == null) {
				holder = new AddressViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.address_list_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				holder.mobileView = (TextView) convertView
						.findViewById(R.id.mobile);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.address);
				holder.itemView = convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (AddressViewHolder) convertView.getTag();
			}
			holder.nameView.setText(addresses.get(position).getName());
			holder.mobileView.setText(addresses.get(position).getMobile());
			// City and street address are joined with no separator.
			holder.addressView.setText(addresses.get(position).getCity()
					+ addresses.get(position).getAddress());
			// A new listener is set on each bind, so a recycled row opens the position it now
			// shows rather than its old one.
			holder.itemView.setOnClickListener(new AddressListEditClickListener(this,position));
			return convertView;
		}
	}

	class AddressViewHolder {
		TextView nameView;
		TextView mobileView;
		TextView addressView;
		View itemView;
	}
}
