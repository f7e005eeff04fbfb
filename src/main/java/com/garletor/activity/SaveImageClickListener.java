/*
 * Saves the QR image shown in qrImageView by taking its drawing cache and passing the bitmap to
 * the activity's SaveImageTask. The popup is closed every time.
 */
package com.garletor.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

class SaveImageClickListener implements View.OnClickListener{

    private final PopupWindow popup;

    final InvateFriendsActivity activity;

    SaveImageClickListener(InvateFriendsActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The cache has to be enabled before getDrawingCache. A null bitmap skips the save but
        // still closes the popup.
        activity.qrImageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = activity.qrImageView.getDrawingCache();
        if (bitmap != null) {
            activity.new SaveImageTask().execute(bitmap);
        }
        popup.dismiss();
    }
}
