/*
 * Edits one profile field chosen by the "flag" intent extra. initEditor maps the flag to an
 * EditorBase subclass, onCreate lets that editor add its input row to edit_info_layout, and the
 * complete button shows the TipController tip before calling the editor's save. Each save either
 * rejects input locally with a toast, opens a MessageDialog that hands the value to a positive
 * listener, or calls ServerApi.updateProfile with this activity passed in. onResponse handles
 * action 60: on success it copies every non-null returned user field into InfoPrefs and leaves
 * through the editor's goBack. On failure it shows the server message and, for code 100000, opens
 * the login screen and clears stored user info.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletor.bean.MsgUser;
import com.garletor.bean.User;
import com.garletor.dialog.MessageDialog;
import com.garletor.layout.NormalEditHolder;
import com.garletor.layout.RadioEditHolder;
import com.garletor.loading.TipController;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class EditInfoActivity extends BaseFragmentActivity implements
        View.OnClickListener, HttpCallbacks.HttpCallback {
    private TextView titleView;
    private String flag;
    /**
     * Stays null when the flag extra is missing or matches none of the six known values, so
     * onClick and onResponse check it before every use.
     */
    EditorBase editor;
    private TipController controller;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // initViews must run before initEditor, because initEditor writes the editor's title into
        // the titleView that initViews looks up.
        initViews();
        initEditor();
        LinearLayout editLayout = (LinearLayout) findViewById(R.id.edit_info_layout);
        // The layout was already passed to controller.attach in initViews; it is emptied here so
        // the editor's row is added to a bare container.
        editLayout.removeAllViews();
        if (editor != null) {
            editor.attach(this, editLayout);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.edit_top_title);
        findViewById(R.id.edit_info_back).setOnClickListener(this);
        findViewById(R.id.edit_complete).setOnClickListener(this);
        controller = new TipController();
        controller.attach(this,
                (ViewGroup) findViewById(R.id.edit_info_layout),
                new EditInfoCallback(this));
    }

    private void initEditor() {
        // Matching is exact and case-sensitive. For example, "Name" or a missing extra leaves
        // editor null, so the title keeps its layout text and both the back and complete buttons
        // do nothing.
        flag = getIntent().getStringExtra("flag");
        if (flag != null) {
            if (flag.equals("name")) {
                editor = new NameEditor();
            } else if (flag.equals("alipay")) {
                editor = new AlipayEditor();
            } else if (flag.equals("sex")) {
                // Only the gender editor reads a second extra; a null or empty value leaves both
                // radio buttons unchecked when attach runs.
                String gender = getIntent().getStringExtra("gender");
                editor = new GenderEditor(gender);
            } else if (flag.equals("idCardNumber")) {
                editor = new IdCardEditor();
            } else if (flag.equals("nicheng")) {
                editor = new NicknameEditor();
            } else if (flag.equals("qq")) {
                editor = new QqEditor();
            }
        }
        if (editor != null) {
            titleView.setText(editor.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit_info_back:
            if (editor != null) {
                editor.goBack();
            }
            break;

        // showTip runs before save, so when save returns early, for example on empty or invalid
        // input, the failing branches can call controller.hideAll to take the tip down again.
        case R.id.edit_complete:
            if (editor != null) {
                controller.showTip();
                editor.save();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Shared contract for all editors: getTitle supplies the top title, attach builds the input
     * row into the container and must run before save, and save validates the input and then
     * either submits it or reports a problem. onResponse also calls goBack after a successful
     * update, so overriding goBack changes both the back button and the exit after a save.
     */
    public abstract class EditorBase {

        public abstract String getTitle();

        public abstract void attach(Context context, ViewGroup container);

        public abstract void save();

        public void goBack() {
            EditInfoActivity.this.finish();
        }
    }

    /**
     * Reuses PhoneEditor's text row by calling super.attach first, then relabels it; its own save
     * replaces PhoneEditor's request entirely.
     */
    public class NameEditor extends PhoneEditor {

        @Override
        public String getTitle() {
            return "姓名";
        }

        @Override
        public void attach(Context context, ViewGroup container) {
            super.attach(context, container);
            row.editInfoNameText.setText("姓名");
            row.editText.setHint("填写姓名");
        }

        @Override
        public void save() {
            String content = row.editText.getText().toString().trim();
            // Input is checked after trimming, so a whitespace-only entry counts as empty, gets
            // the toast and hides the tip; emoji input clears the field instead of submitting it.
            if (!content.isEmpty()) {
                if (AppUtils.containsEmoji(content)) {
                    AppUtils.showToast(getApplicationContext(), "非法字符,请重新输入",
                            false);
                    row.editText.setText("");
                } else {
                    MessageDialog dialog = new MessageDialog(
                            EditInfoActivity.this);
                    dialog.setTitle("姓名确认");
                    dialog.setMessage("保存后将无法修改，是否保存？");
                    dialog.setPositiveText("确认");
                    // Nothing is sent from here: the trimmed value, this editor and the dialog are
                    // handed to the dialog's positive listener.
                    dialog.setPositiveListener(new EditInfoThirdClickListener(
                            this, content, dialog));
                    dialog.showDialog();
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "请输入姓名", false);
                controller.hideAll();
            }
        }
    }

    public class AlipayEditor extends PhoneEditor {

        @Override
        public String getTitle() {
            return "支付宝";
        }

        @Override
        public void attach(Context context, ViewGroup container) {
            super.attach(context, container);
            TextView name = row.editInfoNameText;
            name.setText("支付宝帐号");
            row.editText.setHint("填写支付宝帐号");
        }

        @Override
        public void save() {
            String content = row.editText.getText().toString().trim();
            if (!content.isEmpty()) {
                MessageDialog dialog = new MessageDialog(
                        EditInfoActivity.this);
                dialog.setTitle("支付宝确认");
                dialog.setMessage("保存后将无法修改，是否保存？");
                dialog.setPositiveText("确认");
                // Same dialog flow as NameEditor but with no emoji check and a different listener
                // class.
                dialog.setPositiveListener(new EditInfoFirstClickListener(this,
                        content, dialog));
                dialog.showDialog();
            } else {
                AppUtils.showToast(getApplicationContext(), "请输入支付宝帐号", false);
                controller.hideAll();
            }
        }
    }

    @SuppressLint("InlinedApi")
    public class QqEditor extends PhoneEditor {

        @Override
        public String getTitle() {
            return "QQ号码";
        }

        @Override
        public void attach(Context context, ViewGroup container) {
            super.attach(context, container);
            row.editInfoNameText.setText("QQ号码");
            row.editText.setHint("填写QQ号码");
            // Limits the keyboard to digits; save still takes whatever text is present after
            // trimming.
            row.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        @Override
        public void save() {
            String content = row.editText.getText().toString().trim();
            if (!content.isEmpty()) {
                // The trimmed number goes in the seventh string argument with the other six empty;
                // an empty field sends nothing.
                ServerApi.updateProfile(row.getContext(),
                        EditInfoActivity.this, "", "", "", "", "", "", content);
            }
        }
    }

    @SuppressLint("InlinedApi")
    public class IdCardEditor extends PhoneEditor {

        public IdCardEditor() {
            super();
        }

        /**
         * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x. For
         * example, 16 digits fails and 17 digits plus "x" passes. matches() already requires the
         * whole string to match, so the inner anchors only repeat that requirement.
         */
        private Pattern idPattern = Pattern
                .compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");

        public boolean isValid(String identityNumber) {
            return idPattern.matcher(identityNumber).matches();
        }

        @Override
        public String getTitle() {
            return "身份证号码";
        }

        @Override
        public void attach(Context context, ViewGroup container) {
            super.attach(context, container);
            row.editInfoNameText.setText("身份证号码");
            row.editText.setHint("填写身份证号码");
        }

        @Override
        public void save() {
            String content = row.editText.getText().toString().trim();
            // Only a non-empty value reaches the pattern check; a value that fails it gets a toast
            // and the tip is hidden.
            if (!content.isEmpty()) {
                if (isValid(content)) {
                    MessageDialog dialog = new MessageDialog(
                            EditInfoActivity.this);
                    dialog.setTitle("身份证确认");
                    dialog.setMessage("保存后将无法修改，是否保存？");
                    dialog.setPositiveText("确认");
                    dialog.setPositiveListener(new EditInfoSecondClickListener(
                            this, content, dialog));
                    dialog.showDialog();
                } else {
                    AppUtils.showToast(getApplicationContext(), "请输入正确的身份证号码",
                            false);
                    controller.hideAll();
                }
            }
        }
    }

    /**
     * Builds a RadioEditHolder instead of PhoneEditor's text row, and submits a code rather than
     * typed text.
     */
    public class GenderEditor extends EditorBase {
        private String gender;
        RadioEditHolder genderRow;

        public GenderEditor(String gender) {
            super();
            this.gender = gender;
        }

        @Override
        public String getTitle() {
            return "性别";
        }

        @Override
        public void attach(Context context, ViewGroup container) {
            genderRow = new RadioEditHolder();
            genderRow.init(context);
            genderRow.manLayout
                    .setOnClickListener(new ForwardClickListener(this));
            genderRow.womenLayout
                    .setOnClickListener(new ForwardGroupClickListener(this));
            // Exactly "男" checks manRadio; any other non-empty value checks womenRadio.
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equals("男")) {
                    genderRow.manRadio.setChecked(true);
                } else {
                    genderRow.womenRadio.setChecked(true);
                }
            }
            container.addView(genderRow.getRootView());
        }

        @Override
        public void save() {
            // The checked id decides the code sent as the second string argument: cb_man sends "1"
            // and cb_women sends "2". With neither checked, only a toast is shown and no request
            // is made.
            int checkedId = genderRow.radioGroup.getCheckedId();
            if (checkedId == R.id.cb_man) {
                ServerApi.updateProfile(genderRow.getContext(),
                        EditInfoActivity.this, "", "1", "", "", "", "", "");
            } else if (checkedId == R.id.cb_women) {
                ServerApi.updateProfile(genderRow.getContext(),
                        EditInfoActivity.this, "", "2", "", "", "", "", "");
            } else {
                AppUtils.showToast(genderRow.getContext(), "请先选择性别", false);
            }
        }
    }

    /**
     * Row editor for the phone field and parent of NameEditor, AlipayEditor, QqEditor and
     * IdCardEditor, each of which replaces its labels and its save. row stays null until attach
     * runs.
     */
    public class PhoneEditor extends EditorBase {
        protected NormalEditHolder row;
        final EditInfoActivity activity = EditInfoActivity.this;

        @Override
        public String getTitle() {
            return "手机";
        }

        @Override
        public void attach(Context context, ViewGroup container) {
            row = new NormalEditHolder();
            row.init(context);
            TextView name = row.editInfoNameText;
            name.setText("手机");
            row.editText.setHint("填写手机号");
            container.addView(row.getRootView());
        }

        @Override
        public void save() {
            String content = row.editText.getText().toString().trim();
            // Sends the trimmed text as the third string argument with the rest empty; unlike the
            // subclasses, this save sends even an empty string.
            ServerApi.updateProfile(row.getContext(), EditInfoActivity.this,
                    "", "", content, "", "", "", "");
        }
    }

    /**
     * Keeps its own row rather than extending PhoneEditor. attach fills the field from the
     * "hasNicheng" extra when that extra is non-empty, and otherwise shows a hint.
     */
    public class NicknameEditor extends EditorBase {
        protected NormalEditHolder row;

        @Override
        public String getTitle() {
            return "昵称";
        }

        @Override
        public void attach(Context context, ViewGroup container) {
            row = new NormalEditHolder();
            row.init(context);
            String nicheng = getIntent().getStringExtra("hasNicheng");
            TextView name = row.editInfoNameText;
            name.setText("昵称");
            if (TextUtils.isEmpty(nicheng)) {
                row.editText.setHint("填写昵称");
            } else {
                row.editText.setText(nicheng);
            }
            container.addView(row.getRootView());
        }

        @Override
        public void save() {
            String content = row.editText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                if (AppUtils.containsEmoji(content)) {
                    AppUtils.showToast(getApplicationContext(), "非法字符,请重新输入",
                            false);
                    row.editText.setText("");
                } else {
                    // The nickname goes in the sixth string argument with the others empty.
                    ServerApi.updateProfile(row.getContext(),
                            EditInfoActivity.this, "", "", "", "", "", content,
                            "");
                }
            } else {
                AppUtils.showToast(getApplicationContext(), "请输入昵称", false);
            }
        }
    }

    @Override
    public void onResponse(int action, Object result, boolean isSuccess) {
        // Only action 60 is handled. The result is cast to JSONObject and re-read by Gson into
        // MsgUser, with dates expected in the yyyy-MM-dd HH:mm:ss form.
        if (action == 60) {
            JSONObject resultObj = (JSONObject) result;
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            MsgUser user = gson.fromJson(resultObj.toString(), MsgUser.class);
            if (user.isSucceed()) {
                AppUtils.showToast(getApplicationContext(), "修改资料成功", false);
                User data = user.getData().getUser();
                // Only non-null fields overwrite stored values, so a field the server omits keeps
                // its earlier InfoPrefs entry; note that the nickname is stored under the key
                // "nicheng".
                if (data.getMobile() != null) {
                    InfoPrefs.putString(this, "mobile", data.getMobile());
                }
                if (data.getName() != null) {
                    InfoPrefs.putString(this, "name", data.getName());
                }
                if (data.getAlipay() != null) {
                    InfoPrefs.putString(this, "alipay", data.getAlipay());
                }
                if (data.getGender() != null) {
                    InfoPrefs.putString(this, "gender", data.getGender());
                }
                if (data.getIdCardNumber() != null) {
                    InfoPrefs.putString(this, "idCardNumber",
                            data.getIdCardNumber());
                }
                if (data.getNikename() != null) {
                    InfoPrefs.putString(this, "nicheng", data.getNikename());
                }
                if (data.getQq() != null) {
                    InfoPrefs.putString(this, "qq", data.getQq());
                }
                if (editor != null) {
                    editor.goBack();
                }
                controller.hideAll();
            } else {
                AppUtils.showToast(getApplicationContext(), user.getMessage(),
                        false);
                controller.hideAll();
                // 100000: the session is no longer logged in
                if (user.getCode() == 100000) {
                    // The login screen is started before the stored user info is cleared; both
                    // steps come after the tip is hidden.
                    startActivity(new Intent(this, BenLoginActivity.class));
                    new UserInfoStore(this).clearUserInfo();
                }
            }
        }
    }

    @Override
    public void onError(int action, int errorType) {
        // Every failed request, whatever its action, gets the same network toast and takes the tip
        // down.
        AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
        controller.hideAll();
    }
}
