/*
 * Copies one row's card id to the clipboard and confirms it with a toast; the id is fixed when the
 * row is bound.
 */
package com.garletor.fragment;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.torlelia.tuiguang.common.util.AppUtils;

/**
 * Copy id listener
 *
 */
class CopyCardIdListener implements android.view.View.OnClickListener {

    final PacksFragment2.ClaimedPacksAdapter adapter;
    private final String cardId;

    CopyCardIdListener(PacksFragment2.ClaimedPacksAdapter adapter, String cardId) {
        this.adapter = adapter;
        this.cardId = cardId;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) this.adapter.fragment.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The id was read from the row's card TextView at bind time, so a row without a serial
        // copies an empty string.
        clipboard.setText(cardId);
        AppUtils.showToast(this.adapter.fragment.getActivity(), "已成功复制到剪贴板", false);
    }

}
