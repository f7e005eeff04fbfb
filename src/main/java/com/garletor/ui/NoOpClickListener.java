/*
 * Click listener that does nothing; GameDownloadClickListener extends it and replaces onClick.
 */
package com.garletor.ui;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
