/*
 * Copy button handler for a pack row: it puts the card number captured at bind time on the
 * clipboard and confirms with a toast.
 */
package com.garletor.fragment;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.torlelia.tuiguang.common.util.AppUtils;

class CopyCardClickListener implements View.OnClickListener {
	final PacksFragment.PacksAdapter adapter;
	private final String cardId;

	CopyCardClickListener(PacksFragment.PacksAdapter adapter, String cardId) {
		this.adapter = adapter;
		this.cardId = cardId;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager cmb = (ClipboardManager)adapter.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		adapter.fragment.getActivity();
		// The legacy text-only ClipboardManager's setText replaces the clipboard contents with the
		// card number.
		cmb.setText(cardId);
		AppUtils.showToast(adapter.fragment.getActivity(), "已成功复制到剪贴板", false);
	}
}
