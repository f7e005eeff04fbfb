/*
 * Shows one game pack passed in the "packs" extra and lets a logged-in user act on it through a
 * confirm dialog. initViews fills the screen once from the pack, while onResume rereads the login
 * flag each time the screen comes back, so a return from the login screen takes effect. A button
 * tap shows the confirm dialog or opens the login screen. Replies to requests 96 and 97 arrive in
 * onResponse, where a successful 96 opens a dialog showing the returned SN.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletor.bean.GamePacksInfo;
import com.garletor.bean.MsgPacks;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class GamePacksInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener, HttpCallbacks.HttpCallback {

	private TextView btnNext;
	GamePacksInfo packInfo;
	private boolean loggedIn;
	private TextView useMethodView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_packs_info);

		initViews();
		initListeners();
	}

	private void initViews() {
		TextView nameView = (TextView) findViewById(R.id.title_name);
		TextView countView = (TextView) findViewById(R.id.yuNumber);
		TextView dateView = (TextView) findViewById(R.id.endTime);
		TextView descView = (TextView) findViewById(R.id.packs_info);
		ImageView pacImage = (ImageView) findViewById(R.id.imageView2);
		btnNext = (TextView) findViewById(R.id.btn_next);
		useMethodView = (TextView) findViewById(R.id.use_method);

		// The end time is shown as a date only, dropping the time of day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		packInfo = (GamePacksInfo) getIntent().getSerializableExtra("packs");
		if (packInfo != null) {
			countView.setText(packInfo.getYuNumber() + "");
			// Without an end time the date view keeps its layout text.
			if (packInfo.getEndTime() != null)
				dateView.setText(sdf.format(packInfo.getEndTime()));
			descView.setText(packInfo.getPackContent());
			AppUtils.loadImage(87, pacImage, packInfo.getIcon());
			// States 1, 2 and 3 each set their own button label; any other value leaves the
			// layout's label.
			int faState = packInfo.getFaState();
			if (faState == 1) {
				btnNext.setText("领取");
			} else if (faState == 2) {
				btnNext.setText("预定");
			} else if (faState == 3) {
				btnNext.setText("淘号");
			}

			nameView.setText(packInfo.getName());
			// A null or empty explain text falls back to the fixed usage text.
			if (!TextUtils.isEmpty(packInfo.getPackExplain())) {
				useMethodView.setText(packInfo.getPackExplain());
			} else {
				useMethodView.setText("进入游戏-礼包使用-输入礼包");
			}
		} else {
			nameView.setText("游戏礼包");
		}
	}
	
	@Override
	public void onResume() {
		// Read on every resume, not in onCreate, so the value is current when onClick checks it
		// after a visit to the login screen.
		loggedIn = InfoPrefs.getBoolean(this, "isLoginApp", false);
		super.onResume();
	}

	private void initListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// States 1, 2 and 3 all open the same confirm dialog; any other state does nothing on
			// tap.
			if (loggedIn) {
				if (packInfo.getFaState() == 1
						|| packInfo.getFaState() == 3) {
					 showConfirmDialog();
				}else if (packInfo.getFaState() == 2) {
					showConfirmDialog();
				}
			}else {
				startActivity(new Intent(this, BenLoginActivity.class));
			}
			break;
		case R.id.icon_back:
			finish();
			break;
		}
	}

	@Override
	public void onResponse(int request, Object response, boolean cached) {
		if (request == 96) {
			JSONObject json = (JSONObject) response;
			Gson mGson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgPacks info = mGson
					.fromJson(json.toString(), MsgPacks.class);
			// A failed 96 shows the server's own message as a toast.
			if (info.isSucceed()) {
				AppUtils.showToast(getApplicationContext(), "兑换成功", false);
				showSuccessDialog(info.getData().getSN());
			} else {
				AppUtils.showToast(getApplicationContext(), info.getMessage(),
						false);
			}
		} else if (request == 97) {
			JSONObject json = (JSONObject) response;
			Gson mGson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgPacks info = mGson
					.fromJson(json.toString(), MsgPacks.class);
			if (info.isSucceed()) {
				AppUtils.showToast(getApplicationContext(), "预定成功", false);
			} else {
				// Only code 100000 shows the message and clears the stored user info; any other
				// failure code for 97 shows nothing.
				if (info.getCode()==100000) {
					AppUtils.showToast(getApplicationContext(), info.getMessage(),
							false);
					new UserInfoStore(this).clearUserInfo();
				}
			}
		}
	}

	@Override
	public void onError(int request, int statusCode) {
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	private void showSuccessDialog(final String sns) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show runs before setContentView, so the custom layout replaces the content AlertDialog
		// sets up on show, and the findViewById calls below find the custom views.
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_game_packs);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView snView = (TextView) dialog.findViewById(R.id.id_number);
		snView.setText(sns);

		// The button's listener gets both the SN and the dialog.
		dialog.findViewById(R.id.btn_success).setOnClickListener(
				new CopyToClipboardListener(this, sns, dialog));
	}

	@SuppressLint("SdCardPath")
	private void showConfirmDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_ok_cancel);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView contentView = (TextView) dialog.findViewById(R.id.dialog_content);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		titleView.setText("确认购买");
		
		// The text is built from the pack's price and name.
		contentView.setText("您将使用" + packInfo.getPrice() + "积分购买"
				+ packInfo.getName() + ",剩余0积分");

		// The OK and cancel listeners both get this dialog.
		dialog.findViewById(R.id.dialog_ok).setOnClickListener(
				new GamePacksDownloadClickListener(this, dialog));
		
		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(
				new DialogDismissClickListener(this, dialog));
	}

}
