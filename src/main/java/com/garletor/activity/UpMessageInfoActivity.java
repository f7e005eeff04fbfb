/*
 * Shows an activity page in a WebView for the "id" intent extra, sent as the tid query value. It
 * has an invite button that opens the friend-invite screen for logged-in users and the login
 * screen otherwise. The login flag is re-read in onResume, so it is current when the button is
 * pressed.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

public class UpMessageInfoActivity extends BaseActivity implements View.OnClickListener
{

	private boolean isLoggedIn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_message_info);
		initViews();
		initListeners();
	}

	private void initViews()
	{
		TextView textView = (TextView) findViewById(R.id.title_name);
		textView.setText("活动中心");
		int id=getIntent().getIntExtra("id",0);
		WebView webView1=(WebView) findViewById(R.id.webView1);
		// With no "id" extra the default 0 is used, giving tid=0.
		String url="http://us.portal.example:8080/appserver/explore/messageUp?tid="+id;
		webView1.loadUrl(url);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		isLoggedIn = InfoPrefs.getBoolean(this, "isLoginApp", false);
	}

	private void initListeners()
	{
		findViewById(R.id.icon_back).setOnClickListener(this);
		findViewById(R.id.invate_friends).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.icon_back:
			finish();
			break;
		case R.id.invate_friends:
			// Unlike the task screen, this screen stays open in both cases.
			if (isLoggedIn) {
				Intent intent=new Intent(this,InvateFriendsActivity.class);
				intent.putExtra("type", "fanlibao");
				startActivity(intent);
			}else{
				startActivity(new Intent(this,BenLoginActivity.class));
			}	
			break;
		default:
			break;
		}
	}
}
