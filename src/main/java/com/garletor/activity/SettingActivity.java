/*
 * Settings menu in which each row opens its own screen, and the back icon closes the menu. The
 * personal-settings row is the only one that depends on login state: it opens the profile screen
 * or the login screen according to a preference flag. The flag is re-read on each resume.
 */
package com.garletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garletor.util.InfoPrefs;
import com.torlelia.tuiguang.R;

public class SettingActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Copy of the "isLoginApp" preference; it is false until the first onResume reads it.
     */
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText("设置");
        findViewById(R.id.soft_setting).setOnClickListener(this);
        findViewById(R.id.problem).setOnClickListener(this);
        findViewById(R.id.feed_and_back).setOnClickListener(this);
        findViewById(R.id.contact_us).setOnClickListener(this);
        findViewById(R.id.about_app).setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.personal_set).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read in onResume rather than onCreate, so logging in from another screen and
        // returning here is picked up.
        loggedIn = InfoPrefs.getBoolean(this, "isLoginApp", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.personal_set:
                // For example, with isLoginApp false the personal row opens BenLoginActivity; once
                // it is true on a later resume, the same tap opens AllInfoActivity.
                if (loggedIn) {
                    startActivity(new Intent(SettingActivity.this, AllInfoActivity.class));
                } else {
                    startActivity(new Intent(SettingActivity.this, BenLoginActivity.class));
                }
                break;
            case R.id.soft_setting:
                startActivity(new Intent(SettingActivity.this, SoftSettingActivity.class));
                break;
            case R.id.problem:
                startActivity(new Intent(SettingActivity.this, ProblemsActivity.class));
                break;
            case R.id.feed_and_back:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            case R.id.contact_us:
                startActivity(new Intent(SettingActivity.this, ContactusActivity.class));
                break;
            case R.id.about_app:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
        }
    }
}
