/*
 * Opens a result-lookup page in a WebView with JavaScript enabled. The page address is built from
 * the "CaipiaoNo" intent extra, and the back icon closes the screen.
 */
package com.garletor.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

public class CaipiaoLinkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caipiao_link);
		String caipiaoNo = this.getIntent().getStringExtra("CaipiaoNo");
		
		((TextView) findViewById(R.id.title_name)).setText("揭晓查询");
		findViewById(R.id.icon_back).setOnClickListener(new CaipiaoCloseListener(this));

		WebView webView1 = (WebView) findViewById(R.id.webView1);
		
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.loadUrl("http://caipiao.163.com/award/cqssc/" + caipiaoNo
				+ ".html");
		// A plain WebViewClient keeps links that are followed inside this WebView instead of
		// passing them to another app.
		webView1.setWebViewClient(new WebViewClient());
	}

}
