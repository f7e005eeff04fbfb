/*
 * Shows an article in a WebView, with a Changyan comment bar below it. onCreate reads the extras,
 * loads tlink, builds the comment popup and asks CyanSdk for the topic's first page through
 * TopicLoadListener. onResume refreshes the login state, passes the saved nickname to Changyan
 * when logged in, and reloads the comment count. Clicks open the comment list, open the input
 * popup (or the login screen when logged out), or submit the trimmed text to topicId.
 */
package com.garletor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;

/**
 * An article (资讯) in a web view, with its Changyan comment bar: the comment count opens the
 * comment list, "写评论" opens an input popup. The page's own share and copy links are caught by
 * InformationWebViewClient. Extras: changyan_id, tlink, title, content, imageUrl, id.
 */
public class InformationDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared with InfromationCommentActivity, so both screens request comments in pages of the
	 * same size.
	 */
	static final int PAGE_SIZE = 10;

	/**
	 * Read again on every onResume, so returning from the login screen enables commenting without
	 * recreating the activity.
	 */
	boolean isLoggedIn;
	String shareUrl;
	String title;
	String content;
	String imageUrl;
	String articleId;
	TextView toCommentView;
	EditText commentInput;
	PopupWindow commentPopup;
	View showCommentView;
	/**
	 * The topic that comments are submitted to; it starts at 0.
	 */
	long topicId;
	private String changyanId;
	private CyanSdk cyanSdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		Intent intent = getIntent();
		changyanId = intent.getStringExtra("changyan_id");
		shareUrl = intent.getStringExtra("tlink");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		imageUrl = intent.getStringExtra("imageUrl");
		// A missing id extra becomes "0".
		articleId = String.valueOf(intent.getIntExtra("id", 0));

		((TextView) findViewById(R.id.title_name)).setText(title);
		findViewById(R.id.icon_back).setOnClickListener(this);
		toCommentView = (TextView) findViewById(R.id.to_comment);
		toCommentView.setOnClickListener(this);
		showCommentView = findViewById(R.id.show_comment);
		showCommentView.setOnClickListener(this);

		WebView webView = (WebView) findViewById(R.id.web_view);
		// Scripts on the article page run only with JavaScript enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new InformationWebViewClient(this));
		webView.setOnLongClickListener(new ConsumeLongClickListener(this));
		webView.loadUrl(shareUrl);

		View popupView = getLayoutInflater().inflate(R.layout.popup_information_comment, null);
		commentInput = (EditText) popupView.findViewById(R.id.comment_input);
		popupView.findViewById(R.id.submit).setOnClickListener(this);
		// The last argument makes the popup focusable, so its EditText can take keyboard input.
		commentPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable, even a transparent one, lets the popup handle outside touches and
		// back on older platform versions.
		commentPopup.setBackgroundDrawable(new ColorDrawable(0));
		// ADJUST_RESIZE moves the popup above the keyboard instead of leaving it covered.
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		cyanSdk = CyanSdk.getInstance(this);
		// Page 1 with PAGE_SIZE comments, the same page size the comment list uses.
		cyanSdk.loadTopic(changyanId, 1, PAGE_SIZE, new TopicLoadListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Comments are posted as the app user, so the Changyan account follows the app's login.
		isLoggedIn = InfoPrefs.getBoolean(this, "isLoginApp", false);
		if (isLoggedIn) {
			AccountInfo account = new AccountInfo();
			account.nickname = InfoPrefs.getString(this, "nicheng", "");
			// With no saved nickname, an empty string is passed.
			cyanSdk.setAccountInfo(account, new CommentPostCallback(this));
		}
		// The count is reloaded on every resume, so it is fresh after returning from the comment
		// list.
		loadCommentCount();
	}

	void loadCommentCount() {
		cyanSdk.getCommentCount(changyanId, new CommentCountListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.to_comment:
			Intent intent = new Intent(this, InfromationCommentActivity.class);
			intent.putExtra("changyan_id", changyanId);
			startActivity(intent);
			break;
		case R.id.show_comment:
			if (isLoggedIn) {
				commentPopup.showAtLocation(showCommentView, Gravity.BOTTOM, 0, 0);
				commentInput.requestFocus();
				// The keyboard request waits 200 ms so it comes after the popup window is shown.
				showCommentView.postDelayed(new ShowKeyboardRunnable(this), 200);
			} else {
				startActivity(new Intent(this, BenLoginActivity.class));
			}
			break;
		case R.id.submit:
			String comment = commentInput.getText().toString().trim();
			// Input of only spaces trims to empty and gets the prompt instead of being sent.
			if (TextUtils.isEmpty(comment)) {
				AppUtils.showToast(this, "请输入评论内容", false);
			} else {
				cyanSdk.submitComment(topicId, comment, new CommentSubmitListener(this));
			}
			break;
		}
	}
}
