/*
 * Shows a share task passed in as the serializable "TASK" extra: its article page loads in a
 * WebView, and its icon, title, participant count and amount fill the header. The share button
 * opens a bottom share popup for the task and, when there is a task, sends request 121 with its
 * id; the reply arrives in onResponse. onActivityResult forwards every result to the share SDK.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garletor.bean.TaskInfo;
import com.garletor.util.SharePopupWindow;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

/**
 * 分享任务详细
 */
public class ShareTaskDetailActivity extends BaseActivity implements
        View.OnClickListener, HttpCallbacks.HttpCallback {
    /**
     * May be null if the extra holds no task, and onClick still passes it to the share popup in
     * that case.
     */
    private TaskInfo task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_task_detail);
        initViews();
        initListeners();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText("分享任务");
        // Read before any view is filled; if it is null, the page, icon and texts keep their
        // layout defaults.
        task = (TaskInfo) getIntent().getExtras().getSerializable("TASK");
        WebView w = (WebView) findViewById(R.id.webView1);
        ImageView iconView = (ImageView) findViewById(R.id.imageView1);
        TextView nameView = (TextView) findViewById(R.id.name);
        TextView downloadView = (TextView) findViewById(R.id.already_download);
        TextView moneyView = (TextView) findViewById(R.id.money);
        // A custom client makes page loads go through ShareTaskDetailWebViewClient, which receives
        // this activity.
        w.setWebViewClient(new ShareTaskDetailWebViewClient(this));
        BitmapUtils imageLoader = new BitmapUtils(this);
        if (task != null) {
            // The article page is addressed by the task id as a query parameter.
            String url = "http://tasks.example:8080/appserver/explore/article?tid=" + task.getId();
            w.loadUrl(url);
            imageLoader.display(iconView, task.getIcon());
            nameView.setText(task.getTitle());
            downloadView.setText(task.getNumber() + "人参与");
            // Concatenating with "" turns the amount into text for setText.
            moneyView.setText(task.getAmount() + "");
        }
    }

    private void initListeners() {
        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.share_task).setOnClickListener(this);
    }

    /**
     * 接口请求回调
     */
    @Override
    public void onResponse(int code, Object response, boolean fromCache) {
        // Only reply 121 is handled; a successful reply prints an empty line and changes no view.
        if (code == 121) {
            JSONObject jsonObject = (JSONObject) response;
            boolean succeed = jsonObject.optBoolean("succeed");
            if (succeed) {
                System.out.println();
            }
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onError(int code, int error) {
        AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.share_task:
                // The popup opens before the request is sent, and the request only goes out when a
                // task is present.
                SharePopupWindow popupWindow = new SharePopupWindow(this, task);
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                if (task != null) {
                    ServerApi.fetchDetail121(this, this, task.getId());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the results of screens it started during a share, so every result is
        // passed on after the superclass call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
