/*
 * Shows the calculation details of one draw passed in as the "indiana" extra: the stored result,
 * the lottery result with its issue number, and the lucky code, each with its value part colored
 * red. Creating the activity fills these fields and sends request 149 for the latest participation
 * records. onResponse parses the reply with Gson and rebuilds the record rows inside joinView.
 * Clicks close the page, open CaipiaoLinkActivity with the issue number, or fold the info section
 * open and shut.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletor.bean.Indiana;
import com.garletor.bean.LastJoin;
import com.garletor.bean.MsgLastJoin;
import com.garletor.layout.LastJoinHolder;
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

/**
 * 计算详情
 */
public class CountDetailActivity extends BaseActivity implements View.OnClickListener, HttpCallbacks.HttpCallback {
	/**
	 * Draw read from the intent; if the extra is missing it stays null, no request is sent and the
	 * result fields keep their layout text.
	 */
	private Indiana indiana;
	/**
	 * Red color span reused for the value part of each result line.
	 */
	private ForegroundColorSpan redSpan;
	private LinearLayout joinView;
	/**
	 * Records from the last successful 149 reply; replaced wholesale, never appended.
	 */
	private List<LastJoin> lastJoins = new ArrayList<LastJoin>();
	/**
	 * Pattern with milliseconds, used for each record's creation time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	private View lineView, infoView;
	private ImageView nextIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count_detail);
		initViews();
		bindClickListeners();
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.caipiao_link).setOnClickListener(this);
		findViewById(R.id.A_view).setOnClickListener(this);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		((TextView) findViewById(R.id.title_name)).setText("计算详情");
		indiana = (Indiana) getIntent().getSerializableExtra("indiana");
		TextView finalSurplusParticipate = (TextView) findViewById(R.id.result);
		TextView result = (TextView) findViewById(R.id.caipiao_result);
		TextView finalCode = (TextView) findViewById(R.id.final_code);
		TextView link = (TextView) findViewById(R.id.caipiao_link);
		redSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.normal_red));
		joinView = (LinearLayout) findViewById(R.id.jion_view);
		nextIcon = (ImageView) findViewById(R.id.goods_next);
		lineView = findViewById(R.id.line);
		infoView = findViewById(R.id.info_view);
		if (indiana != null) {
			// An id of 0 falls back to the lottery id as the key for request 149; either way the
			// reply arrives in onResponse.
			if (indiana.getId() == 0) {
				ServerApi.fetchId149(this, this, indiana.getLotteryId());
			} else {
				ServerApi.fetchId149(this, this, indiana.getId());
			}
			if (!TextUtils.isEmpty(indiana.getResult())) {
				finalSurplusParticipate.setText("=" + indiana.getResult());
				String str1 = finalSurplusParticipate.getText().toString().trim();
				SpannableStringBuilder resultStyle = new SpannableStringBuilder(str1);
				// The span starts at 1 so the leading "=" keeps the default color; for result
				// "12345" the text "=12345" turns red from index 1 to 6.
				resultStyle.setSpan(redSpan, 1, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				finalSurplusParticipate.setText(resultStyle);
			}
			// A missing result or issue number, or a result of "0", counts as not yet drawn: the
			// waiting text is shown in red and the link, which passes on the issue number, is
			// hidden.
			if(!TextUtils.isEmpty(indiana.getCaipiaoResult())&&!TextUtils.isEmpty(indiana.getCaipiaoNo())&&!indiana.getCaipiaoResult().equals("0")){
				result.setText("=" + indiana.getCaipiaoResult() + "(第" + indiana.getCaipiaoNo() + "期)");
				String str2 = result.getText().toString().trim();
				SpannableStringBuilder resultString = new SpannableStringBuilder(str2);
				resultString.setSpan(redSpan, 1, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				result.setText(resultString);
				link.setVisibility(View.VISIBLE);
			}else{
				result.setText("正在等待揭晓...");
				link.setVisibility(View.GONE);
				result.setTextColor(getResources().getColor(R.color.normal_red));
			}
			if (TextUtils.isEmpty(indiana.getLuckyCode()) || indiana.getLuckyCode().equals("0")) {
				finalCode.setText("等待揭晓...");
				finalCode.setTextColor(getResources().getColor(R.color.normal_red));
			} else {
				finalCode.setText("幸运号码:" + indiana.getLuckyCode());
				String str3 = finalCode.getText().toString().trim();
				SpannableStringBuilder finalCodeStyle = new SpannableStringBuilder(str3);
				// Offset 5 is the length of the "幸运号码:" prefix, so only the code itself turns red.
				finalCodeStyle.setSpan(redSpan, 5, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				finalCode.setText(finalCodeStyle);
			}

		}
	}

	/**
	 * 显示最近参与记录
	 */
	private void renderLastJoins() {
		// Clearing first keeps rows from doubling when another reply arrives.
		joinView.removeAllViews();
		for (int i = 0; i < lastJoins.size(); i++) {
			LastJoinHolder itemView = new LastJoinHolder();
			itemView.inflate(this, joinView);
			// User name and value are set only when non-empty; otherwise the row keeps its layout
			// text.
			itemView.lotteryTimeText.setText(dateFormat.format(lastJoins.get(i).getCreateTime()));
			if (!TextUtils.isEmpty(lastJoins.get(i).getUserName())) {
				itemView.userNameText.setText(lastJoins.get(i).getUserName());
			}
			if (!TextUtils.isEmpty(lastJoins.get(i).getTimeValue())) {
				itemView.resultText.setText(" → " + lastJoins.get(i).getTimeValue());
			}
			joinView.addView(itemView.getRootView());
		}
	}

	// 回调函数
	@Override
	public void onResponse(int id, Object data, boolean state) {
		// Only request 149 is handled; the data is read as a JSONObject and turned back into a
		// string for Gson, with dates parsed as yyyy-MM-dd HH:mm:ss.
		if (id == 149) {
			JSONObject json = (JSONObject) data;
			Gson gson = (new GsonBuilder()).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			MsgLastJoin lastJoin = gson.fromJson(json.toString(), MsgLastJoin.class);
			// A failed reply leaves the rows already shown unchanged.
			if (lastJoin.isSucceed()) {
				lastJoins = lastJoin.getData().getList();

				renderLastJoins();

			}
		}

	}

	@Override
	public void onError(int id, int status) {
		// Any failed request only shows a toast; the record list stays as it was.
		AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.caipiao_link:
			Intent intent = new Intent(this, CaipiaoLinkActivity.class);
			intent.putExtra("CaipiaoNo", indiana.getCaipiaoNo());
			startActivity(intent);
			break;
		case R.id.A_view:
			// isShown is true only when the view and all its ancestors are visible, so the section
			// is opened whenever it is not on screen; the arrow shows down when open and next when
			// closed.
			if(infoView.isShown()){
				infoView.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				nextIcon.setImageResource(R.drawable.next);
			}else{
				infoView.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				nextIcon.setImageResource(R.drawable.down);
			}
			break;

		}

	}
}
