/*
 * Click handler for the praise icon of one trailer row: it shows the praise view, plays the
 * applaud animation on it and leaves the saving and counting to PraiseAnimationListener.
 */
package com.garletor.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

class PraiseClickListener implements View.OnClickListener {

    PraiseClickListener(OnLineActivity.TrailerAdapter adapter, TextView praiseView, ImageView praiseIcon, String name, int position, TextView countView) {
        this.adapter = adapter;
        this.praiseView = praiseView;
        this.praiseIcon = praiseIcon;
        this.name = name;
        this.position = position;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        praiseView.setVisibility(View.VISIBLE);
        // The animation is kept in the activity's single shared field, so a tap on another row
        // replaces it.
        adapter.activity.animation = AnimationUtils.loadAnimation(adapter.activity, R.anim.applaud_animation);
        // The icon is disabled, so further taps on it are ignored; nothing here enables it again.
        praiseIcon.setEnabled(false);
        praiseView.startAnimation(adapter.activity.animation);
        adapter.activity.animation.setAnimationListener(new PraiseAnimationListener(this, praiseView, name, position, countView));
    }

    final OnLineActivity.TrailerAdapter adapter;
    private final TextView praiseView;
    private final ImageView praiseIcon;
    private final String name;

    private final int position;
    private final TextView countView;
}
