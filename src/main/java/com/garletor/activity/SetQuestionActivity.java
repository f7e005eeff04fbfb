/*
 * Lets the user pick three security questions from a server-supplied list and answer them.
 * onCreate requests the list (reply code 79), and the reply builds three adapters over the same
 * list, one per spinner. The three select listeners get this activity, and saveSelection records a
 * choice and refreshes all three adapters. submitAnswers checks the three ids and answers and
 * submits them (reply code 80). Success saves a preference flag and closes the screen; code 100000
 * in either reply opens the login screen and clears stored user info.
 */
package com.garletor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garletor.bean.MsgQuestion;
import com.garletor.bean.MsgQuestionAnswer;
import com.garletor.bean.Question;
import com.garletor.myspinner.MySpinner;
import com.garletor.myspinner.QuestionSpinnerAdapter;
import com.garletor.util.InfoPrefs;
import com.garletor.util.UserInfoStore;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.HttpCallbacks;
import com.torlelia.tuiguang.common.ServerApi;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置密保问题类  ★
 */
public class SetQuestionActivity extends BaseActivity implements
        View.OnClickListener, HttpCallbacks.HttpCallback {
    /**
     * A result for this request code that carries result code 1 makes onActivityResult fetch the
     * question list again.
     */
    public static final int REQUEST_CODE = 101;
    private EditText answer3Edit;
    private EditText answer2Edit;
    private EditText answer1Edit;
    private MySpinner spinnerType;
    private MySpinner spinnerType1;
    private MySpinner spinnerType2;
    private QuestionSpinnerAdapter adapter1;
    private QuestionSpinnerAdapter adapter2;
    private QuestionSpinnerAdapter adapter3;
    /**
     * Nothing in this class assigns these ids; submitAnswers treats 0 as "no question chosen" for
     * that spinner.
     */
    int selectedId1;
    int selectedId2;
    int selectedId3;
    /**
     * Starts empty and is replaced wholesale by the list from the code-79 reply.
     */
    List<Question> questions = new ArrayList<Question>();
    /**
     * Holds the current question of each spinner, keyed 1, 2 and 3, and is handed whole to every
     * adapter.
     */
    private HashMap<Integer, Question> selectedQuestions = new HashMap<Integer, Question>();

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_question);
        // Keeps the soft keyboard hidden when the screen opens, even though the answer fields can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The request goes out before the views are bound, and the spinners have no adapter until
        // the reply arrives.
        ServerApi.fetchUser79(getApplicationContext(), this);//获取问题列表
        initViews();
    }

    private void initViews() {
        spinnerType = (MySpinner) findViewById(R.id.spinner_type);
        spinnerType1 = (MySpinner) findViewById(R.id.spinner_type1);
        spinnerType2 = (MySpinner) findViewById(R.id.spinner_type2);
        answer1Edit = (EditText) findViewById(R.id.answer1);
        answer2Edit = (EditText) findViewById(R.id.answer2);
        answer3Edit = (EditText) findViewById(R.id.answer3);
        ((TextView) findViewById(R.id.title_name)).setText("密保设置");
        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.main_layout).setOnClickListener(this);

        spinnerType.setOnSelectListener(new SetQuestionFirstSelectListener(this));
        spinnerType1.setOnSelectListener(new SetQuestionSecondSelectListener(this));
        spinnerType2.setOnSelectListener(new SetQuestionThirdSelectListener(this));
    }

    /**
     * 请求回调
     */
    @Override
    public void onResponse(int requestCode, Object response, boolean fromCache) {
        if (requestCode == 79) {
            JSONObject jsonObject = (JSONObject) response;
            GsonBuilder gsonb = new GsonBuilder();
            // The date format tells Gson how to parse date strings in the reply into Date fields.
            Gson gson = gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            MsgQuestion question = gson.fromJson(jsonObject.toString(), MsgQuestion.class);
            if (question.isSucceed()) {
                // With no data in a successful reply, no adapters are created and the spinners
                // stay empty.
                if (question.getData() != null) {
                    questions = question.getData().getList();
                    // Each spinner gets its own adapter over the same question list, so that
                    // updateSelected can give each a different spinner key.
                    adapter1 = new QuestionSpinnerAdapter(this, R.layout.item_spinner_device, questions);
                    adapter2 = new QuestionSpinnerAdapter(this, R.layout.item_spinner_device, questions);
                    adapter3 = new QuestionSpinnerAdapter(this, R.layout.item_spinner_device, questions);
                    spinnerType.setAdapter(adapter1);
                    spinnerType1.setAdapter(adapter2);
                    spinnerType2.setAdapter(adapter3);
                }
            } else {
                AppUtils.showToast(getApplicationContext(), question.getMessage(), false);
                // On code 100000 the login screen is started and stored user info cleared, but
                // this activity is not finished.
                if (question.getCode() == 100000) {
                    startActivity(new Intent(this, BenLoginActivity.class));
                    UserInfoStore store = new UserInfoStore(SetQuestionActivity.this);
                    store.clearUserInfo();
                }
            }
        } else if (requestCode == 80) {
            JSONObject jsonObject = (JSONObject) response;
            boolean succeed = jsonObject.optBoolean("succeed");
            if (succeed) {
                // The "userQuestion" preference is set to true before the screen closes.
                InfoPrefs.putBoolean(this, "userQuestion", true);
                AppUtils.showToast(getApplicationContext(), "设置密保问题成功", false);
                finish();
            } else {
                String msg = jsonObject.optString("message");
                AppUtils.showToast(getApplicationContext(), msg, false);
                // Same handling as the code-79 reply: the server message is shown, and code 100000
                // goes to login and clears stored user info.
                int code = jsonObject.optInt("code");
                if (code == 100000) {
                    startActivity(new Intent(this, BenLoginActivity.class));
                    UserInfoStore store = new UserInfoStore(SetQuestionActivity.this);
                    store.clearUserInfo();
                }
            }
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onError(int requestCode, int error) {
        AppUtils.showToast(getApplicationContext(), "请检查网络后重试", false);
    }

    /**
     * 界面点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.btn_complete:
                submitAnswers();
                break;
            case R.id.main_layout:
                // Tapping the background hides the keyboard that the answer fields opened.
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        String answer1 = answer1Edit.getText().toString().trim();
        String answer2 = answer2Edit.getText().toString().trim();
        String answer3 = answer3Edit.getText().toString().trim();
        // All three questions must be chosen before answers are checked; for example, if
        // selectedId2 is 0, only the "choose questions" toast appears and no request is sent.
        if (selectedId1 == 0 || selectedId2 == 0 || selectedId3 == 0) {
            AppUtils.showToast(getApplicationContext(), "请选择密保问题", false);
            return;
        }
        // Answers are trimmed first, so an answer of only spaces counts as missing.
        if (answer1.equals("") || answer2.equals("") || answer3.equals("")) {
            AppUtils.showToast(getApplicationContext(), "请填写完整的答案", false);
            return;
        }
        MsgQuestionAnswer msgQusetionAnswer = new MsgQuestionAnswer();
        // QuestionAnswer is an inner class and needs the enclosing instance for new; the pairs are
        // added in spinner order 1, 2, 3.
        msgQusetionAnswer.list.add(msgQusetionAnswer.new QuestionAnswer(selectedId1, answer1));
        msgQusetionAnswer.list.add(msgQusetionAnswer.new QuestionAnswer(selectedId2, answer2));
        msgQusetionAnswer.list.add(msgQusetionAnswer.new QuestionAnswer(selectedId3, answer3));
        ServerApi.submitList(getApplicationContext(), this, msgQusetionAnswer);
    }

    /**
     * 修改下拉列表
     */
    void saveSelection(int selectedId, Question q) {
        // The map is keyed by spinner (1, 2, 3): a new choice replaces that spinner's old one.
        selectedQuestions.put(selectedId, q);
        // Every adapter gets the full map along with its own spinner key, so all three are
        // refreshed whenever any one spinner changes.
        adapter1.updateSelected("1", selectedQuestions);
        adapter2.updateSelected("2", selectedQuestions);
        adapter3.updateSelected("3", selectedQuestions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's request code together with result code 1 triggers the refetch; other
        // results are ignored.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            //重新获取数据
            ServerApi.fetchUser79(getApplicationContext(), this);//获取问题列表
        }
    }
}
