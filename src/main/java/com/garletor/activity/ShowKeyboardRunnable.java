/*
 * Toggles the soft keyboard using the input method service obtained from showCommentView's
 * context.
 */
package com.garletor.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final InformationDetailActivity activity;

    ShowKeyboardRunnable(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 显示键盘
        InputMethodManager imm = (InputMethodManager) activity.showCommentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so if the keyboard is already showing, this
        // call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
