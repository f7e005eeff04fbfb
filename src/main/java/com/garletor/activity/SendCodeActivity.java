/*
 * Lets the user request an SMS verification code and then either bind a typed phone number or
 * verify the number saved in preferences. The "flag" intent extra, read in onResume, picks the
 * mode. In "bind" mode the number field and complete button are shown, and the complete button
 * passes the number, the code and the intent's uid and password to the social-login request. In
 * "paypwd" mode the field is hidden and the saved number is shown masked; the next button verifies
 * it, and success opens CheckAnswersActivity with flag "forget". Server replies arrive in
 * onResponse, sorted by request code.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.ui.StringCallback;
import com.garletor.util.InfoPrefs;
import com.garletor.util.SmsCodeReader;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;

import org.json.JSONObject;

/**
 * 发送验证码界面  ★
 */
public class SendCodeActivity extends BaseActivity implements View.OnClickListener,
        HttpCallbacks.HttpCallback {
    private StringCallback callback;
    private String mobile;
    private String flag;
    private SmsCodeReader smsHelper;
    private TextView nextButton;
    /**
     * Left package-visible, as are countdown and sendCodeButton; the SMS listener and the
     * countdown runnable are both constructed with this activity.
     */
    EditText verifyEdit;
    int countdown = 60;
    private TextView completeButton;
    TextView sendCodeButton;
    private EditText mobileEdit;
    private TextView titleText;
    private TextView introText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_code);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The number is re-read from preferences on every resume; with the empty default, the send
        // and next buttons do nothing in "paypwd" mode.
        mobile = InfoPrefs.getString(SendCodeActivity.this, "mobile", "");
        flag = getIntent().getStringExtra("flag");
        // A missing flag makes flag.equals throw NullPointerException, and a saved number shorter
        // than four characters makes substring throw; both are caught here, which leaves the
        // layout's default views.
        try {
            if (flag.equals("bind")) {
                titleText.setText("绑定手机");
                nextButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.VISIBLE);
            } else if (flag.equals("paypwd")) {
                titleText.setText("发送验证码");
                nextButton.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.GONE);
                mobileEdit.setVisibility(View.GONE);
                // The number is masked to its first three and last four characters, e.g.
                // "12345678901" becomes "123****8901".
                String before3 = mobile.substring(0, 3);
                String last4 = mobile.substring(mobile.length() - 4, mobile.length());
                introText.setText("请输入" + before3 + "****" + last4 + "收到的短信校验码");
                introText.setTextColor(getResources().getColor(R.color.text_color1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        findViewById(R.id.send_code_back).setOnClickListener(this);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        verifyEdit = (EditText) findViewById(R.id.et_verify);
        titleText = (TextView) findViewById(R.id.send_code_title);
        completeButton = (TextView) findViewById(R.id.send_code_complete);
        sendCodeButton = (TextView) findViewById(R.id.btn_send_code);
        introText = (TextView) findViewById(R.id.intro_name);
        sendCodeButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        // The callback is bound to the SMS reader here, but the reader only starts listening when
        // the send button calls register().
        callback = new SendCodeTextListener(this);
        smsHelper = new SmsCodeReader();
        smsHelper.init(this, callback);
    }

    /**
     * 发送验证码,下一步,返回,完成等
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                // The permission request is not awaited: the code request below goes out in the
                // same click whether or not permission is granted.
                AppUtils.requestReadSmsPermission(this);
                String bindMobile = mobileEdit.getText().toString().trim();
                smsHelper.register();
                // Bind mode sends to the number typed on screen and paypwd mode to the saved one;
                // an empty number sends nothing and shows no message.
                if (flag.equals("bind")) {
                    if (!TextUtils.isEmpty(bindMobile)) {
                        ServerApi.sendSmsCode(getApplicationContext(), this, bindMobile);
                    }
                } else if (flag.equals("paypwd")) {
                    if (!TextUtils.isEmpty(mobile)) {
                        ServerApi.sendSmsCode(getApplicationContext(), this, mobile);
                    }
                }
                break;
            case R.id.btn_next:
                // An empty code is still sent; only the saved number is checked before the
                // request.
                String code = verifyEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)) {
                    ServerApi.verifyMobile(getApplicationContext(), this, mobile, code);
                }
                break;
            case R.id.send_code_back:
                finish();
                break;
            case R.id.send_code_complete:
                bindMobile();
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        // The uid and password come from the starting intent's extras and are null if the caller
        // left them out.
        String password = getIntent().getStringExtra("password");
        String uid = getIntent().getStringExtra("uid");
        String mobile = mobileEdit.getText().toString().trim();
        String verify = verifyEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile)) {
            ServerApi.socialLogin(getApplicationContext(), this, mobile, uid, "MOBILE", verify, password);
        }
    }

    /**
     * 请求回调
     */
    @Override
    public void onResponse(int code, Object response, boolean fromCache) {
        // Code 48 is the send-code reply and 62 the verify reply; other codes are ignored.
        if (code == 48) {
            JSONObject obj = (JSONObject) response;
            boolean succeed = obj.optBoolean("succeed");
            if (succeed) {
                AppUtils.showToast(getApplicationContext(), "验证码已发送，请注意查收", false);
                // post only queues the countdown runnable on the button's thread; countdown is
                // reset to 60 on each successful send.
                sendCodeButton.post(new SendCodeCountdownRunnable(this));
                countdown = 60;
            } else {
                String msg = obj.optString("message");
                AppUtils.showToast(getApplicationContext(), msg, false);
            }
        } else if (code == 62) {
            JSONObject obj = (JSONObject) response;
            boolean succeed = obj.optBoolean("succeed");
            if (succeed) {
                // finish() after startActivity removes this screen, so going back from the answers
                // screen skips it.
                Intent intent = new Intent(this, CheckAnswersActivity.class);
                intent.putExtra("flag", "forget");
                startActivity(intent);
                finish();
            } else {
                String msg = obj.optString("message");
                AppUtils.showToast(getApplicationContext(), msg, false);
            }
        }
    }


    /**
     * 请求失败
     */
    @Override
    public void onError(int code, int error) {
        // Every failure shows the same network toast, whatever the request or error code.
        AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
    }

    /** The SMS reader registered by the send-code button holds this screen: it goes with it. */
    @Override
    protected void onDestroy() {
        smsHelper.unregister();
        super.onDestroy();
    }
}
