/*
 * Shows a feedback conversation in fb_reply_list and lets the user add to it. onCreate takes the
 * feedback agent's default conversation, binds a FeedbackReplyAdapter and jumps to the last row.
 * The send button appends the typed text as a user reply, rebinds the adapter to the conversation
 * and scrolls to its end.
 */
package com.garletor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garletor.adapter.FeedbackReplyAdapter;
import com.torlelia.tuiguang.R;
import com.torlelia.tuiguang.common.util.AppUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentInput;
    private TextView sendButton;
    ListView listView;
    com.umeng.fb.model.Conversation conversation;
    private com.umeng.fb.FeedbackAgent feedbackAgent;
    FeedbackReplyAdapter adapter;
    /**
     * Created while the activity is constructed on the main thread, so tasks posted to it run on
     * the UI thread after the current message finishes.
     */
    Handler handler = new Handler();
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initViews();
        feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();
        adapter = new FeedbackReplyAdapter(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Selects the last row at once; scrollToBottom then posts a FeedBackPollTask, which runs
        // only after onCreate has returned.
        listView.setSelection(adapter.getCount() - 1);
        scrollToBottom();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = (TextView) findViewById(R.id.fb_send_btn);
        contentInput = (EditText) findViewById(R.id.fb_send_content);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("意见反馈");
        findViewById(R.id.icon_back).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        listView.setOnTouchListener(new FeedBackTouchListener(this));
    }

    private void scrollToBottom() {
        handler.post(new FeedBackPollTask(this));
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so the flag is already true while teardown runs.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.icon_back:
            finish();
            break;

        case R.id.fb_send_btn:
            // The trimmed text is used only for this blank check; whitespace-only input just shows
            // a toast.
            String contentText = contentInput.getText().toString().trim();
            if (TextUtils.isEmpty(contentText)) {
                AppUtils.showToast(getApplicationContext(), "请输入您的意见", false);
            } else {
                sendFeedback();
            }
            break;

        default:
            break;
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
    }

    private void sendFeedback() {
        // The untrimmed text is what gets sent. The field is cleared right after it is read, so
        // the box is empty again by the time the adapter is rebound to the whole conversation.
        String content = contentInput.getText().toString();
        contentInput.getEditableText().clear();
        if (!TextUtils.isEmpty(content)) {
            conversation.addUserReply(content);
            adapter.setReplyData(conversation);
            listView.setSelection(adapter.getCount() - 1);
        }
    }
}
