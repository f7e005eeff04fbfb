/*
 * Handles the Cyan SDK's result for a comment post. Success only prints an empty line to standard
 * output, while an error shows the SDK's message as a short toast.
 */
package com.garletor.activity;

import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.exception.CyanException;

class CommentPostCallback implements CallBack {

    final InformationDetailActivity activity;

    CommentPostCallback(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success() {
        System.out.println();

    }

    @Override
    public void error(CyanException error) {
        Toast.makeText(activity, error.error_msg, Toast.LENGTH_SHORT).show();
    }
}
