/*
 * Shows the signed-in user's orders as a paged list. The paging controller asks for more pages
 * through onLoad, and each page arrives as a code 136 reply that Gson parses and appends to the
 * shared orders list behind OrderAdapter. When the starting intent carries data, the activity
 * first tries a sign-in using the username from its extras plus either a password or a verify
 * code. The code 78 and 126 replies store the returned user fields in InfoPrefs, save the
 * credentials through LoginSetting and then request the current page again. A non-empty order id
 * in the extras also opens a dialog, and a successful code 137 reply later builds a share link
 * from that order id.
 */
package com.garletor.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.app.MyApp;
import com.garletor.bean.MsgBase;
import com.garletor.bean.MsgOrder;
import com.garletor.bean.MsgUser;
import com.garletor.bean.Order;
import com.garletor.bean.User;
import com.garletor.bsjsdk.config.LoginSetting;
import com.garletor.layout.HongbaoSharePopup;
import com.garletor.loading.LoadCallback;
import com.garletor.loading.PagedListController;
import com.garletor.loading.TipController;
import com.garletor.util.InfoPrefs;
import com.garletor.util.WechatUrls;
import com.lidroid.xutils.BitmapUtils;
import com.torlelia.tuiguang.ImageLoader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener, LoadCallback, HttpCallbacks.HttpCallback {
	// 订单
	public static final int ORDER_TYPE = 1;
	/**
	 * These credentials are read from the intent extras only when the intent has data. username
	 * also decides whether an empty result shows a toast and which share path the 137 branch
	 * takes.
	 */
	private String username;
	private String password;
	private String verifyCode;
	private ListView listView;
	private OrderAdapter adapter;
	/**
	 * Holds the last parsed code 136 reply, and stays null until the first one arrives. onLoad
	 * uses its page count to stop requesting beyond the last page.
	 */
	private MsgOrder msgOrder;
	/**
	 * Backing list for OrderAdapter. A reply for page index 1 clears it before appending, and
	 * later pages append, so it holds every page loaded since the last refresh.
	 */
	List<Order> orders = new ArrayList<Order>();
	private View noDataView;
	private TipController loadingLayout;
	/**
	 * orderId comes from the BSJ_ORDER_ID extra and feeds the URL in the 137 branch. shareUrl is
	 * what the popup gets when no username is set.
	 */
	String orderId, shareUrl;
	/**
	 * Set only when the intent has data, either from LoginSetting or as a fresh LoginInfo. The 78
	 * and 126 branches write the credentials into it.
	 */
	private LoginSetting.LoginInfo session;
	/**
	 * Tracks the current page and load state. onLoad, onResponse and onError all read it, and
	 * onError also adjusts its page.
	 */
	PagedListController pagedListHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_name);
		listView = (ListView) findViewById(R.id.listView1);
		noDataView = findViewById(R.id.no_data);
		title.setText("订单");
		adapter = new OrderAdapter();
		// startRefresh runs after setLoader and bindListView, so by then the controller already
		// has this activity as its loader and the list it drives.
		pagedListHelper = new PagedListController();
		pagedListHelper.setLoader(this);
		pagedListHelper.bindListView(listView);
		pagedListHelper.startRefresh();

		// Without intent data no sign-in is attempted, no dialog is shown and session stays null.
		if (getIntent().getData() != null) {
			session = LoginSetting.loadMobileAndVerifyCode();
			if (session == null)
				session = new LoginSetting.LoginInfo();
			Bundle bundle = getIntent().getExtras();
			username = bundle.getString("BSJ_USERNAME");
			password = bundle.getString("BSJ_PWD");
			verifyCode = bundle.getString("BSJ_VERIFY_CODE");
			orderId = bundle.getString("BSJ_ORDER_ID");
			// A password takes priority over a verify code. With a username but neither of these,
			// no request is sent.
			if (username != null && password != null)
				ServerApi.loginWithPasswordAlt(this.getApplicationContext(), this, username, password);
			else if (username != null && verifyCode != null)
				ServerApi.registerAccount(this.getApplicationContext(), this, Integer.valueOf(ImageLoader.getRegisterType()), username, true, verifyCode, MyApp.deviceId);
			// The dialog appears only for a non-null, non-empty order id.
			if (orderId != null && !orderId.equals("")) {
				showHongbaoDialog();
			}
		}

		findViewById(R.id.icon_back).setOnClickListener(this);
		// From here the tip overlay covers main_view until a 136 reply, or a successful 78 or 126
		// reply, calls hideAll.
		loadingLayout = new TipController();
		loadingLayout.attach(this, (ViewGroup) findViewById(R.id.main_view), new OrderCallback(this));
		loadingLayout.showTip();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		}

	}

	/**
	 * Requests the controller's current page. Once a reply has been parsed, a page above its page
	 * count sends nothing; for example, page 4 with pageCount 3 is skipped. Before any reply, or
	 * when the reply had no data, the request always goes out.
	 */
	@Override
	public void onLoad() {
		if (msgOrder != null && msgOrder.getData() != null) {
			if (pagedListHelper.getPage() <= msgOrder.getData().getPageCount())
				ServerApi.fetchPagedList136(getApplicationContext(), this, pagedListHelper.getPage());
		} else {
			ServerApi.fetchPagedList136(getApplicationContext(), this, pagedListHelper.getPage());
		}
	}

	/**
	 * setContentView on the window comes after show(), because showing the AlertDialog installs
	 * its own layout and would replace a view set earlier. The tv_3 listener is given both the
	 * activity and the dialog.
	 */
	private void showHongbaoDialog() {
		AlertDialog dailog = new AlertDialog.Builder(this).create();
		dailog.show();
		dailog.getWindow().setContentView(R.layout.dialog_send_hongbao);
		dailog.setCancelable(true);
		dailog.setCanceledOnTouchOutside(true);
		((TextView) dailog.findViewById(R.id.tv_1)).getPaint().setFakeBoldText(true);
		dailog.findViewById(R.id.tv_3).setOnClickListener(new OrderDialogClickListener(this, dailog));
	}

	/**
	 * Reads the shared orders list on every call, so any change to orders shows once the adapter
	 * is refreshed.
	 */
	class OrderAdapter extends BaseAdapter {
		final OrderActivity activity = OrderActivity.this;
		/**
		 * A single BitmapUtils serves every row's icon.
		 */
		private BitmapUtils imageLoader = new BitmapUtils(OrderActivity.this);

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they do not follow a given order across a page-1 reload.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			// A row is inflated once and its views are cached in an OrderViewHolder tag; recycled
			// rows reuse those views.
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.order_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.hongbaoIcon = (ImageView) convertView.findViewById(R.id.iv_hb);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.allAmount = (TextView) convertView.findViewById(R.id.all_amount);
				holder.theAmount = (TextView) convertView.findViewById(R.id.theAmount1);
				holder.payAmount = (TextView) convertView.findViewById(R.id.payAmount1);
				holder.amount = (TextView) convertView.findViewById(R.id.amount);
				holder.productName = (TextView) convertView.findViewById(R.id.productName);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			// The placeholder is set before every display call, so each icon shows the loading
			// image while it loads.
			imageLoader.configDefaultLoadingImage(R.drawable.loading);
			imageLoader.display(holder.icon, orders.get(position).getIcon());
			holder.name.setText(orders.get(position).getName());
			// createTime is formatted with the same pattern the Gson parsers use to read dates.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			holder.time.setText("交易时间：" + sdf.format(orders.get(position).getCreateTime()));
			holder.allAmount.setText("￥" + String.valueOf(orders.get(position).getAmount()));
			holder.allAmount.getPaint().setFakeBoldText(true);
			// The ids and getters do not line up by name: theAmount1 shows getTheAmount,
			// payAmount1 shows getBalanceAmount, and amount shows getPayAmount.
			holder.theAmount.setText(String.valueOf(orders.get(position).getTheAmount()));
			holder.theAmount.getPaint().setFakeBoldText(true);
			holder.payAmount.setText(String.valueOf(orders.get(position).getBalanceAmount()));
			holder.payAmount.getPaint().setFakeBoldText(true);
			holder.amount.setText(String.valueOf(orders.get(position).getPayAmount()));
			holder.amount.getPaint().setFakeBoldText(true);
			holder.productName.setText(orders.get(position).getProductName());
			// Both the icon image and its listener are set on every bind, because a recycled row
			// may now stand for another position.
			if (orders.get(position).isHongbao())
				holder.hongbaoIcon.setImageResource(R.drawable.fhb);
			else
				holder.hongbaoIcon.setImageResource(R.drawable.wm);
			holder.hongbaoIcon.setOnClickListener(new OrderItemClickListener(this, position));
			return convertView;
		}

	}

	/**
	 * Holds the row views found once at inflation.
	 */
	class OrderViewHolder {
		ImageView icon, hongbaoIcon;
		TextView name, time, productName, allAmount, theAmount, payAmount, amount;
	}

	/**
	 * Dispatches on the request code. Each branch parses the JSONObject with a Gson that reads
	 * dates as yyyy-MM-dd HH:mm:ss, and any other code is ignored.
	 */
	@Override
	public void onResponse(int code, Object response, boolean fromCache) {
		if (code == 136) {
			JSONObject jo = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			msgOrder = gson.fromJson(jo.toString(), MsgOrder.class);
			// A failed 136 reply changes nothing in the list but still reaches hideAll.
			if (msgOrder.isSucceed()) {
				if (msgOrder.getData() != null && msgOrder.getData().getList() != null && msgOrder.getData().getList().size() > 0) {
					// Page index 1 means a refresh, so old rows are dropped; any other index
					// appends.
					if (msgOrder.getData().getPageIndex() == 1)
						orders.clear();
					orders.addAll(msgOrder.getData().getList());
					pagedListHelper.updateAdapter(adapter);
					// When the current page reaches pageCount, for example page 3 of 3, the
					// controller is marked as having no more pages.
					if (pagedListHelper.getPage() >= msgOrder.getData().getPageCount())
						pagedListHelper.markNoMore();
					pagedListHelper.onLoadFinished();
					listView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				} else {
					// An empty or missing list hides the list and shows no_data, even if earlier
					// pages had rows. The server message is toasted only when a username came in
					// the extras.
					listView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(username))
						AppUtils.showToast(this.getApplicationContext(), msgOrder.getMessage(), false);
				}

			}
			loadingLayout.hideAll();
		} else if (code == 137) {
			JSONObject jo = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgBase msg = gson.fromJson(jo.toString(), MsgBase.class);
			if (msg.isSucceed()) {
				// With a username, the URL is built from orderId and the stored inviteCode (empty
				// if none is stored) and shared at once. Otherwise the popup opens at the bottom
				// of the window with shareUrl.
				if (!TextUtils.isEmpty(username)) {
					String inviteCode = InfoPrefs.getString(this, "inviteCode", "");
					String url = WechatUrls.buildAuthUrl(orderId, inviteCode);
					HongbaoSharePopup sharePopup = new HongbaoSharePopup(this, url);
					sharePopup.shareLink(this, url);
				} else {
					HongbaoSharePopup sharePopup = new HongbaoSharePopup(this, shareUrl);
					sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			} else
				AppUtils.showToast(this.getApplicationContext(), msg.getMessage(), false);
		} else if (code == 78) {
			// The 78 branch stores the user profile and then saves the mobile number together with
			// the verify code.
			JSONObject jo = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgUser msg = gson.fromJson(jo.toString(), MsgUser.class);
			if (msg.isSucceed()) {
				loadingLayout.hideAll();
				if (msg.getData() != null) {
					if (msg.getData().getUser() != null) {
						User u = msg.getData().getUser();
						// userName is the username from the extras rather than a field of the
						// returned user; every other value comes from the reply.
						InfoPrefs.putString(this, "userName", username);
						InfoPrefs.putInt(this, "u", u.getId());
						InfoPrefs.putString(this, "t", u.getToken());
						InfoPrefs.putString(this, "mobile", u.getMobile());
						InfoPrefs.putString(this, "email", u.getEmail());
						InfoPrefs.putString(this, "idCardNumber", u.getIdCardNumber());
						InfoPrefs.putString(this, "name", u.getName());
						InfoPrefs.putString(this, "inviteCode", u.getInviteCode());
						InfoPrefs.putString(this, "gender", u.getGender());
						InfoPrefs.putString(this, "alipay", u.getAlipay());
						InfoPrefs.putString(this, "nicheng", u.getNikename());
						InfoPrefs.putString(this, "photo", u.getPhoto());
						InfoPrefs.putBoolean(this, "isPaypwd", u.isIspaypwd());
						InfoPrefs.putBoolean(this, "ispassword", u.isPassword());
						InfoPrefs.putBoolean(this, "userQuestion", u.isUserQuestion());
						InfoPrefs.putBoolean(this, "newRegist", u.isNewRegist());
						InfoPrefs.putBoolean(this, "isLoginApp", true);
						InfoPrefs.putBoolean(this, "hongBao", true);
					}
				}
				// After saving the session, the current page is requested again, now that the
				// sign-in succeeded.
				session.setMobile(username);
				session.setVerifyCode(verifyCode);
				LoginSetting.saveMobileAndVerifyCode(session);
				ServerApi.fetchPagedList136(getApplicationContext(), this, pagedListHelper.getPage());
			} else
				AppUtils.showToast(this.getApplicationContext(), msg.getMessage(), false);
		}else if (code == 126) {
			// Works like the 78 branch, except that the session keeps the password and is saved
			// through saveMobileAndPwd.
			JSONObject jo = (JSONObject) response;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgUser msg = gson.fromJson(jo.toString(), MsgUser.class);
			if (msg.isSucceed()) {
				loadingLayout.hideAll();
				if (msg.getData() != null) {
					if (msg.getData().getUser() != null) {
						User u = msg.getData().getUser();
						InfoPrefs.putInt(this, "u", u.getId());
						InfoPrefs.putString(this, "userName", username);
						InfoPrefs.putString(this, "t", u.getToken());
						InfoPrefs.putString(this, "mobile", u.getMobile());
						InfoPrefs.putString(this, "email", u.getEmail());
						InfoPrefs.putString(this, "idCardNumber", u.getIdCardNumber());
						InfoPrefs.putString(this, "name", u.getName());
						InfoPrefs.putString(this, "inviteCode", u.getInviteCode());
						InfoPrefs.putString(this, "gender", u.getGender());
						InfoPrefs.putString(this, "alipay", u.getAlipay());
						InfoPrefs.putString(this, "nicheng", u.getNikename());
						InfoPrefs.putString(this, "photo", u.getPhoto());
						InfoPrefs.putBoolean(this, "isPaypwd", u.isIspaypwd());
						InfoPrefs.putBoolean(this, "ispassword", u.isPassword());
						InfoPrefs.putBoolean(this, "userQuestion", u.isUserQuestion());
						InfoPrefs.putBoolean(this, "newRegist", u.isNewRegist());
						InfoPrefs.putBoolean(this, "isLoginApp", true);
						InfoPrefs.putBoolean(this, "hongBao", true);
					}
				}
				session.setMobile(username);
				session.setPwd(password);
				LoginSetting.saveMobileAndPwd(session);
				ServerApi.fetchPagedList136(getApplicationContext(), this, pagedListHelper.getPage());
			} else
				AppUtils.showToast(this.getApplicationContext(), msg.getMessage(), false);
		}
	}

	/**
	 * Every failure shows a network toast. For a failed 136 request past page 1, the page steps
	 * back by one (for example, 3 to 2) and the load is marked finished. A failure on page 1
	 * leaves the page as it is.
	 */
	@Override
	public void onError(int type, int reason) {
		AppUtils.showToast(this.getApplicationContext(), "请检查网络后重试", false);
		if (type == 136 && pagedListHelper.getPage() > 1) {
			pagedListHelper.setPage(pagedListHelper.getPage() - 1);
			pagedListHelper.onLoadFinished();
		}

	}

}
