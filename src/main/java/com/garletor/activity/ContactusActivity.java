/*
 * Shows a contact screen whose group number comes from the "qqGroupNum" preference. The copy and
 * close actions are handed to listener classes that receive this activity.
 */
package com.garletor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

public class ContactusActivity extends BaseActivity{
	
	protected Context context = ContactusActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		TextView title = (TextView)findViewById(R.id.title_name);
		title.setText("联系我们");
		View qqgroupView = findViewById(R.id.qqgroup);
		TextView qqgroupNum = (TextView)findViewById(R.id.tv_qqgroup);
		String qq = InfoPrefs.getString(this, "qqGroupNum", "");
		// With no stored number, the layout's default text stays in place.
		if(!TextUtils.isEmpty(qq)){
			qqgroupNum.setText("QQ:"+qq);
		}
		qqgroupView.setOnClickListener(new ContactusCopyListener(this));
		findViewById(R.id.icon_back).setOnClickListener(new ContactusCloseListener(this));
	}
	
}
