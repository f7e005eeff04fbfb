/*
 * Fetches one product's detail by the id from the starting intent, then fills in the name and adds
 * one ImageView per picture URL to the pictures layout. ServerApi reports back to this activity
 * through onResponse or onError. onResponse parses the result with Gson into MsgBuyAgain. When the
 * call failed or carries no detail, it toasts the server's message and shows nothing.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletor.bean.Indiana;
import com.garletor.bean.MsgBuyAgain;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

/**
 * 图文详情: the product's name and its detail pictures (contentshots, ';'-separated), asked for by
 * product id (extra "productId").
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, HttpCallbacks.HttpCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		((TextView) findViewById(R.id.title_name)).setText("图文详情");
		findViewById(R.id.icon_back).setOnClickListener(this);
		// A missing productId extra is passed on as null.
		ServerApi.fetchProductDetail(this, this, getIntent().getStringExtra("productId"));
	}

	@Override
	public void onResponse(int code, Object result, boolean fromCache) {
		// Date fields in the response are parsed with this pattern.
		MsgBuyAgain msg = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
				.fromJson(result.toString(), MsgBuyAgain.class);
		if (!msg.isSucceed() || msg.getData() == null || msg.getData().getDetail() == null) {
			AppUtils.showToast(getApplicationContext(), msg.getMessage(), false);
			return;
		}
		Indiana detail = msg.getData().getDetail();
		((TextView) findViewById(R.id.name)).setText(detail.getName());
		LinearLayout pictures = (LinearLayout) findViewById(R.id.pictures);
		BitmapUtils loader = new BitmapUtils(this);
		// Empty or missing contentshots adds no pictures; "a.png;b.png;" adds two in that order,
		// since split drops trailing empty pieces.
		if (!TextUtils.isEmpty(detail.getContentshots())) {
			for (String url : detail.getContentshots().split(";")) {
				ImageView picture = new ImageView(this);
				// Each picture keeps its aspect ratio as its view is sized.
				picture.setAdjustViewBounds(true);
				pictures.addView(picture);
				// One BitmapUtils instance loads all pictures of this response into views that are
				// already in the layout.
				loader.display(picture, url);
			}
		}
	}

	@Override
	public void onError(int code, int errorCode) {
		// Both codes are ignored; every failure shows the same network message.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is wired to this listener, so any click closes the screen.
		finish();
	}
}
