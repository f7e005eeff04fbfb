/*
 * A long press on the bound view opens the activity's save-picture popup and returns true, so the
 * press counts as handled.
 */
package com.garletor.activity;

import android.view.View;

class InviteLongClickListener implements View.OnLongClickListener {

    final InvateFriendsActivity activity;

    InviteLongClickListener(InvateFriendsActivity activity) {
        this.activity = activity;
    }

  @Override
  public boolean onLongClick(View view)
  {
      activity.showSavePicturePopup();
      return true;
  }
}
